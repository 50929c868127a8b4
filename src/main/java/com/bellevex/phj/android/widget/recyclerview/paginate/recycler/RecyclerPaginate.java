/*
 * Drives endless scrolling: it replaces the RecyclerView's adapter with a WrapperAdapter around
 * the original one, forwards change notifications from the original to the wrapper, and on each
 * forward scroll checks whether the last item is visible before calling Callbacks.onLoadMore. Two
 * gates control those calls: the loading flag kept here and the allow-load flag kept by the
 * wrapper. The caller ends a page with loadMoreComplete, stops paging with loadAllComplete, and
 * restores the plain adapter with unbind. Instances come only from Builder, whose build checks the
 * setup first.
 */
package com.bellevex.phj.android.widget.recyclerview.paginate.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bellevex.phj.android.widget.recyclerview.paginate.Paginate;

/**
 * Default {@link Paginate} implementation for {@link RecyclerView}s
 */
public final class RecyclerPaginate extends Paginate {

    /**
     * Set true at the moment onLoadMore is called and cleared only by loadMoreComplete or reset;
     * while it is true, checkEndOffset makes no further call, so repeated scroll events at the end
     * produce one request per page.
     */
    private boolean loading = false;

    /**
     * Only scrolling toward the end triggers a check: positive dx for a horizontal
     * LinearLayoutManager (GridLayoutManager included, since it extends it), and positive dy for
     * vertical ones and for every other layout manager. Scrolling back, or a delta of 0, never
     * requests a page.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) recyclerView.getLayoutManager())
                        .getOrientation() == OrientationHelper.HORIZONTAL) {
                    if (dx > 0) {
                        checkEndOffset();
                    }
                } else {
                    if (dy > 0) {
                        checkEndOffset();
                    }
                }
            } else {
                if (dy > 0) {
                    checkEndOffset();
                }
            }
        }
    };

    /**
     * Registered on the original adapter, it re-issues each change on the wrapper, because after
     * construction the RecyclerView observes only the wrapper and would otherwise miss updates
     * made through the original adapter.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    private final RecyclerView recyclerView;

    private final Callbacks callbacks;
    /**
     * Shared by both listeners; the allow-load state used by isLoadAllComplete and checkEndOffset
     * lives in this object, not in a field here.
     */
    private WrapperAdapter   wrapperAdapter;

    /**
     * Package-private; Builder.build has already checked that the RecyclerView has an adapter and
     * a layout manager, both of which are read here without null checks.
     */
    RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, LoadingListItemCreator loadingListItemCreator, int headViewCount) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;

        this.recyclerView.addOnScrollListener(mOnScrollListener);

        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        // scroll type passed to the wrapper: 2 for horizontal lists, 1 otherwise
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) this.recyclerView.getLayoutManager())
                    .getOrientation() == OrientationHelper.HORIZONTAL) {
                wrapperAdapter = new WrapperAdapter(adapter, loadingListItemCreator, 2, headViewCount);
            } else {
                wrapperAdapter = new WrapperAdapter(adapter, loadingListItemCreator, 1, headViewCount);
            }
        } else {
            wrapperAdapter = new WrapperAdapter(adapter, loadingListItemCreator, 1, headViewCount);
        }
        // The observer goes on the original adapter, not the wrapper; unbind removes it from that
        // same adapter.
        adapter.registerAdapterDataObserver(mDataObserver);

        this.recyclerView.setAdapter(wrapperAdapter);

    }

    @Override
    public void loadMoreComplete() {
        loading = false;
    }

    @Override
    public void loadAllComplete() {
        // Only the wrapper's flag changes and loading is left as it is; checkEndOffset makes no
        // more calls until reset.
        wrapperAdapter.setAllowLoad(false);
    }

    @Override
    public void reset() {
        loading = false;
        // Clears both gates, so the next forward scroll that reaches the last item requests a page
        // again.
        wrapperAdapter.setAllowLoad(true);
    }

    @Override
    public boolean isLoadAllComplete() {
        return !wrapperAdapter.isAllowLoad();
    }

    @Override
    public boolean isLoadIng() {
        return loading;
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(mOnScrollListener);

        // Reads the RecyclerView's current adapter rather than the field, so if the caller has
        // since set some other adapter, only the scroll listener is removed and that adapter
        // stays.
        if (recyclerView.getAdapter() instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) recyclerView.getAdapter();
            RecyclerView.Adapter wrappedAdapter = wrapperAdapter.getWrappedAdapter();
            wrappedAdapter.unregisterAdapterDataObserver(mDataObserver);
            recyclerView.setAdapter(wrappedAdapter);
        }
    }

    /**
     * Requests a page when the last visible position is the final index of the layout manager's
     * item count. For example, with 20 items and position 19 visible it calls onLoadMore, while at
     * 18 it does nothing. The count comes from the layout manager, so it covers every item the
     * wrapper reports.
     */
    void checkEndOffset() {
        final int totalItemCount = recyclerView.getLayoutManager().getItemCount();

        int lastVisiblePos;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Counts partly visible items; with no view laid out this returns -1, which equals the
            // last index of an item count of 0, so an empty list also requests a page.
            lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

            if (recyclerView.getLayoutManager().getChildCount() > 0) {
                // Uses the first span's last completely visible position; with no children it
                // falls back to 0, which matches only when the item count is 1.
                lastVisiblePos = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(null)[0];
            } else {
                lastVisiblePos = 0;
            }
        } else {
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }

        if (lastVisiblePos == (totalItemCount - 1) && !loading && wrapperAdapter.isAllowLoad()) {
            loading = true;
            callbacks.onLoadMore();
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;

        private final Callbacks callbacks;

        /**
         * Passed unchanged to WrapperAdapter; stays 0 when setHeadViewCount is never called.
         */
        private   int                    headViewCount         = 0;

        private LoadingListItemCreator loadingListItemCreator;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setLoadingListItemCreator(LoadingListItemCreator creator) {
            this.loadingListItemCreator = creator;
            return this;
        }

        public Builder setHeadViewCount(int headViewCount){

            this.headViewCount = headViewCount;

            return this;



        }

        public Paginate build() {
            // Both checks must come before the constructor, which calls into the adapter and the
            // layout manager directly.
            if (recyclerView.getAdapter() == null) {
                throw new IllegalStateException("Adapter needs to be set!");
            }

            if (recyclerView.getLayoutManager() == null) {
                throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
            }

            if (loadingListItemCreator == null) {
                // A null creator, whether never set or passed explicitly, falls back to
                // LoadingListItemCreator.DEFAULT.
                loadingListItemCreator = LoadingListItemCreator.DEFAULT;
            }

            return new RecyclerPaginate(recyclerView, callbacks, loadingListItemCreator, headViewCount);
        }

    }
}
