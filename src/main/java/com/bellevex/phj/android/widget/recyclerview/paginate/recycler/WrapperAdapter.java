/*
 * Wraps another adapter and adds one extra row at the position equal to the wrapped adapter's
 * count while allowLoad is true. Every other position is bound by the wrapped adapter, and every
 * other view type is created by it; the extra row's holder comes from the LoadingListItemCreator.
 * setAllowLoad adds or removes that row and notifies RecyclerView, so the reported count and the
 * laid-out rows stay in step.
 */
package com.bellevex.phj.android.widget.recyclerview.paginate.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Shows the wrapped adapter's items at the same positions and, while loading is allowed, one
 * loading row after them.
 */
class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * If a wrapped adapter ever returned this same value, onCreateViewHolder would hand those rows
     * to the loading creator.
     */
    private static final int ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;

    private final RecyclerView.Adapter wrappedAdapter;
    private final LoadingListItemCreator loadingListItemCreator;
    private boolean allowLoad = true;

    /**
     * The row looks the same for every scroll type and head view count, so both are unused.
     */
    WrapperAdapter(RecyclerView.Adapter adapter, LoadingListItemCreator creator, int scrollType, int headViewCount) {
        this.wrappedAdapter = adapter;
        this.loadingListItemCreator = creator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_LOADING) {
            return loadingListItemCreator.onCreateViewHolder(parent, viewType);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadingRow(position)) {
            loadingListItemCreator.onBindViewHolder(holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: a wrapped adapter with 10 items reports 11 while loading is allowed, and the
        // loading row sits at position 10.
        return allowLoad ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? ITEM_VIEW_TYPE_LOADING : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // In a staggered grid the loading row spans every column.
        if (holder.getItemViewType() == ITEM_VIEW_TYPE_LOADING
                && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    private boolean isLoadingRow(int position) {
        // The index one past the wrapped adapter's last item is the only loading position, and
        // only while loading is allowed.
        return allowLoad && position == wrappedAdapter.getItemCount();
    }

    public void setAllowLoad(boolean allowLoad) {
        // Notifies only on a real change, so a repeated call cannot announce a second insert or
        // remove of a row that isn't there.
        if (this.allowLoad != allowLoad) {
            this.allowLoad = allowLoad;
            // The flag is already updated, so when RecyclerView asks again getItemCount reports
            // the new total; the row's position is the wrapped count in both cases.
            if (allowLoad) {
                notifyItemInserted(wrappedAdapter.getItemCount());
            } else {
                notifyItemRemoved(wrappedAdapter.getItemCount());
            }
        }
    }

    public boolean isAllowLoad() {
        return allowLoad;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }
}
