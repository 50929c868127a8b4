/*
 * Lists messages in item_message rows, each with a title, a time and a badge. The adapter keeps
 * and edits the caller's list in place, and every change redraws the whole list. Binding takes the
 * time text from one of two fields and hides or shows the badge according to the message status.
 */
package com.tortato.zc.casing.view.functional.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.util.DateUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.widget.BadgeView;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.MessageVo;

import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageAdapter.MessageViewHolder, MessageVo> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MessageVo> mDatas;

    /**
     * The list is stored by reference and must be non-null and mutable, since append, update and
     * clear call addAll and clear on it.
     */
    public MessageAdapter(Context mContext, List<MessageVo> messages) {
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
    public List<MessageVo> getDatas() {
        return this.mDatas;
    }

    @Override
    public MessageVo getData(int position) {
        // List.get throws IndexOutOfBoundsException when the position is out of range.
        return this.mDatas.get(position);
    }

    @Override
    public void append(List<MessageVo> messageVos) {
        // A null batch leaves the list as it is but still triggers a full redraw.
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<MessageVo> messageVos) {
        // The old entries are removed before the new ones are added, so update(null) empties the
        // list.
        mDatas.clear();
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<MessageVo> messageVos) {

    }


    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the parent's layout params apply,
        // and RecyclerView attaches the view itself.
        View mView = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageVo message = this.mDatas.get(position);
        holder.title.setText(message.getTitle());
        // A non-empty push time string is shown as it is. Otherwise the numeric add time is
        // formatted with the yyyy-MM-dd HH:mm pattern.
        if (StringUtil.isEmpty(message.getPushTime())){
            holder.dateTime.setText(DateUtil.timeStamp2Date(message.getAddTime(), "yyyy-MM-dd HH:mm"));
        }else{
            holder.dateTime.setText(message.getPushTime());
        }
        // Status -1 and status 1 hide the badge, and any other value, such as 0, shows it. GONE
        // also frees the badge's space in the row.
        if (message.getStatus() == -1 || message.getStatus() == 1) {
            holder.mMessageBadge.setVisibility(View.GONE);
        } else {
            holder.mMessageBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so changes made outside the adapter
        // appear only after a notify call.
        return this.mDatas.size();
    }
}
