/*
 * Displays past search strings in a RecyclerView, one item_history_search_record row per string.
 * The caller's list is stored by reference and refilled in place by update or emptied by clear,
 * each followed by a full data-set notification. getDatas and getData therefore read the same list
 * that is drawn, letting a click handler turn a position back into its string.
 */
package com.tortato.zc.casing.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;

import java.util.List;

public class HistorySearchRecordAdapter extends BaseAdapter<HistorySearchRecordAdapter.HistorySearchRecordViewHolder, String> {

    private Context mContext;

    /**
     * Shared with the caller; it must be mutable because update and clear change it in place.
     */
    private List<String> mDatas;

    private LayoutInflater mLayoutInflater;

    public HistorySearchRecordAdapter(Context mContext, List<String> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public String getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<String> strings) {

    }

    @Override
    public void update(List<String> strings) {
        mDatas.clear();
        // The argument must not be null: addAll on null throws NullPointerException, and by then
        // the list has already been cleared.
        mDatas.addAll(strings);
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<String> strings) {

    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    @Override
    public HistorySearchRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_history_search_record, parent, false);
        return new HistorySearchRecordViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(HistorySearchRecordViewHolder holder, int position) {
        // The position indexes straight into mDatas, which holds only while getItemCount matches
        // this list; the notify call after each change keeps that true.
        String record = mDatas.get(position);
        holder.mSearchText.setText(record);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class HistorySearchRecordViewHolder extends BaseViewHolder {


        public TextView mSearchText;

        public HistorySearchRecordViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            mSearchText = $(R.id.SearchText);
        }
    }
}
