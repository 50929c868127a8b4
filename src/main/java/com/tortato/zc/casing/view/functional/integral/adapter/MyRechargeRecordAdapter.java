/*
 * Turns a list of RechargeRecordVo into rows showing when and how much was deposited, reusing the
 * item_integral_mx row layout. Positions map directly to list indexes. append, update and clear
 * change the list passed to the constructor, then refresh every row.
 */
package com.tortato.zc.casing.view.functional.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.RechargeRecordVo;

import java.util.List;

public class MyRechargeRecordAdapter extends BaseAdapter<MyRechargeRecordAdapter.RechargeRecordViewHolder, RechargeRecordVo> {

    private Context mContext;
    /**
     * The list is stored by reference, so the caller sees every change made here.
     */
    private List<RechargeRecordVo> mDatas;
    private LayoutInflater mLayoutInflater;

    public MyRechargeRecordAdapter(Context mContext, List<RechargeRecordVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public List<RechargeRecordVo> getDatas() {
        return mDatas;
    }

    @Override
    public RechargeRecordVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<RechargeRecordVo> rechargeRecords) {
        // A null page adds nothing but still triggers a refresh.
        if (rechargeRecords != null) {
            mDatas.addAll(rechargeRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<RechargeRecordVo> rechargeRecords) {
        // update replaces the contents; a null page leaves the list empty.
        mDatas.clear();
        if (rechargeRecords != null) {
            mDatas.addAll(rechargeRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<RechargeRecordVo> rechargeRecords) {

    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public RechargeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the points-detail row layout but binds only its amount and time views, so the
        // discount view keeps whatever the layout gives it.
        View mView = mLayoutInflater.inflate(R.layout.item_integral_mx, parent, false);

        return new RechargeRecordViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RechargeRecordViewHolder holder, int position) {
        RechargeRecordVo data = mDatas.get(position);
        // The same T-to-space date-time conversion as MyIntegralMxAdapter; a null value throws
        // here.
        holder.dateTime.setText(data.getXtrq().replace("T", " "));
        // Shows "存款N元" (deposit N yuan), using the record's amount exactly as returned.
        holder.total.setText("存款" + data.getCkje() + "元");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class RechargeRecordViewHolder extends BaseViewHolder {
        public TextView total;
        public TextView dateTime;

        public RechargeRecordViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            total = $(R.id.amountMoney);
            dateTime = $(R.id.time);
        }
    }
}
