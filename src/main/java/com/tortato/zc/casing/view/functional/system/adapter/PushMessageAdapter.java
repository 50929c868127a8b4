/*
 * Lists push messages in the same item_message layout that ordinary messages use: a title, a
 * formatted time and a status badge. It edits the caller's list in place and redraws every row
 * after each change.
 */
package com.tortato.zc.casing.view.functional.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.util.DateUtil;
import com.bellevex.phj.android.widget.BadgeView;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.PushMessageVo;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter<PushMessageAdapter.MessageViewHolder, PushMessageVo> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<PushMessageVo> mDatas;

    /**
     * The list is kept by reference and must be non-null and mutable, because the methods below
     * add to it and clear it in place.
     */
    public PushMessageAdapter(Context mContext, List<PushMessageVo> messages) {
        this.mContext = mContext;
        this.mDatas = messages;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public static class MessageViewHolder extends BaseViewHolder {

        public TextView title;
        public TextView dateTime;
        public BadgeView mMessageBadge;

        public MessageViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            title = $(R.id.Title);
            dateTime = $(R.id.DateTime);
            mMessageBadge = $(R.id.MessageBadge);
        }

    }


    @Override
    public List<PushMessageVo> getDatas() {
        return this.mDatas;
    }

    @Override
    public PushMessageVo getData(int position) {
        // An out-of-range position makes List.get throw IndexOutOfBoundsException.
        return this.mDatas.get(position);
    }

    @Override
    public void append(List<PushMessageVo> messageVos) {
        // With a null batch nothing is added, but the whole list is still redrawn.
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<PushMessageVo> messageVos) {
        // Clearing first makes this a full replacement, and a null argument leaves the list empty.
        mDatas.clear();
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<PushMessageVo> messageVos) {

    }


    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as MessageAdapter, so the holder looks up the same Title,
        // DateTime and MessageBadge ids.
        View mView = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        PushMessageVo message = this.mDatas.get(position);
        holder.title.setText(message.getTitle());
        // There is no fallback to a string time: the push timestamp is always formatted with the
        // yyyy-MM-dd HH:mm pattern.
        holder.dateTime.setText(DateUtil.timeStamp2Date(message.getPushtime(), "yyyy-MM-dd HH:mm"));
        // The badge is hidden for status -1 or 1 and shown for any other value, such as 0.
        if (message.getStatus() == -1 || message.getStatus() == 1) {
            holder.mMessageBadge.setVisibility(View.GONE);
        } else {
            holder.mMessageBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }
}
