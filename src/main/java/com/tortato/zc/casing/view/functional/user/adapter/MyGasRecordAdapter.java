/*
 * Shows a list of GasRecordVo rows in a RecyclerView, one item_cas_record view per element. The
 * adapter works on the caller's own list: append adds to it, update replaces its contents, clear
 * empties it, and each one then calls notifyDataSetChanged so every row is rebound.
 * onCreateViewHolder creates a GasRecordViewHolder, whose initView looks up seven text views, and
 * onBindViewHolder writes labelled values from the element at the given position into them.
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
import com.tortato.zc.casing.model.vo.GasRecordVo;

import java.util.List;

public class MyGasRecordAdapter extends BaseAdapter<MyGasRecordAdapter.GasRecordViewHolder,GasRecordVo> {

    private Context mContext;
    private List<GasRecordVo> mDatas;
    private LayoutInflater mLayoutInflater;

    /**
     * No copy is made, so the adapter and the caller share one list. A null datas would make
     * getItemCount throw, because it calls size on this field.
     */
    public MyGasRecordAdapter(Context context, List<GasRecordVo> datas) {
        mContext = context;
        mDatas = datas;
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
    public void append(List<GasRecordVo> datas) {
        if(datas != null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<GasRecordVo> datas) {
        mDatas.clear();
        if(datas != null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<GasRecordVo> datas) {

    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public GasRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_cas_record, parent, false);
        return new GasRecordViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(GasRecordViewHolder holder, int position) {
        GasRecordVo data = mDatas.get(position);
        // Every T in getXtrq() becomes a space, and a null value throws NullPointerException.
        holder.dateTime.setText(data.getXtrq().replace("T", " "));
        holder.oilName.setText(data.getYpmc());
        // Each value gets a fixed label or unit by string concatenation. For a getSl() of 30,
        // totalOli reads "油量:30升".
        holder.price.setText(data.getDj() + "元/升");
        holder.totalOli.setText("油量:" + data.getSl() + "升");
        holder.totalPrice.setText("总价:" + data.getYkje() + "元");
        holder.discount.setText("优惠" + data.getYh() + "元");
        holder.mIntegral.setText("积分:" + data.getIntegral());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("WeakerAccess")
    public static class GasRecordViewHolder extends BaseViewHolder {

        public TextView oilName;
        public TextView price;
        public TextView totalOli;
        public TextView totalPrice;
        public TextView dateTime;
        public TextView discount;
        public TextView mIntegral;

        public GasRecordViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void initView() {
            oilName = $(R.id.oilName);
            price = $(R.id.price);
            totalOli = $(R.id.totalOli);
            totalPrice = $(R.id.totalPrice);
            dateTime = $(R.id.time);
            discount = $(R.id.discount);
            mIntegral = $(R.id.Integral);
        }
    }
}
