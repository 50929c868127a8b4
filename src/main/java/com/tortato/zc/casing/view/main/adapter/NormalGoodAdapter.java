/*
 * Lists GoodVo items beneath a single header row that itself holds a horizontal, paged strip of
 * hot goods. Position 0 is always the header and positions 1..n map to mDatas indices 0..n-1, so
 * getItemCount adds one and onBindViewHolder subtracts one. Creating the header builds a
 * HeaderViewHolder, which sets up its own RecyclerView with a HotGoodAdapter and a
 * RecyclerViewHelper and then asks the helper to load data. The helper is given the holder as its
 * IRecyclerViewHelper, whose loadDatas queries IntegralMallModel and passes each reply to
 * loadHotGoods. Tapping a hot good opens GoodDetailsActivity for that item.
 */
package com.tortato.zc.casing.view.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.decoration.VerticalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.main.fragment.IntegralMallFragment;

import java.util.ArrayList;
import java.util.List;

public class NormalGoodAdapter extends BaseAdapter<RecyclerView.ViewHolder, GoodVo> {

    /**
     * View types returned by getItemViewType; only position 0 gets ITEM_TYPE_HEADER.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GoodVo> mDatas;
    /**
     * The most recently created header; it is replaced each time the RecyclerView asks for a new
     * header holder.
     */
    private HeaderViewHolder headerViewHolder;

    public NormalGoodAdapter(Context context, List<GoodVo> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public List<GoodVo> getDatas() {
        return mDatas;
    }

    @Override
    public GoodVo getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public void append(List<GoodVo> goodVos) {
        if (goodVos != null)
            mDatas.addAll(goodVos);
        notifyDataSetChanged();
    }

    @Override
    public void update(List<GoodVo> goodVos) {
        mDatas.clear();
        if (goodVos != null)
            mDatas.addAll(goodVos);
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<GoodVo> goodVos) {

    }

    @Override
    public void clear() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // A new header holder starts its own data load at once, so every header the RecyclerView
        // creates fetches hot goods again.
        if (viewType == ITEM_TYPE_HEADER) {
            headerViewHolder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.fragment_main_integral_mall_head, parent, false));
            // Needs mRecyclerViewHelper to be built by the time the constructor returns, otherwise
            // this call has no helper to use.
            headerViewHolder.mRecyclerViewHelper.loadDatas();
            viewHolder = headerViewHolder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_normal_good, parent, false);
            viewHolder = new NormalGoodViewHolder(view, onItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the header binds itself; content rows are shifted by one for it
        if (!(holder instanceof HeaderViewHolder)) {
            // Example: position 3 binds mDatas.get(2); position 0 never reaches here because that
            // holder is the header.
            final GoodVo goodVo = mDatas.get(position - 1);
            NormalGoodViewHolder normalGoodHolder = (NormalGoodViewHolder) holder;
            // Square image of 100 dp, smaller than the 130 dp used in the hot-goods strip.
            int width = DensityUtil.dp2px(mContext, 100), height = width;
            ImageCacheManager.getInstance().loadImage("http://app.shop.example/" + goodVo.getImg(), normalGoodHolder.mIcon, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
            normalGoodHolder.mName.setText(goodVo.getName());
            normalGoodHolder.mTitle.setText(goodVo.getSynopsis());
            normalGoodHolder.mMarketValue.setText(goodVo.getPrice());
            normalGoodHolder.mStock.setText("剩余:"+goodVo.getStock()+"(件)");
            MyViewHelper.setTextVieStrike(normalGoodHolder.mMarketValue);
            normalGoodHolder.mIndicator.setText(goodVo.getIntegral());
        }
    }

    @Override
    public int getItemCount() {
        // With an empty mDatas this is 1, so the header still shows.
        return getContentItemCount() + 1;
    }

    public int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives the header, while positions 1 and 2 give content rows for
        // mDatas indices 0 and 1.
        return position < 1 ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    public static class NormalGoodViewHolder extends BaseViewHolder {

        public ImageView mIcon;
        public TextView mName;
        public TextView mTitle;
        public TextView mMarketValue;
        public TextView mIndicator;
        public TextView mStock;//剩余件数

        public NormalGoodViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void initView() {
            mIcon = $(R.id.Icon);
            mName = $(R.id.Name);
            mTitle = $(R.id.Title);
            mMarketValue = $(R.id.Price);
            mIndicator = $(R.id.Indicator);
            mStock = $(R.id.Stock);
        }
    }

    /**
     * Non-static inner class so it can use the outer adapter's mContext; it serves as its strip's
     * IRecyclerViewHelper and as its item-click listener.
     */
    public class HeaderViewHolder extends BaseViewHolder implements RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener {

        public RecyclerViewHelper mRecyclerViewHelper;
        private RecyclerView mRecyclerView;
        private IIntegralMallModel model;
        private LinearLayoutManager mLayoutManager;
        private HotGoodAdapter mAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            model = new IntegralMallModel();
            model.setTag(IntegralMallFragment.class.getName());
        }

        @Override
        public void initView() {
            mRecyclerView = itemView.findViewById(R.id.RecyclerView);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext()).colorResId(R.color.line_border).size(1).build());
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);// 支持横向滑动
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The strip adapter starts from an empty list, and loaded pages reach it through
            // mRecyclerViewHelper.
            mAdapter = new HotGoodAdapter(mContext, new ArrayList<GoodVo>());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);

            // Page size is 5; the helper gets this holder so it can call back into loadDatas.
            mRecyclerViewHelper = new RecyclerViewHelper.Builder(mRecyclerView, mAdapter, this).setPageCount(5).build();
        }

        @Override
        public void loadDatas(int currentPage, int pageCount) {
            // The receiver hands every reply straight to loadHotGoods, whether it succeeded or
            // failed.
            model.getHotGoods(currentPage, pageCount, new ActionReceiver(){

                @Override
                public void receiveIng(Action action) {
                    loadHotGoods(action);
                }
            });
        }

        public void loadHotGoods(Action action) {
            if (action.isSuccess()) {
                PageResult<GoodVo> pageResult = action.getData();
                mRecyclerViewHelper.loadComplete(pageResult);
                // Checked after loadComplete, so the page number is the one the helper holds once
                // this result is handled; only a non-empty page 1 switches the header to
                // WRAP_CONTENT height with 15 dp bottom padding.
                if (pageResult.datas.size() > 0 && mRecyclerViewHelper.getCurrentPage() == 1) {
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setPadding(0, 0, 0, DensityUtil.dp2px(itemView.getContext(), 15));
                    itemView.setLayoutParams(params);
                }
            } else {
                // A failed reply only reports the error to the helper and leaves the header layout
                // untouched.
                mRecyclerViewHelper.loadError();
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // position comes from HotGoodAdapter, which has no header row, so it indexes that
            // adapter's list directly.
            GoodVo goodVo = mAdapter.getData(position);
            Bundle bundle = new Bundle();
            // Stored under the key "good" as a Parcelable, which GoodVo must implement for
            // putParcelable to accept it.
            bundle.putParcelable("good", goodVo);
            new Go(itemView.getContext(), GoodDetailsActivity.class).setBundle(bundle).to();
        }
    }
}
