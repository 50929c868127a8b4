/*
 * Base view holder that attaches optional click and long-click listeners to the whole item view,
 * reporting the holder's adapter position, and gives subclasses a typed findViewById shortcut.
 * Each constructor calls the abstract initView once. Only the click-only constructor attaches its
 * listener before initView; every other one attaches listeners after it. A custom-click listener
 * is only stored, and nothing here binds it to a view.
 */
package com.bellevex.phj.android.widget.recyclerview.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnItemCustomClickListener onItemCustomClickListener;

    /**
     * The return type is inferred from the assignment target, so callers write no cast; a
     * mismatched target type fails with ClassCastException at the caller, and an id not found
     * under itemView gives null.
     */
    protected   <T extends View> T $(int id) {

        return itemView.findViewById(id);

    }

    /**
     * Runs from the superclass constructor, before the subclass's field initializers and
     * constructor body, so it must not rely on subclass fields being set.
     */
    public abstract void initView();

    public BaseViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public BaseViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        onItemClickListener();
        initView();
    }

    public BaseViewHolder(View itemView, OnItemLongClickListener onItemLongClickListener) {
        super(itemView);
        initView();
        this.onItemLongClickListener = onItemLongClickListener;
        onItemLongClickListener();
    }

    /**
     * Attaches no click handler; the listener only sits in the public field for subclass code to
     * use.
     */
    public BaseViewHolder(View itemView, OnItemCustomClickListener onItemCustomClickListener) {
        super(itemView);
        initView();
        this.onItemCustomClickListener = onItemCustomClickListener;
    }

    public BaseViewHolder(View itemView, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener, OnItemCustomClickListener onItemCustomClickListener) {
        super(itemView);
        initView();
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        this.onItemCustomClickListener = onItemCustomClickListener;
        onItemClickListener();
        onItemLongClickListener();
    }

    public BaseViewHolder(View itemView, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        super(itemView);
        initView();
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        onItemClickListener();
        onItemLongClickListener();
    }

    public BaseViewHolder(View itemView, OnItemClickListener onItemClickListener,  OnItemCustomClickListener onItemCustomClickListener) {
        super(itemView);
        initView();
        this.onItemClickListener = onItemClickListener;
        this.onItemCustomClickListener = onItemCustomClickListener;
        onItemClickListener();
    }

    public BaseViewHolder(View itemView, OnItemLongClickListener onItemLongClickListener, OnItemCustomClickListener onItemCustomClickListener) {
        super(itemView);
        initView();
        this.onItemLongClickListener = onItemLongClickListener;
        this.onItemCustomClickListener = onItemCustomClickListener;
        onItemLongClickListener();
    }

    // 点击事件
    private void onItemClickListener() {
        // A null listener leaves the item view's existing click handling untouched. The position
        // is read at click time, so it follows moves; getAdapterPosition gives -1 (NO_POSITION) if
        // the item has been removed or a layout is pending.
        if (onItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    private void onItemLongClickListener() {
        // Same null rule and click-time position as the click listener.
        if (onItemLongClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(v, getAdapterPosition());
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemCustomClickListener {
        void onItemCustomClick(View view, int position);
    }

}
