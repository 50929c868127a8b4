/*
 * Shows gas station records from a search, one item_search_gasstation row each. The adapter works
 * directly on the list given to its constructor: append, update and clear change that same list
 * and then redraw every row, and binding and the item count read from it, so the caller's list and
 * the display stay the same.
 */
package com.tortato.zc.casing.view.functional.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.StationVo;

import java.util.List;

public class GasStationHomeSearchAdapter extends BaseAdapter<GasStationHomeSearchAdapter.MessageViewHolder, StationVo> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<StationVo> mDatas;

    /**
     * The list is kept, not copied. It must be non-null and mutable, because append, update and
     * clear change it in place.
     */
    public GasStationHomeSearchAdapter(Context mContext, List<StationVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Holds the four text views of one row and passes the click listener on to BaseViewHolder.
     */
    public static class MessageViewHolder extends BaseViewHolder {

        public TextView stationName;
        public TextView name;
        public TextView telephone;
        public TextView introduce;

        public MessageViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            stationName = $(R.id.StationName);
            name = $(R.id.Name);
            telephone = $(R.id.Phone);
            introduce = $(R.id.Introduce);
        }

    }


    @Override
    public List<StationVo> getDatas() {
        return this.mDatas;
    }

    @Override
    public StationVo getData(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return this.mDatas.get(position);
    }

    @Override
    public void append(List<StationVo> messageVos) {
        // A null batch adds nothing, but the rows are still redrawn.
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<StationVo> messageVos) {
        // Replaces the contents: the list is emptied first, so with 5 stations, update(null)
        // leaves 0.
        mDatas.clear();
        if (messageVos != null) {
            mDatas.addAll(messageVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<StationVo> messageVos) {

    }


    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_search_gasstation, parent, false);
        // Each holder gets the adapter's onItemClickListener as it is when the holder is created.
        return new MessageViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        StationVo stationInfo = this.mDatas.get(position);
        // The StationName view shows the station master's name. The phone is shown after a leading
        // dash, so 12345 becomes -12345.
        holder.stationName.setText(stationInfo.getStationmasterName());
        holder.name.setText(stationInfo.getName());
        holder.telephone.setText("-"+stationInfo.getContactPhone());
        holder.introduce.setText(stationInfo.getIntroduction());
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }
}
