/*
 * Feeds GoodVo items into the horizontal hot-goods strip that NormalGoodAdapter's header builds,
 * showing each item's square image, name, struck-through price, stock and integral value. append
 * and update both work on the list the constructor received and end with notifyDataSetChanged.
 * Rows come from item_hot_good and are held by HotGoodViewHolder, whose initView looks up the
 * views that onBindViewHolder fills.
 */
package com.tortato.zc.casing.view.main.adapter;

import android.content.Context;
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

public class HotGoodAdapter extends BaseAdapter<HotGoodAdapter.HotGoodViewHolder, GoodVo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's own list, not a copy; the header in NormalGoodAdapter passes a fresh empty
     * ArrayList.
     */
    private List<GoodVo> mDatas;

    public HotGoodAdapter(Context context, List<GoodVo> datas) {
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
    public HotGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_hot_good, parent, false);
        // Only the item-click listener is passed on; this row type has no custom-click buttons.
        return new HotGoodViewHolder(mView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(HotGoodViewHolder holder, final int position) {
        final GoodVo goodVo = mDatas.get(position);
        // Width and height are both 130 dp in pixels, so the image is requested as a square.
        int width = DensityUtil.dp2px(mContext, 130), height = width;
        ImageCacheManager.getInstance().loadImage("http://app.shop.example/" + goodVo.getImg(), holder.mIcon, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
        // Unlike the home card there is no synopsis line; this holder looks up no Title view.
        holder.mName.setText(goodVo.getName());
        holder.mMarketValue.setText(goodVo.getPrice());
        // Stock is joined with a fixed prefix and a unit suffix by plain string concatenation.
        holder.mStock.setText("剩余:"+goodVo.getStock()+"(件)");
        // Strike-through is set after the price text so it applies to the value just shown.
        MyViewHelper.setTextVieStrike(holder.mMarketValue);
        holder.mIndicator.setText(goodVo.getIntegral());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class HotGoodViewHolder extends BaseViewHolder {

        public ImageView mIcon;
        public TextView mName;
        public TextView mMarketValue;
        public TextView mIndicator;
        public TextView mStock;//剩余件数

        public HotGoodViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void initView() {
            mIcon = $(R.id.Icon);
            mName = $(R.id.Name);
            mMarketValue = $(R.id.Price);
            mIndicator = $(R.id.Indicator);
            mStock = $(R.id.Stock);
        }
    }
}
