/*
 * Shows a list of ExchangeRecordVo rows in a RecyclerView, one item_exchange_record view per
 * element. The adapter keeps the list it is given, not a copy. append, update and clear change
 * that list in place, then ask the view to redraw every row with notifyDataSetChanged.
 * onCreateViewHolder builds a ConsumeRecordViewHolder whose initView looks up five text views, and
 * onBindViewHolder fills them from the element at the given position.
 */
package com.tortato.zc.casing.view.functional.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.ExchangeRecordVo;

import java.util.List;

public class MyExchangeRecordAdapter extends BaseAdapter<MyExchangeRecordAdapter.ConsumeRecordViewHolder,ExchangeRecordVo>{

    private Context mContext;
    private List<ExchangeRecordVo> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is stored as passed, so changes made through this adapter also show in the caller's
     * list, and the reverse. datas must not be null, because getItemCount and the mutators
     * dereference it.
     */
    public MyExchangeRecordAdapter(Context context, List<ExchangeRecordVo> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public List<ExchangeRecordVo> getDatas() {
        return mDatas;
    }

    @Override
    public ExchangeRecordVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<ExchangeRecordVo> datas) {
        if(datas != null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<ExchangeRecordVo> datas) {
        mDatas.clear();
        if(datas != null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<ExchangeRecordVo> datas) {

    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public ConsumeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_exchange_record, parent, false);
        return new ConsumeRecordViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ConsumeRecordViewHolder holder, int position) {
        ExchangeRecordVo poi = mDatas.get(position);

        holder.commodityName.setText(poi.getZsbz());
        holder.count.setText(poi.getQtsl() + " 件");
        // For a getLpjb() of 200 this reads "- 200积分".
        holder.integralSum.setText("- " + poi.getLpjb() + "积分");
        holder.oilStation.setText(poi.getJyzmc());
        // replace turns every T into a space, not only the first. A null getXtrq() throws
        // NullPointerException here.
        holder.time.setText(poi.getXtrq().replace("T", " "));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("WeakerAccess")
    public static class ConsumeRecordViewHolder extends BaseViewHolder {

        public TextView commodityName;

        public TextView count;

        public TextView integralSum;

        public TextView oilStation;

        public TextView time;

        public ConsumeRecordViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void initView() {
            commodityName = $(R.id.commodityName);
            count = $(R.id.count);
            integralSum = $(R.id.IntegralSum);
            oilStation = $(R.id.oilStation);
            time = $(R.id.exchangeTime);
        }
    }
}
