/*
 * Shows the user's own page: a profile header with name, avatar, city, balance, points and last
 * login, above a menu list of account screens. initValue builds the menu rows with dividers, and
 * initUserInfo fills the header from the session user held by MyApplication. On each resume the
 * header is reset and refreshed, and balance and points are requested; showBalance and
 * showIntegral write the answers into the session user, save it, and redraw.
 * PullPushLayoutListener follows the collapsing header, shrinking the large avatar, growing a
 * small toolbar avatar, and fading the toolbar in while the settings button fades out.
 */
package com.tortato.zc.casing.view.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarForPresenterFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.util.DateUtil;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.widget.CircleImageView;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.layoutManager.AdaptiveLinearLayoutManager;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.bellevex.phj.android.widget.scrollview.PullPushLayout;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.main.IMyPresenter;
import com.tortato.zc.casing.presenter.main.impl.MyPresenter;
import com.tortato.zc.casing.view.common.adapter.ImageSettingItemAdapter;
import com.tortato.zc.casing.view.functional.card.activity.OilCardMainActivity;
import com.tortato.zc.casing.view.functional.integral.activity.MyIntegralActivity;
import com.tortato.zc.casing.view.functional.system.activity.CustomerServiceActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageCenterActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.functional.user.activity.UserInfoActivity;
import com.tortato.zc.casing.view.main.iv.IMyView;

/**
 * 我的
 */
