/*
 * getView picks a layout by view type, inflates it only when there is no recycled row, then calls
 * bindViewData. It hooks a click listener onto either the whole row or the ids that bindViewData
 * returned. getViewTypeCount equals the number of layouts, so getItemViewType must return values
 * from 0 to that count minus one.
 */
package com.android.sys.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mData with one layout per view type (getItemViewType picks the index into
 * the layouts). bindViewData fills a row and returns the ids of its views that report clicks;
 * null makes the whole row report them to the OnItemClick listener.
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

    protected List<T> mData;
    private int[] mLayouts;
    private OnItemClick<T> mOnItemClick;

    /**
     * The context is not used. This constructor just gives the adapter a single layout.
     */
    public AppBaseAdapter(Context context, List<T> data, int layoutRecource) {
        this(data, layoutRecource);
    }

    public AppBaseAdapter(List<T> data, int... layoutRecources) {
        mData = data;
        mLayouts = layoutRecources;
    }

    public abstract ArrayList<Integer> bindViewData(int position, View convertView, ViewGroup parent, int layoutRecource);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check here. The caller must pass a position below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default getItemViewType returns 0, so with one layout every row uses it. A
        // subclass with several layouts overrides getItemViewType.
        return mLayouts.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView recycles rows by view type, so a non-null convertView was already inflated from
        // this same layout.
        int layout = mLayouts[getItemViewType(position)];
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ArrayList<Integer> ids = bindViewData(position, convertView, parent, layout);
        // A new listener is made on every bind and captures this position. It replaces the one a
        // recycled row had from its earlier bind.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(v, position, getItem(position));
                }
            }
        };
        // Example: if bindViewData returns [R.id.a, R.id.b], only those two child views report
        // clicks. Every click passes the clicked view, the position and getItem(position).
        if (ids == null || ids.isEmpty()) {
            convertView.setOnClickListener(click);
        } else {
            for (int id : ids) {
                // Each returned id must exist in this row's layout, because findViewById gives
                // null for an id that is not there.
                convertView.findViewById(id).setOnClickListener(click);
            }
        }
        return convertView;
    }

    /**
     * The listener is read when the click happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClick<T> onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick<T> {
        void onItemClick(View v, int position, T item);
    }
}
