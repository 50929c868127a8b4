/*
 * Turns a plain list of GasRecordVo into points-detail rows, one per record with no header, so
 * adapter positions equal list indexes. IntegralMxActivity creates the adapter with an empty list.
 * Rows grow or are replaced through append and update, and each change refreshes every row.
 */
package com.tortato.zc.casing.view.functional.integral.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.GasRecordVo;

import java.util.List;

public class MyIntegralMxAdapter extends BaseAdapter<MyIntegralMxAdapter.GasRecordViewHolder, GasRecordVo> {

    private Context mContext;
    /**
     * The list is kept by reference; append, update and clear change the caller's list.
     */
    private List<GasRecordVo> mDatas;
    private LayoutInflater mLayoutInflater;

    public MyIntegralMxAdapter(Context mContext, List<GasRecordVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public List<GasRecordVo> getDatas() {
        return mDatas;
    }

    @Override
    public GasRecordVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<GasRecordVo> gasRecords) {
        // A null page adds nothing but still triggers a refresh.
        if (gasRecords != null) {
            mDatas.addAll(gasRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<GasRecordVo> gasRecords) {
        // After the clear, a null page leaves the list empty.
        mDatas.clear();
        if (gasRecords != null) {
            mDatas.addAll(gasRecords);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<GasRecordVo> gasRecords) {

    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public GasRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_integral_mx, parent, false);

        return new GasRecordViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(GasRecordViewHolder holder, int position) {
        GasRecordVo data = mDatas.get(position);
        // Replaces the T separator with a space, so a YYYY-MM-DDThh:mm value becomes YYYY-MM-DD
        // hh:mm. A null value throws here.
        holder.dateTime.setText(data.getXtrq().replace("T"," "));
        // Html.fromHtml renders the amount in red inside "总计消费…元" (total spend … yuan).
        holder.total.setText(Html.fromHtml("总计消费<font color=\"red\">"+data.getYkje()+"</font>元"));
        // Points earned are shown with a leading "+ ".
        holder.discount.setText("+ "+data.getIntegral()+"积分");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class GasRecordViewHolder extends BaseViewHolder {
        public TextView total;
        public TextView dateTime;
        public TextView discount;

        public GasRecordViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            total = $(R.id.amountMoney);
            dateTime = $(R.id.time);
            discount = $(R.id.discount);
        }
    }
}
