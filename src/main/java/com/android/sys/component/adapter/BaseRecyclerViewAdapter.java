/*
 * Inflates layouts[viewType] in onCreateViewHolder and binds rows with bindDataToView. It then
 * hooks clicks onto the row or the returned ids, and a long-click onto the whole row.
 * getMultiDataViewType feeds getItemViewType, so it must return an index that is valid in the
 * layout list.
 */
package com.android.sys.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a data list. getMultiDataViewType picks the index into the layouts;
 * bindDataToView fills a row and returns the ids of its views that report clicks (null: the
 * whole row).
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.VH> {

    /**
     * The list is held by reference. setDataList swaps it without calling any notify method, so
     * the view refreshes only after one of the adapter's notify methods is called.
     */
    private List<T> mDataList;
    private List<Integer> mLayouts;
    private OnItemClick<T> mOnItemClick;
    private OnItemLongClickListener<T> mOnItemLongClick;

    public BaseRecyclerViewAdapter(List<T> dataList, int layout) {
        // A one-element list, so view type 0 maps to this single layout.
        this(dataList, Collections.singletonList(layout));
    }

    public BaseRecyclerViewAdapter(List<T> dataList, List<Integer> layouts) {
        mDataList = dataList;
        mLayouts = layouts;
    }

    public abstract ArrayList<Integer> bindDataToView(VH holder, int position, T model);

    /**
     * The default makes every row use the first layout.
     */
    public int getMultiDataViewType(int position, T item) {
        return 0;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getMultiDataViewType(position, mDataList.get(position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView itself adds the holder's view to the parent.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(mLayouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The model is fixed at bind time, while the listeners read holder.getAdapterPosition()
        // when the event happens. After inserts or removals that position can differ from the
        // bind-time position. It can also be RecyclerView.NO_POSITION (-1) while an update is
        // still pending.
        final T model = mDataList.get(position);
        ArrayList<Integer> ids = bindDataToView(holder, position, model);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(v, holder.getAdapterPosition(), model);
                }
            }
        };
        // A null or empty id list makes the whole row clickable.
        if (ids == null || ids.isEmpty()) {
            holder.itemView.setOnClickListener(click);
        } else {
            for (int id : ids) {
                holder.get(id).setOnClickListener(click);
            }
        }
        // The long-click is always set on the whole row, whatever ids bindDataToView returned.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves a long press unconsumed when no listener is set.
                if (mOnItemLongClick == null) {
                    return false;
                }
                mOnItemLongClick.onLongClick(v, holder.getAdapterPosition(), model);
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClick<T> onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }

    public interface OnItemClick<T> {
        void onItemClick(View v, int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onLongClick(View v, int position, T item);
    }

    /**
     * Holder that caches the views looked up by id.
     */
    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Keyed by view id. A lookup that found nothing stores null, so that id is looked up again
         * on its next use.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        /**
         * Calls findViewById only on the first request for an id in this holder. Later requests
         * return the cached view.
         */
        public View get(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
