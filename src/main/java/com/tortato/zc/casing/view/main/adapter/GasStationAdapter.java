/*
 * Binds a list of StationVo records to RecyclerView rows, each showing a station's name,
 * stationmaster name and contact phone. The adapter works directly on the list object handed to
 * its constructor, so append and update also change the caller's list, and both end with a full
 * notifyDataSetChanged. Rows are inflated from item_map_gasstation and wrapped in
 * GasStationViewHolder. The holder sends taps on its two buttons to the custom-click listener
 * together with the row's adapter position.
 */
package com.tortato.zc.casing.view.main.adapter;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.StationVo;

import java.util.List;

public class GasStationAdapter extends BaseAdapter<GasStationAdapter.GasStationViewHolder, StationVo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Same list object the constructor received; no copy is made, so outside changes to it show up
     * after the next notify.
     */
    private List<StationVo> mDatas;

    public GasStationAdapter(Context context, List<StationVo> stations) {
        mContext=context;
        mDatas = stations;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public List<StationVo> getDatas() {
        return mDatas;
    }

    @Override
    public StationVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<StationVo> stationVos) {
        if (stationVos != null)
            mDatas.addAll(stationVos);
        notifyDataSetChanged();
    }

    @Override
    public void update(List<StationVo> stationVos) {
        mDatas.clear();
        if (stationVos != null)
            mDatas.addAll(stationVos);

        notifyDataSetChanged();
    }

    @Override
    public void insert(List<StationVo> stationVos) {

    }

    @Override
    public void clear() {

    }

    @Override
    public GasStationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_map_gasstation, parent, false);
        return new GasStationViewHolder(mView, onItemClickListener,onItemCustomClickListener);
    }

    @Override
    public void onBindViewHolder(GasStationViewHolder holder, final int position) {
        final StationVo stationVo = mDatas.get(position);
        holder.mName.setText(stationVo.getName());
        holder.mZzName.setText(stationVo.getStationmasterName());
        holder.mPhone.setText(stationVo.getContactPhone());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class GasStationViewHolder extends BaseViewHolder {

        public TextView mName;
        public TextView mShow;
        public TextView mZzName;
        public TextView mPhone;
        public FloatingActionButton mGoTo;

        public GasStationViewHolder(View itemView, OnItemClickListener onItemClickListener,OnItemCustomClickListener onItemCustomClickListener) {
            super(itemView, onItemClickListener,onItemCustomClickListener);
        }

        @Override
        public void initView() {
            mName = $(R.id.Name);
            mZzName = $(R.id.ZzName);
            mPhone = $(R.id.Phone);
            mShow = $(R.id.Show);
            mGoTo=$(R.id.GoTo);
            // Both buttons report to the same custom listener, which has to tell them apart by the
            // View argument; getAdapterPosition is read on each click, so the position stays
            // correct after rows move.
            mGoTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemCustomClickListener.onItemCustomClick(view,getAdapterPosition());
                }
            });
            mShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemCustomClickListener.onItemCustomClick(view,getAdapterPosition());
                }
            });
        }
    }
}
