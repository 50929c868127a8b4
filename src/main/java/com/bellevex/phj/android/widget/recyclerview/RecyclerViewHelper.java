/*
 * Drives paged loading for a RecyclerView: Paginate reports scrolling to the end, an optional
 * SwipeRefreshLayout reports pulls, and both ask the IRecyclerViewHelper callback for a page
 * number and size. The caller returns the outcome through loadComplete or loadError. These fill or
 * extend the adapter, close the loading and refreshing states, and choose between the list, the
 * empty page and the failure page of an optional MessageRecyclerView. All these paths share
 * currentPage and lastCurrentPage: each request saves the old page so a failure can roll back to
 * it.
 */
package com.bellevex.phj.android.widget.recyclerview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.paginate.Paginate;

import java.util.List;

/**
 * Paginate加载更多，SwipeRefreshLayout刷新
 * 分页数据的加载
 * 数据填充
 * 加载失败的显示
 */
public class RecyclerViewHelper<Data> implements
        SwipeRefreshLayout.OnRefreshListener,
        Paginate.Callbacks {
    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Paginate paginate;
    /**
     * Page size passed with every load request; the constructor overwrites this default.
     */
    private int pageCount = 15;
    private int headViewCount = 0;
    /**
     * Page in effect before the latest request; loadError restores currentPage from it.
     */
    private int lastCurrentPage = 1;
    private int currentPage = 1;
    private BaseAdapter mAdapter;
    private IRecyclerViewHelper recyclerViewHelper;

    public RecyclerViewHelper(MessageRecyclerView messageRecyclerView,
                              RecyclerView mRecyclerView,
                              SwipeRefreshLayout mSwipeRefreshLayout,
                              BaseAdapter mAdapter, int pageCount,
                              IRecyclerViewHelper recyclerViewHelper, int headViewCount) {
        this.mMessageRecyclerView = messageRecyclerView;
        this.mRecyclerView = mRecyclerView;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        this.mAdapter = mAdapter;
        this.pageCount = pageCount;
        this.recyclerViewHelper = recyclerViewHelper;
        this.headViewCount = headViewCount;
        init();
    }

    private void init() {
        paginate = Paginate.with(mRecyclerView, this)
                .setHeadViewCount(headViewCount)
                .build();
        // Without a SwipeRefreshLayout there is no pull-to-refresh, and every later refresh check
        // is skipped.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    public void loadDatas() {
        // Requests the current page without moving it, e.g. page 1 for a first load, or the same
        // page again as a retry after loadError.
        recyclerViewHelper.loadDatas(currentPage, pageCount);
    }

    @Override
    public void onLoadMore() {
        // A load-more is ignored while a pull-to-refresh is showing, so it does not start during a
        // refresh.
        if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) {
            lastCurrentPage = currentPage;
            // The page advances only when the adapter already holds items: after an empty first
            // page, the next load-more asks for page 1 again rather than page 2.
            if (mAdapter.getDatas().size() > 0)
                currentPage++;
            recyclerViewHelper.loadDatas(currentPage, pageCount);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh during a load-more is declined by hiding the spinner at once; otherwise paging
        // restarts at page 1.
        if (!paginate.isLoadIng()) {
            lastCurrentPage = currentPage;
            currentPage = 1;
            recyclerViewHelper.loadDatas(currentPage, pageCount);
        } else {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public void loadComplete(PageResult<Data> result) {
        List<Data> datas = result.datas;
        // Page 1 replaces the adapter contents, as on a first load or a refresh; later pages are
        // appended.
        if (currentPage == 1) {
            mAdapter.update(datas);
        } else {
            mAdapter.append(datas);
        }

        if (paginate.isLoadIng()) {
            paginate.loadMoreComplete();
        }

        // A finished refresh stops the spinner and resets Paginate to match the restart at page 1.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            paginate.reset();
        }

        // Paging ends at the last page, or past it: an empty page reports totalPage 0.
        if (currentPage >= result.totalPage) {
            paginate.loadAllComplete();
        }

        // The adapter's total decides, not this page's size: an empty third page after two full
        // ones still shows the list.
        if (mAdapter.getDatas().size() == 0) {
            if (mMessageRecyclerView != null)
                mMessageRecyclerView.showNull();
        } else {
            if (mMessageRecyclerView != null)
                mMessageRecyclerView.showList();
        }
    }

    public void loadError() {
        // Without a message, a failure while items are already listed shows nothing.
        loadError(null);
    }

    public void loadError(String errorMessage) {
        // Undoes the page step taken by onLoadMore or onRefresh, so a retry asks for the same
        // page: a failed page 4 puts currentPage back at 3, and the next load-more asks for 4
        // again.
        currentPage = lastCurrentPage;

        if (paginate.isLoadIng()) {
            // With nothing listed, Paginate is marked all-loaded and the failure page takes over;
            // with items, only the current load is closed.
            if (mAdapter.getDatas().size() == 0) {
                paginate.loadAllComplete();
            } else {
                paginate.loadMoreComplete();
            }
        }

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            paginate.reset();
        }

        if (mMessageRecyclerView != null) {
            // The failure page appears only when the adapter is empty; otherwise the listed items
            // stay, and a message, if given, goes to a Snackbar on this view.
            if (mAdapter.getDatas().size() == 0) {
                mMessageRecyclerView.showFail();
            } else if (errorMessage != null) {
                SnackbarUtil.show(mMessageRecyclerView, errorMessage);
            }
        }
    }

    public MessageRecyclerView getmMessageRecyclerView() {
        return mMessageRecyclerView;
    }

    public SwipeRefreshLayout getmSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }


    public Paginate getPaginate() {
        return paginate;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Collects the views, adapter and callback. The four constructors cover each mix of
     * MessageRecyclerView or plain RecyclerView, with or without a SwipeRefreshLayout.
     */
    public static class Builder {
        private MessageRecyclerView mMessageRecyclerView;
        private RecyclerView mRecyclerView;
        private SwipeRefreshLayout mSwipeRefreshLayout;
        private BaseAdapter mAdapter;
        private IRecyclerViewHelper recyclerViewHelper;
        private int pageCount = 15;
        private int headViewCount = 0;

        public Builder(RecyclerView mRecyclerView,
                       SwipeRefreshLayout mSwipeRefreshLayout,
                       BaseAdapter mAdapter,
                       IRecyclerViewHelper recyclerViewHelper) {
            this.mRecyclerView = mRecyclerView;
            this.mSwipeRefreshLayout = mSwipeRefreshLayout;
            this.mAdapter = mAdapter;
            this.recyclerViewHelper = recyclerViewHelper;
        }

        public Builder(RecyclerView mRecyclerView,
                       BaseAdapter mAdapter,
                       IRecyclerViewHelper recyclerViewHelper) {
            this.mRecyclerView = mRecyclerView;
            this.mAdapter = mAdapter;
            this.recyclerViewHelper = recyclerViewHelper;
        }

        public Builder(MessageRecyclerView mMessageRecyclerView,
                       SwipeRefreshLayout mSwipeRefreshLayout,
                       BaseAdapter mAdapter,
                       IRecyclerViewHelper recyclerViewHelper) {
            this.mMessageRecyclerView = mMessageRecyclerView;
            // The RecyclerView comes from the message view's list layout, which its constructor
            // has already inflated.
            this.mRecyclerView = mMessageRecyclerView.getRecyclerView();
            this.mSwipeRefreshLayout = mSwipeRefreshLayout;
            this.mAdapter = mAdapter;
            this.recyclerViewHelper = recyclerViewHelper;
        }

        public Builder(MessageRecyclerView mMessageRecyclerView,
                       BaseAdapter mAdapter,
                       IRecyclerViewHelper recyclerViewHelper) {
            this.mMessageRecyclerView = mMessageRecyclerView;
            this.mRecyclerView = mMessageRecyclerView.getRecyclerView();
            this.mAdapter = mAdapter;
            this.recyclerViewHelper = recyclerViewHelper;
        }

        public Builder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public Builder setHeadViewCount(int headViewCount) {
            this.headViewCount = headViewCount;
            return this;
        }

        public RecyclerViewHelper build() {
            return new RecyclerViewHelper<>(mMessageRecyclerView,
                    mRecyclerView,
                    mSwipeRefreshLayout,
                    mAdapter, pageCount,
                    recyclerViewHelper,
                    headViewCount);
        }
    }

    public interface IRecyclerViewHelper {
        /**
         * Implemented by the caller to fetch page currentPage of pageCount items; the result must
         * come back through loadComplete or loadError to close the loading state.
         */
        void loadDatas(int currentPage, int pageCount);
    }
}
