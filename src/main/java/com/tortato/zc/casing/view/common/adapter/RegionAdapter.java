/*
 * Shows RegionVo entries in a RecyclerView as item_region rows with a name and an icon that
 * appears only for selected regions. The caller's list is kept by reference: append adds to its
 * end and update replaces its contents, each followed by a full redraw. Selection is read from
 * each RegionVo at bind time, so changing it on the object and then notifying the adapter is what
 * moves the icon. getData lets a click handler fetch the RegionVo at a position.
 */
package com.tortato.zc.casing.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.RegionVo;

import java.util.List;

public class RegionAdapter extends BaseAdapter<RegionAdapter.RegionViewHolder, RegionVo> {

    private Context mContext;

    /**
     * Shared with the caller and changed in place by append and update, so it must be mutable.
     */
    private List<RegionVo> mDatas;

    private LayoutInflater mLayoutInflater;


    public RegionAdapter(Context mContext, List<RegionVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public List<RegionVo> getDatas() {
        return mDatas;
    }

    @Override
    public RegionVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<RegionVo> regionVos) {
        // A null list adds nothing but still redraws; ten rows plus append of five gives fifteen,
        // while append(null) leaves ten.
        if (regionVos != null) {
            mDatas.addAll(regionVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<RegionVo> regionVos) {
        // Cleared before the null check, so update(null) empties the list.
        mDatas.clear();
        if (regionVos != null) {
            mDatas.addAll(regionVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<RegionVo> regionVos) {

    }

    @Override
    public void clear() {

    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(mLayoutInflater.inflate(R.layout.item_region, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        RegionVo region = mDatas.get(position);
        holder.mName.setText(region.getName());
        // GONE drops the icon's space for unselected rows; both branches set visibility so a
        // holder recycled from a selected row does not keep its icon.
        if (region.isSelected()) {
            holder.mIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Its private fields are still reachable from onBindViewHolder because this is a nested class
     * of the adapter.
     */
    public static class RegionViewHolder extends BaseViewHolder {


        private TextView mName;
        private ImageView mIcon;


        public RegionViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            mName = $(R.id.Name);
            mIcon = $(R.id.Icon);
        }
    }
}
