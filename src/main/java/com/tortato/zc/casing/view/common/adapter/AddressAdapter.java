/*
 * Shows PoiInfo search results in a RecyclerView, one item_address row per entry, with the row at
 * position 0 given its own marker. The adapter keeps the caller's list by reference, and update
 * and clear change that same list in place before a full redraw, so the list the caller holds and
 * the rows on screen stay in step. Each holder is built with the base adapter's click listener,
 * and a clicked position can be turned back into its PoiInfo through getData.
 */
package com.tortato.zc.casing.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter<AddressAdapter.AddressViewHolder, PoiInfo> {

    private Context mContext;

    /**
     * Held by reference, not copied; every read and write in this class goes through it, so the
     * list passed in must support clear and addAll.
     */
    private List<PoiInfo> mDatas;

    private LayoutInflater mLayoutInflater;


    public AddressAdapter(Context mContext, List<PoiInfo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_address, parent, false);
        // Hands the base adapter's current click listener to each new holder when it is created.
        return new AddressViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        PoiInfo poi = mDatas.get(position);
        // Only the first result shows firstMarker; every other row shows addressMarker. Both
        // branches set both views because holders are recycled: a holder bound at position 0 and
        // later rebound at position 3 would otherwise keep the first marker. INVISIBLE keeps each
        // marker's space in the row.
        if (position == 0){
            holder.firstMarker.setVisibility(View.VISIBLE);
            holder.addressMarker.setVisibility(View.INVISIBLE);
        }else{
            holder.firstMarker.setVisibility(View.INVISIBLE);
            holder.addressMarker.setVisibility(View.VISIBLE);
        }
        holder.poi.setText(poi.name);
        holder.address.setText(poi.address);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public List<PoiInfo> getDatas() {
        return mDatas;
    }

    @Override
    public PoiInfo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<PoiInfo> poiInfos) {
    }

    @Override
    public void update(List<PoiInfo> poiInfos) {
        // The list is cleared before the null check, so update(null) after five results shows zero
        // rows rather than keeping the five.
        mDatas.clear();
        if (poiInfos != null) {
            mDatas.addAll(poiInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<PoiInfo> poiInfos) {
    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    /**
     * Public view fields filled in initView from the ids in item_address; onBindViewHolder writes
     * to them directly.
     */
    public static class AddressViewHolder extends BaseViewHolder {


        public ImageView firstMarker;
        public ImageView addressMarker;
        public TextView poi;
        public TextView address;

        public AddressViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            firstMarker = $(R.id.Marker);
            addressMarker = $(R.id.AddressMarker);
            poi = $(R.id.Poi);
            address = $(R.id.Address);
        }
    }
}
