/*
 * Declares a generic RecyclerView adapter base that holds three item-listener slots, of the kinds
 * BaseViewHolder defines, and leaves reading and changing the data (insert, update, append, clear,
 * get) to subclasses. The setters only store a listener; passing listeners on to view holders is
 * left to subclass code.
 */
package com.bellevex.phj.android.widget.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<Holder extends RecyclerView.ViewHolder, Data> extends RecyclerView.Adapter<Holder>{

    /**
     * These are public and null until set, and nothing here hands them to holders, so a subclass
     * must read them when it creates view holders.
     */
    public BaseViewHolder.OnItemClickListener onItemClickListener;
    public BaseViewHolder.OnItemLongClickListener onItemLongClickListener;
    public BaseViewHolder.OnItemCustomClickListener onItemCustomClickListener;

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemCustomClickListener(BaseViewHolder.OnItemCustomClickListener onItemCustomClickListener) {
        this.onItemCustomClickListener = onItemCustomClickListener;
    }

    public abstract Data getData(int position);

    public abstract void insert(List<Data> listData);

    public abstract void update(List<Data> listData);

    public abstract void clear();

    public abstract void append(List<Data> listData);

    public abstract List<Data> getDatas();
}
