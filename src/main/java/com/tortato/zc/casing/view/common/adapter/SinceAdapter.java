/*
 * Lists SinceVo entries in a RecyclerView as item_since rows showing a name, a contact line and an
 * address. The caller's list is kept by reference: append adds to its end and update replaces its
 * contents in place, each followed by a full notifyDataSetChanged. getData returns the entry at a
 * clicked position, reading the same list that is drawn.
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
import com.tortato.zc.casing.model.vo.SinceVo;

import java.util.List;

public class SinceAdapter extends BaseAdapter<SinceAdapter.SinceViewHolder, SinceVo> {


    private Context mContext;

    /**
     * The caller's list, modified in place, so it must accept addAll and clear.
     */
    private List<SinceVo> mDatas;

    private LayoutInflater mLayoutInflater;


    public SinceAdapter(Context mContext, List<SinceVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public List<SinceVo> getDatas() {
        return mDatas;
    }

    @Override
    public SinceVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<SinceVo> sinces) {
        // Null is tolerated and adds nothing; the redraw still happens.
        if (sinces != null) {
            mDatas.addAll(sinces);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<SinceVo> sinces) {
        // Clearing comes first, so update(null) leaves an empty list.
        mDatas.clear();
        if (sinces != null) {
            mDatas.addAll(sinces);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<SinceVo> sinces) {

    }

    @Override
    public void clear() {

    }

    @Override
    public SinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SinceViewHolder(mLayoutInflater.inflate(R.layout.item_since, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(SinceViewHolder holder, int position) {
        SinceVo since = mDatas.get(position);
        holder.mName.setText(since.getName());
        // The getContact and getTel values are joined with a colon, so "A" and "123" give "A:123";
        // string concatenation turns a null part into the text "null".
        holder.mContacts.setText(since.getContact() + ":" + since.getTel());
        holder.mAddress.setText(since.getAdder());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Private view fields set in initView and written directly by the enclosing adapter's
     * onBindViewHolder.
     */
    public static class SinceViewHolder extends BaseViewHolder {


        private TextView mName;
        private TextView mContacts;
        private TextView mAddress;


        public SinceViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        @Override
        public void initView() {
            mName = $(R.id.Name);
            mContacts = $(R.id.Contacts);
            mAddress = $(R.id.Address);
        }
    }

}
