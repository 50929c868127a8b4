package com.bellevex.phj.android.widget.recyclerview.paginate;

import android.support.v7.widget.RecyclerView;

import com.bellevex.phj.android.widget.recyclerview.paginate.recycler.RecyclerPaginate;

/**
 * Entry point for paging: with() returns a builder, and build() needs the RecyclerView's adapter
 * and layout manager to be set already.
 */
public      abstract  class  Paginate {


    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callback) {


        return new RecyclerPaginate.Builder(recyclerView, callback);

    }



    /**
     * Signals that the current page has finished loading.
     */
    public abstract void loadMoreComplete();

    /**
     * Signals an end to pagination; no further pages will be requested
     */
    public abstract void loadAllComplete();

    /**
     * Signals Paginate to reset state
     */
    public abstract void reset();

    /**
     * @return true if full pagination has been reached, false otherwise
     */
    public abstract boolean isLoadAllComplete();

    /**
     * True from the moment onLoadMore is requested until loadMoreComplete() or reset() is called.
     */
    public abstract boolean isLoadIng();


    /**
     * Removes the internal listeners and restores the wrapped adapter
     */
    public abstract void unbind();

    /**
     * Callback interface for when a new page is requested.
     */
    public  interface Callbacks {

        /**
         * Called at most once per page; further calls wait until loadMoreComplete() clears the
         * loading flag.
         */
        void onLoadMore();

    }
}
