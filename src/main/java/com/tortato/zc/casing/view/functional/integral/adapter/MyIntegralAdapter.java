/*
 * Feeds a RecyclerView whose first row is a header with the session user's points and links to
 * points details and consumption records, followed by one row per hot good. getItemViewType and
 * getItemCount put that header at position 0, so each content position is one more than its index
 * in mDatas, and onBindViewHolder subtracts one when reading. The header text is read from
 * MyApplication's session user at bind time, so updateHead shows a newly saved value. append and
 * update change the list handed to the constructor and then refresh every row.
 */
package com.tortato.zc.casing.view.functional.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.recyclerview.adapter.BaseAdapter;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.functional.integral.activity.IntegralMxActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;

import java.util.List;

public class MyIntegralAdapter extends BaseAdapter<RecyclerView.ViewHolder, GoodVo> {

    /**
     * The list is kept by reference, not copied. append and update change the caller's list, and
     * getDatas returns it directly.
     */
    private List<GoodVo> mDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyIntegralAdapter(Context mContext, List<GoodVo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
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
        // A null page leaves the list unchanged but still triggers a refresh.
        if (goodVos != null) {
            mDatas.addAll(goodVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void update(List<GoodVo> goodVos) {
        // The list is cleared before adding, so a null page leaves only the header row.
        mDatas.clear();
        if (goodVos != null) {
            mDatas.addAll(goodVos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insert(List<GoodVo> goodVos) {

    }

    @Override
    public void clear() {
    }

    //0为头部,1为内容
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    private HeaderViewHolder headerViewHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Inflated with attachToRoot false so the RecyclerView can attach the view itself.
            headerViewHolder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.activity_my_integral_head, parent, false));
            return headerViewHolder;
        } else {
            // Only goods rows receive the item click listener; the header holder is built without
            // it.
            return new HotGoodViewHolder(mLayoutInflater.inflate(R.layout.item_normal_good, parent, false), onItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            // The points are read on every bind, so the header shows the last value saved by
            // MyIntegralActivity.showIntegral.
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.myIntegral.setText(user.getIntegral());
        } else {
            // Content starts at position 1, so position 1 shows mDatas.get(0).
            GoodVo good = mDatas.get(position - 1);
            HotGoodViewHolder hotGoodHolder = (HotGoodViewHolder) holder;
            // The image is requested as a 100 dp square converted to device pixels. The same
            // placeholder is passed for both the loading and the failure images.
            int width = DensityUtil.dp2px(mContext, 100.0F);
            int height = width;
            // The good's img value is appended to a fixed image host prefix.
            ImageCacheManager.getInstance().loadImage("http://images.example/" + good.getImg(), hotGoodHolder.mIcon, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/good/");
            hotGoodHolder.mName.setText(good.getName());
            hotGoodHolder.mTitle.setText(good.getSynopsis());
            hotGoodHolder.mMarketValue.setText(good.getPrice());
            // Shows the remaining stock; for example, stock 5 becomes "剩余:5(件)".
            hotGoodHolder.mStock.setText("剩余:" + good.getStock() + "(件)");
            // The market price is struck through, and the points cost is shown in mIndicator.
            MyViewHelper.setTextVieStrike(hotGoodHolder.mMarketValue);
            hotGoodHolder.mIndicator.setText(good.getIntegral());
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the header, so an empty goods list still yields one row.
        return getContentItemCount() + 1;
    }

    public int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every later position is content.
        if (position < 1) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    public static class HotGoodViewHolder extends BaseViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public TextView mTitle;
        public TextView mMarketValue;
        public TextView mIndicator;
        public TextView mStock;

        public HotGoodViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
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
     * The class is inner, not static, because its click handlers use the adapter's mContext to
     * open the points-detail and consumption-record screens.
     */
    public class HeaderViewHolder extends BaseViewHolder {
        private TextView myIntegral;
        private TextView integralMx;
        private TextView integralRecord;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            myIntegral = $(R.id.Integral);
            integralMx = $(R.id.IntegralMx);
            integralRecord = $(R.id.IntegralRecord);

            integralMx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GoByBack(mContext, IntegralMxActivity.class).to();
                }
            });
            integralRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GoByBack(mContext, MyConsumeRecordActivity.class).to();
                }
            });
        }
    }

    /**
     * Rebinds every row, header included, after the session user's points change.
     */
    public void updateHead() {
        notifyDataSetChanged();
    }
}
