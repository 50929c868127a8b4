/*
 * Shows GoodVo items as home-page product cards, each with an image, name, synopsis,
 * struck-through price, stock count and integral value. The adapter keeps the list passed in and
 * changes it in place: append adds to the end and clear empties it, and each is followed by
 * notifyDataSetChanged. onBindViewHolder loads the picture through ImageCacheManager from a fixed
 * base URL joined with the item's image path. It then fills the text views that
 * HomeIndexGoodViewHolder looks up in initView.
 */
package com.tortato.zc.casing.view.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.GoodVo;

import java.util.List;

public class HomeIndexGoodAdapter extends BaseAdapter<HomeIndexGoodAdapter.HomeIndexGoodViewHolder, GoodVo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so append and clear also change the list the caller passed
     * in.
     */
    private List<GoodVo> mDatas;

    public HomeIndexGoodAdapter(Context context, List<GoodVo> datas) {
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

    }

    @Override
    public void insert(List<GoodVo> goodVos) {

    }

    @Override
    public void clear() {
        // Empties the shared list itself, so the caller's list ends up empty as well.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeIndexGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_home_index_good, parent, false);
        return new HomeIndexGoodViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(HomeIndexGoodViewHolder holder, final int position) {
        final GoodVo goodVo = mDatas.get(position);
        // Target size is 160 by 140 dp, converted to pixels by DensityUtil for this device before
        // it is handed to the image loader.
        int width = DensityUtil.dp2px(mContext, 160), height = DensityUtil.dp2px(mContext, 140);
        // The same mipmap serves as both placeholder and error image, and the image path is
        // appended to the base URL as is, with no separator added.
        ImageCacheManager.getInstance().loadImage("http://app.shop.example/" + goodVo.getImg(), holder.mIcon, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
        Log.e("首页商品展示图片url", "http://app.shop.example/" + goodVo.getImg());
        holder.mName.setText(goodVo.getName());
        holder.mTitle.setText(goodVo.getSynopsis());
        holder.mMarketValue.setText(goodVo.getPrice());
        // Stock is shown between a fixed prefix and a unit suffix, built by string concatenation.
        holder.mStock.setText("剩余:"+goodVo.getStock()+"(件)");
        // Applied after setText so the strike-through marks the price text that was just set.
        MyViewHelper.setTextVieStrike(holder.mMarketValue);
        holder.mIndicator.setText(goodVo.getIntegral());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class HomeIndexGoodViewHolder extends BaseViewHolder {

        /**
         * Public so onBindViewHolder can set them directly; they are filled in initView from ids
         * inside item_home_index_good.
         */
        public ImageView mIcon;
        public TextView mName;
        public TextView mTitle;
        public TextView mMarketValue;
        public TextView mIndicator;
        public TextView mStock;//剩余件数

        public HomeIndexGoodViewHolder(View itemView, OnItemClickListener onItemClickListener) {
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
}