public class MyFragment extends BaseToolBarForPresenterFragment<IMyPresenter>
        implements IMyView,
        BaseViewHolder.OnItemClickListener {
    /**
     * Starting alpha of the settings button background, and the slide alpha at which that
     * background becomes fully transparent.
     */
    private int alphaMax = 180;

    private PullPushLayout mLayout;
    private PullPushLayoutListener mPullPushLayoutListener;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private ImageSettingItemAdapter mAdapter;
    private AdaptiveLinearLayoutManager mLayoutManager;

    private ImageView mSetting;
    private CircleImageView mHeadPortrait;
    private CircleImageView mTitleHeadPortrait;
    private TextView mCityName;
    private TextView mNickName;
    private TextView mBalance;
    private TextView mIntegral;
    private TextView mLastLoginTime;
    private Drawable bgSettingDrawable;
    /**
     * The session user cached from MyApplication; showBalance and showIntegral write into it, so
     * they rely on it being non-null.
     */
    private SessionUserVo user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new MyPresenter(this, getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls the header back to its expanded state before redrawing, so the avatar sizes
        // start from the top again.
        mLayout.scrollTo(0, 0);
        initUserInfo();
        // Balance and points are fetched on every resume; their results arrive in showBalance and
        // showIntegral.
        $p.getBalance();
        $p.getIntegral();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the header is reset and the user info redrawn, but balance and
        // points are not requested again here.
        if (!hidden) {
            mLayout.scrollTo(0, 0);
            mLayout.initView();
            initUserInfo();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater.inflate(R.layout.fragment_main_my, container, false));
    }

    @Override
    protected void initView() {
        mLayout = $(R.id.PullPushLayout);
        mSetting = $(R.id.Setting);
        mTitle = $(R.id.Title);
        // 设置按钮
        bgSettingDrawable = mSetting.getBackground();
        bgSettingDrawable.setAlpha(alphaMax);

        mHeadPortrait = $(R.id.HeadPortrait);
        mTitleHeadPortrait = $(R.id.TitleHeadPortrait);
        mCityName = $(R.id.CityName);
        mNickName = $(R.id.NickName);
        mBalance = $(R.id.Balance);
        mIntegral = $(R.id.Integral);
        mLastLoginTime = $(R.id.LastLoginTime);


        mRecyclerView = $(R.id.RecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).showFirstDivider().build());

        mLayoutManager = new AdaptiveLinearLayoutManager(getContext(), AdaptiveLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initValue() {
        user = MyApplication.getInstance().getUserInfo();
        // Reusing the adapter and clearing it keeps rows from being added twice when initValue
        // runs again.
        if (mAdapter != null) {
            mAdapter.clear();
        } else {
            mAdapter = new ImageSettingItemAdapter(getContext());
// 设置适配器
            mRecyclerView.setAdapter(mAdapter);
        }

        // With no user, isComplete stays false, so the "please complete your info" hint is shown.
        boolean isComplete = false;
        if (user != null) {
            isComplete = user.isComplete();
        }
        // 给适配器添加数据
        mAdapter.addDivision();
        mAdapter.addItem(R.mipmap.main_my_user_icon, "个人信息", isComplete ? null : "请完善您的个人信息");
        mAdapter.addItem(R.mipmap.main_my_card_icon, "我的油卡");
        mAdapter.addItem(R.mipmap.main_my_integral_icon, "我的积分");
        mAdapter.addDivision();
        mAdapter.addItem(R.mipmap.main_my_buy_icon, "我的消费");
        mAdapter.addItem(R.mipmap.main_my_message_icon, "我的消息");
        mAdapter.addDivision();
        mAdapter.addItem(R.mipmap.main_my_kf_icon, "客服中心");
        mAdapter.addDivision();
        mAdapter.refresh();
    }

    @Override
    protected void initListener() {
        mPullPushLayoutListener = new PullPushLayoutListener();
        // Header slide events from the PullPushLayout drive the avatar resizing and toolbar fading
        // in the listener.
        mLayout.setOnTouchEventMoveListenre(mPullPushLayoutListener);
        mAdapter.setOnItemClickListener(this);

        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoByBack(MyFragment.this.getActivity(), SystemSettingActivity.class).to();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    class PullPushLayoutListener implements PullPushLayout.OnTouchEventMoveListenre {
        int bigHeadPortraitSize = 0;
        int smallHeadPortraitSize = 0;

        /**
         * Resizes avatars on messages: what 1 sets the large avatar to its full size times (1 -
         * ratio), what 2 sets the toolbar avatar to its full size times ratio; the ratio arrives
         * boxed as a Float in obj.
         */
        Handler handler = new Handler() {
            // 1: 缩放大头像，2: 缩放标题栏小头像
            @Override
            public void dispatchMessage(Message msg) {
                int what = msg.what;
                if (what == 1) {
                    float than = (float) msg.obj;
                    ViewGroup.LayoutParams layoutParams = mHeadPortrait.getLayoutParams();
                    layoutParams.width = layoutParams.height = (int) (bigHeadPortraitSize * (1 - than));
                    mHeadPortrait.requestLayout();
                } else if (what == 2) {
                    float than = (float) msg.obj;
                    ViewGroup.LayoutParams layoutParams = mTitleHeadPortrait.getLayoutParams();
                    layoutParams.width = layoutParams.height = (int) (smallHeadPortraitSize * than);
                    mTitleHeadPortrait.requestLayout();
                }
            }
        };

        public PullPushLayoutListener() {
            // Full avatar sizes converted from dp to pixels: 120 for the large header avatar, 42
            // for the toolbar one.
            bigHeadPortraitSize = DensityUtil.dp2px(MyFragment.this.getContext(), 120);
            smallHeadPortraitSize = DensityUtil.dp2px(MyFragment.this.getContext(), 42);
        }

        @Override
        public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
            // bigThan is how far the header has collapsed relative to its height minus two toolbar
            // heights: with header 600, toolbar 100 and current height 400, delta is 200 and
            // bigThan is 200 / 400 = 0.5, so the large avatar is drawn at 60 dp.
            int delta = mOriginalHeaderHeight - mHeaderHeight;
            float bigThan = (float) delta / (mOriginalHeaderHeight - toolbar.getHeight() * 2);
            if (bigThan < 1) {
                handler.sendMessage(handler.obtainMessage(1, bigThan));
            } else {
                // Once the header is at or below two toolbar heights, the small avatar grows
                // instead: current height 100 gives (200 - 100) / 200 = 0.5, so 21 dp.
                float smallThan = (float) (toolbar.getHeight() * 2 - mHeaderHeight) / (2 * toolbar.getHeight());
                handler.sendMessage(handler.obtainMessage(2, smallThan));
            }
            // A fully collapsed header (height 0) sets the toolbar avatar to its full size.
            if (delta == mOriginalHeaderHeight) {
                handler.sendMessage(handler.obtainMessage(2, 1f));
            }
        }

        @Override
        public void onSlideDown(int mOriginalHeaderHeight, int mHeaderHeight) {
            int delta = mOriginalHeaderHeight - mHeaderHeight;
            float bigThan = (float) delta / (mOriginalHeaderHeight - toolbar.getHeight() * 2);
            // When the header has shrunk past the large-avatar range, only the small avatar is
            // resized, using the same ratio as onSlideUp.
            if (bigThan >= 1) {
                float smallThan = (float) (toolbar.getHeight() * 2 - mHeaderHeight) / (2 * toolbar.getHeight());
                handler.sendMessage(handler.obtainMessage(2, smallThan));
            } else {
                handler.sendMessage(handler.obtainMessage(1, bigThan));
                // Inside the large-avatar range the toolbar avatar is set to zero size so only the
                // large one shows.
                handler.sendMessage(handler.obtainMessage(2, 0f));
            }
        }

        @Override
        public void onSlide(int alpha) {
            // The settings background fades as the toolbar darkens: alpha 60 leaves it at 120, and
            // any alpha of 180 or more clamps it to 0.
            int alphaReverse = alphaMax - alpha;
            if (alphaReverse < 0) {
                alphaReverse = 0;
            }
            bgSettingDrawable.setAlpha(alphaReverse);

            // The alpha becomes the two-digit hex alpha byte of an ARGB colour string: alpha 10
            // gives "a", padded to "0a", giving "#0a1f8d3f".
            String temp = Integer.toHexString(alpha);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            String colorStr = "#" + temp + "1f8d3f";
            toolbar.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Info, oil card, points and consumption rows need a logged-in user; messages and service
        // open without the check.
        if (position == 1 || position == 2 || position == 3 || position == 5) {
            // 未登录时，请求先登录
            if (!MyApplication.getInstance().verifyLogin()) {
                MyApplication.getInstance().showLogin();
                return;
            }
        }

        switch (position) {
            case 1:
                new GoByBack(this, UserInfoActivity.class).to();
                break;
            case 2:
                new GoByBack(this, OilCardMainActivity.class).to();
                break;
            case 3:
                new GoByBack(this, MyIntegralActivity.class).to();
                break;
            case 5:
                new GoByBack(this, MyConsumeRecordActivity.class).to();
                break;
            case 6:
                new GoByBack(this, MessageCenterActivity.class).to();
                break;
            case 8:
                new GoByBack(this, CustomerServiceActivity.class).to();
                break;
            default:
                break;
        }
    }

    private void initUserInfo() {
        user = MyApplication.getInstance().getUserInfo();

        if (user != null) {
            // 个人信息
            if (StringUtil.isEmpty(user.getTrueName())) {
                mNickName.setText(user.getUserName());
            } else {
                mNickName.setText(user.getTrueName());
            }
            // 用户头像
            if ("2".equals(user.getSex())) {
                mHeadPortrait.setImageResource(R.mipmap.user_default_head_portrait_female);
                mTitleHeadPortrait.setImageResource(R.mipmap.user_default_head_portrait_female);
            } else {
                mHeadPortrait.setImageResource(R.mipmap.user_default_head_portrait);
                mTitleHeadPortrait.setImageResource(R.mipmap.user_default_head_portrait);
            }

            mCityName.setText($p.getNowCityName());
            mBalance.setText(user.getBalance() + "元");
            mIntegral.setText(user.getIntegral() + "分");
            if (!StringUtil.isEmpty(user.getLoginTime())) {
                // The stored login timestamp is formatted as year-month-day hour:minute; with no
                // timestamp the previous text is left as is.
                mLastLoginTime.setText("上次登录时间:" + DateUtil.timeStamp2Date(user.getLoginTime(), "yyyy-MM-dd HH:mm"));
            }

            boolean isComplete = false;
            if (user != null) {
                isComplete = user.isComplete();
            }

            // Row 1 is the personal-info row, so its hint is cleared or set to match whether the
            // profile is complete.
            if (isComplete) {
                mAdapter.getData(1).message = null;
            } else {
                mAdapter.getData(1).message = "请完善您的个人信息";
            }
        }
    }

    @Override
    public void showIntegral(Action action) {
        if (action.isSuccess()) {
            // The response data is stored as text for the points, then saved and redrawn.
            user.setIntegral(action.getData().toString());
            user.save();
            initUserInfo();
        }
    }

    @Override
    public void showBalance(Action action) {
        if (action.isSuccess()) {
            SessionUserVo sessionUserVo = action.getData();
            // Only balance and amount are copied from the returned user before saving and
            // redrawing.
            user.setBalance(sessionUserVo.getBalance());
            user.setAmount(sessionUserVo.getAmount());
            user.save();
            initUserInfo();
        }
    }
}
