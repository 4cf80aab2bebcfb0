/*
 * Gives list adapters a null-safe count, item lookup and ids based on position. Subclasses write
 * getView using the inflater made from the constructor's context.
 */
package com.android.sys.component.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; subclasses write getView with mInflater.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List<T> mList;

    public AbsListAdapter(Context context, List<T> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id does not stay with its item when the data changes.
        return position;
    }
}
