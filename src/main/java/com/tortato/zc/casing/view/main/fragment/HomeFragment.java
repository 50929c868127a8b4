/*
 * Builds the home screen: an eight-entry menu grid, two auto-advancing image carousels, a rotating
 * one-line notice, a list of oil price rows and a two-column goods list that pages in as the outer
 * scroll view reaches its bottom. The presenter built in onCreate is reached through $p, and
 * results come back through the IHomeView load* callbacks below. go(), onLoadMore, loadIndexGoods
 * and LoadMoreListener share currentPage and the listener's isLoading/isLoadingAll flags so only
 * one page request is in flight at a time. Scroll offsets drive the toolbar colour and the search
 * bar's alpha. A Timer runs the notice rotation and is cancelled in onDestroy.
 */
package com.tortato.zc.casing.view.main.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarForPresenterFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.http.image.ImageCacheManager;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.widget.BadgeView;
import com.bellevex.phj.android.widget.GridMenusView;
import com.bellevex.phj.android.widget.GuideView;
import com.bellevex.phj.android.widget.recyclerview.decoration.SpacesItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.layoutManager.AdaptiveStaggeredGridLayoutManager;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.bellevex.phj.android.widget.scrollview.CallBackScrollView;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.model.vo.OildynamicsVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.main.IHomePresenter;
import com.tortato.zc.casing.presenter.main.impl.HomePresenter;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.card.activity.OilCardMainActivity;
import com.tortato.zc.casing.view.functional.card.activity.RechargeActivity;
import com.tortato.zc.casing.view.functional.gasStation.activity.GasStationSearchActivity;
import com.tortato.zc.casing.view.functional.integral.activity.MyIntegralActivity;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.CommonProblemActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageCenterActivity;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.activity.SubmitOpinionActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.MyConsumeRecordActivity;
import com.tortato.zc.casing.view.main.adapter.HomeIndexGoodAdapter;
import com.tortato.zc.casing.view.main.iv.IHomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseToolBarForPresenterFragment<IHomePresenter> implements IHomeView, GridMenusView.OnMenuClickListener, View.OnClickListener, BaseViewHolder.OnItemClickListener {
    //Layout
    private RelativeLayout searchLayout;
    private RelativeLayout mSearch;
    private GuideView mGuideView;
    private GridMenusView mGridMenusView;
    private RecyclerView mRecyclerView;
    private CallBackScrollView mScrollView;
    //加载布局
    private FrameLayout mLoading;
    private LinearLayout mMessage;
    private BadgeView mBadgeView;
    private FrameLayout mMessageIcon;
    private LinearLayout layOilsDynamicLayout;
    private GuideView guidePromotions;
    private AdaptiveStaggeredGridLayoutManager mLayoutManager;
    private HomeIndexGoodAdapter mAdapter;
    private LoadMoreListener loadMoreListener;

    /**
     * Kept so a banner click can map its position back to the item; replaced as a whole on each
     * loadAdvertImages call.
     */
    private List<HomeImageNavVo> homeImages;
    /**
     * Kept for the same position-to-item lookup in the promotion carousel; replaced on each
     * loadPromotions call.
     */
    private List<MessageVo> promotions;

    /**
     * Recreated on every loadDynamic call after the previous one is cancelled, so only one notice
     * rotation runs at a time.
     */
    private Timer timer;
    private DynamicTimer dynamicTimer;

    //分页查询
    private int currentPage = 1;
    /**
     * Page size sent with every goods request; currentPage starts at 1, rises in onLoadMore and
     * drops back in loadIndexGoods when a later page fails.
     */
    private int pageCount = 10;

    /**
     * Re-read from MyApplication on each banner click rather than cached once, so a login made
     * after this screen opened is picked up.
     */
    private SessionUserVo user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter gets this fragment and the host activity and is handed to the base class;
        // it is then used below as $p.
        super.onCreate(savedInstanceState, new HomePresenter(this, getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the badges reflect messages read on other screens.
        initUnreadMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its background thread; without this the rotation would keep
        // posting to a detached view.
        if (timer != null) {
            timer.cancel();
        }
        if (dynamicTimer != null) {
            dynamicTimer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater.inflate(R.layout.fragment_main_home, null, false));
    }

    @Override
    protected void initView() {
        searchLayout = $(R.id.Search);
        mGuideView = $(R.id.GuideView);
        mScrollView = $(R.id.ScrollView);
        mGridMenusView = $(R.id.GridMenusView);
        guidePromotions = $(R.id.Promotions);
        mSearch = $(R.id.Search);
        mMessage = $(R.id.Message);
        mBadgeView = $(R.id.MessageBadge);
        mMessageIcon = $(R.id.MessageIcon);
        // Starts with empty text; initUnreadMessage only shows or hides this badge.
        mBadgeView.setText("");
        layOilsDynamicLayout = $(R.id.OilsDynamicLayout);

        // The first argument is the id onMenuClick switches on, so changing it changes which
        // screen opens and whether login is required (ids 1 to 4).
        mGridMenusView.addItem(1, R.drawable.main_menu_oircard, R.mipmap.main_menu_oircard, "油卡");
        mGridMenusView.addItem(2, R.drawable.main_menu_recharge, R.mipmap.main_menu_recharge, "充值");
        mGridMenusView.addItem(3, R.drawable.main_menu_integral, R.mipmap.main_menu_integral, "积分");
        mGridMenusView.addItem(4, R.drawable.main_menu_consumption, R.mipmap.main_menu_consumption, "消费");
        mGridMenusView.addItem(5, R.drawable.main_menu_message, R.mipmap.main_menu_message, "消息");
        mGridMenusView.addItem(6, R.drawable.main_menu_opinion, R.mipmap.main_menu_opinion, "意见");
        mGridMenusView.addItem(7, R.drawable.main_menu_help, R.mipmap.main_menu_help, "帮助");
        mGridMenusView.addItem(8, R.drawable.main_menu_setting, R.mipmap.main_menu_setting, "设置");

        mRecyclerView = $(R.id.RecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        // Adds a 2dp gap around each goods card, converted to pixels for the current density.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(getContext(), 2)));
        // 两列，纵向
        mLayoutManager = new AdaptiveStaggeredGridLayoutManager(2, AdaptiveStaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is off, so the outer CallBackScrollView does all scrolling and its
        // bottom callback, not the RecyclerView, drives paging.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLoading = $(R.id.Loading);
    }

    @Override
    protected void initValue() {
        // Starts empty, so the first go() sees zero items and requests page 1.
        mAdapter = new HomeIndexGoodAdapter(getContext(), new ArrayList<GoodVo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mMessage.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mGridMenusView.setOnMenuClickListener(this);
        mScrollView.setOnScrollListener(new MyOnScrollListener());
        // GuideView
        mGuideView.setOnPageClickListener(new GuideView.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                user = MyApplication.getInstance().getUserInfo();
                HomeImageNavVo homeImage = homeImages.get(position);
                // Parameters are appended with '&', so the stored URL must already carry a query
                // string; for example '...?id=3' becomes '...?id=3&usercode=U&cardnumber=C' for a
                // logged-in user and stays unchanged otherwise.
                String url = homeImage.getUrl().toString();
                if (user != null) {
                    url += "&usercode=" + user.getUserCode() + "&cardnumber=" + user.getCardNumber();
                }
                Log.e("推广活动url", url + "");
                Bundle bundle = new Bundle();
                bundle.putString("Title", homeImage.getTitle());
                bundle.putString("Url", url);
                new GoByBack(HomeFragment.this, WebViewActivity.class).setBundle(bundle).to();
            }
        });
        loadMoreListener = new LoadMoreListener();
        // Kept in a field so loadIndexGoods can report completion to it.
        mScrollView.setOnScrollToBottomLintener(loadMoreListener);
        mAdapter.setOnItemClickListener(this);
        // 消息推广
        guidePromotions.setOnPageClickListener(new GuideView.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Position indexes the list last passed to loadPromotions, which was also used to
                // build the pages in the same order.
                MessageVo message = promotions.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Message", message);
                new GoByBack(HomeFragment.this, MessageDetailsActivity.class).setBundle(bundle).to();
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

    @Override
    protected void go() {
        super.go();
        // Goods load only when the list is empty, so coming back to this fragment keeps the loaded
        // pages and currentPage instead of reloading.
        if (mAdapter.getItemCount() == 0) {
            $p.getIndexGoods(currentPage, pageCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Message://消息
                new GoByBack(this, MessageCenterActivity.class).to();
                break;
            case R.id.Search://搜索
                new GoByBack(this, GasStationSearchActivity.class).to();
                break;
        }
    }

    @Override
    public void onMenuClick(View v) {
        // Oil card, recharge, points and consumption (ids 1 to 4) need a logged-in user; when
        // verifyLogin fails the login screen is shown and nothing else opens. Ids 5 to 8 always
        // navigate.
        if ((v.getId() == 1 || v.getId() == 2 || v.getId() == 3 || v.getId() == 4) && !MyApplication.getInstance().verifyLogin()) {
            MyApplication.getInstance().showLogin();
        } else {
            switch (v.getId()) {
                case 1:
                    new GoByBack(this, OilCardMainActivity.class).to();
                    break;
                case 2:
                    new GoByBack(this, RechargeActivity.class).to();

                    break;
                case 3:
                    new GoByBack(this, MyIntegralActivity.class).to();
                    break;
                case 4:
                    new GoByBack(this, MyConsumeRecordActivity.class).to();
                    break;
                case 5:
                    new GoByBack(this, MessageCenterActivity.class).to();
                    break;
                case 6:
                    new GoByBack(this, SubmitOpinionActivity.class).to();
                    break;
                case 7:
                    new GoByBack(this, CommonProblemActivity.class).to();
                    break;
                case 8:
                    new GoByBack(this, SystemSettingActivity.class).to();
                    break;
            }
        }
    }

    /**
     * GuideView
     *
     * @param images
     */
    @Override
    public void loadAdvertImages(List<HomeImageNavVo> images) {
        this.homeImages = images;
        // Old pages are removed first so repeated calls replace the carousel instead of extending
        // it.
        mGuideView.removeAllItem();
        for (HomeImageNavVo image : images) {
            ImageView img = mGuideView.createImageView();
            mGuideView.addItem(img);
            // Each banner is decoded at full screen width by 170dp; for example 1080px wide and
            // 510px high at 3x density.
            int width = ScreenUtil.getScreenWidth(getContext());
            int height = DensityUtil.dp2px(getContext(), 170);
            // The same placeholder serves while loading and on error; images are cached under the
            // "/homenav/" folder.
            ImageCacheManager.getInstance().loadImage("http://mobile.example/" + image.getImage(), img, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/homenav/");
        }
        mGuideView.show();
        // Pages advance every 3000 ms.
        mGuideView.startTimer(3000);
    }

    @Override
    public void loadPromotions(List<MessageVo> promotions) {
        this.promotions = promotions;
        guidePromotions.removeAllItem();
        for (MessageVo message : promotions) {
            ImageView img = guidePromotions.createImageView();
            guidePromotions.addItem(img);
            int width = ScreenUtil.getScreenWidth(getContext());
            int height = DensityUtil.dp2px(getContext(), 120);
            // Promotions are 120dp high and cached apart from banners under "/promotion/".
            ImageCacheManager.getInstance().loadImage("http://mobile.example/" + message.getPath(), img, R.mipmap.main_advert_defuat_image, R.mipmap.main_advert_defuat_image, width, height, "/promotion/");
        }
        guidePromotions.show();
        guidePromotions.startTimer(3000);
    }

    @Override
    public void loadDynamic(List<MessageVo> messages) {
        // 缓存和网络各来一次，先停掉上一个定时器
        if (timer != null) {
            timer.cancel();
        }
        // First tick after 100 ms, then every 5 s; with three messages the notice shows items 0,
        // 1, 2, 0 at 0.1 s, 5.1 s, 10.1 s and 15.1 s.
        dynamicTimer = new DynamicTimer(messages);
        timer = new Timer();
        timer.schedule(dynamicTimer, 100, 5 * 1000);
    }

    @Override
    public void loadOilDynamics(List<OildynamicsVo> oilDynamics) {
        // Cleared first so each call replaces the rows rather than adding to them.
        layOilsDynamicLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        for (OildynamicsVo oilDynamic : oilDynamics) {
            view = null;
            // Type 1 uses the rise layout and type 0 the drop layout; any other type gets no view
            // and is skipped.
            if (oilDynamic.getType() == 1) {
                view = inflater.inflate(R.layout.item_oils_dynamic_rise, null);
            } else if (oilDynamic.getType() == 0) {
                view = inflater.inflate(R.layout.item_oils_dynamic_drop, null);
            }
            if (view != null) {
                TextView oilName = view.findViewById(R.id.OilsName);
                TextView oilPrice = view.findViewById(R.id.OilsPrice);
                oilName.setText(oilDynamic.getName());
                oilPrice.setText(oilDynamic.getPrice());
                layOilsDynamicLayout.addView(view);
            }
        }
    }

    /**
     * 动态消息定时器
     */
    class DynamicTimer extends TimerTask {
        private List<MessageVo> dynamics;
        private TextView mTextView;
        /**
         * Starts at -1 so the first run() moves it to 0 and shows the first message.
         */
        private int index = -1;
        private ObjectAnimator animatorTop;

        public DynamicTimer(List<MessageVo> messages) {
            this.dynamics = messages;
            // Looked up through getView(), so loadDynamic has to run while the fragment's view
            // exists.
            this.mTextView = getView().findViewById(R.id.Notice);
            // 文字 上进
            this.animatorTop = ObjectAnimator.ofFloat(mTextView, "translationY", mTextView.getHeight(), 0);
            // The start offset is the text view's height read at this point, so the text slides up
            // from one line below to its rest position over 300 ms.
            this.animatorTop.setDuration(300);
            this.animatorTop.setInterpolator(new AccelerateInterpolator());
            // The tag holds the message currently shown, set by the handler on each tick, so a
            // click opens whichever notice is visible.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageVo message = (MessageVo) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Message", message);
                    new GoByBack(HomeFragment.this, MessageDetailsActivity.class).setBundle(bundle).to();
                }
            });
        }

        /**
         * run() executes on the Timer's thread and only posts here; this Handler is bound to the
         * looper of the thread that builds the task, so the view updates happen on that thread.
         */
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Overriding dispatchMessage sends every message here regardless of what.
                mTextView.clearAnimation();
                MessageVo message = (MessageVo) msg.obj;
                mTextView.setText(message.getTitle());
                mTextView.setTag(message);
                animatorTop.start();
            }
        };

        @Override
        public void run() {
            index++;
            // Wraps to the start; with two messages the indexes go 0, 1, 0, 1.
            if (index >= dynamics.size()) {
                index = 0;
            }
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = dynamics.get(index);
            handler.sendMessage(message);
        }
    }

    public void onLoadMore() {
        // Incremented before the request; loadIndexGoods steps it back if that page fails so the
        // next bottom reach asks for it again.
        this.currentPage++;
        $p.getIndexGoods(currentPage, pageCount);
    }

    @Override
    public void loadIndexGoods(Action action) {
        if (action.isSuccess()) {
            // A result is appended only when the list is empty or it is a later page; a page-1
            // result arriving while goods are already shown is ignored, so the first page is not
            // added twice.
            if (mAdapter.getItemCount() == 0 || ((PageResult<GoodVo>) action.getData()).currentPage > 1) {
                // Clearing happens only while this fragment is still on page 1, which here means
                // the list was empty or is being rebuilt from the first page.
                if (this.currentPage == 1) {
                    mAdapter.clear();
                }
                PageResult<GoodVo> result = action.getData();
                // Compared with this fragment's page, not the result's; with totalPage 3 the
                // listener stops loading once page 3 arrives.
                if (this.currentPage == result.totalPage) {
                    loadMoreListener.loadAllComplete();
                }
                List<GoodVo> messages = result.datas;
                mAdapter.append(messages);
            }
        } else if (this.currentPage > 1) {
            // 加载失败，下次重新加载这一页
            this.currentPage--;
        }
        // Runs on success and failure alike so the loading flag is released and a failed page can
        // be retried on the next bottom reach.
        loadMoreListener.loadMoreComplete();
    }

    /**
     * 加载更多监听器
     */
    class LoadMoreListener implements CallBackScrollView.OnScrollToBottomListener {

        /**
         * Set before a request and cleared in loadMoreComplete, blocking repeated bottom callbacks
         * from firing parallel requests.
         */
        boolean isLoading = false;
        /**
         * Once true it is never reset, so no further pages are requested for this fragment.
         */
        boolean isLoadingAll = false;

        @Override
        public void onScrollBottomListener(boolean isBottom) {
            // Loads only at the bottom, with no request pending and more pages left.
            if (isBottom && !isLoading && !isLoadingAll) {
                isLoading = true;
                mLoading.setVisibility(View.VISIBLE);
                // 加载更多
                HomeFragment.this.onLoadMore();
            }
        }

        // 加载完成
        public void loadMoreComplete() {
            this.isLoading = false;
            // INVISIBLE keeps the indicator's space for the next load, while loadAllComplete uses
            // GONE to drop it for good.
            mLoading.setVisibility(View.INVISIBLE);
        }

        // 全部加载完成
        public void loadAllComplete() {
            this.isLoadingAll = true;
            mLoading.setVisibility(View.GONE);
            //设置滚动监听为空
            mScrollView.setOnScrollToBottomLintener(null);
        }
    }

    /**
     * 滚动Listener
     */
    class MyOnScrollListener implements CallBackScrollView.OnScrollListener {

        /**
         * Stays 0 until first computed in onScroll, and is recomputed there while it is still 0.
         */
        private float topHeight = 0;
        /**
         * Tracks which colour animation last ran, so each threshold crossing starts an animation
         * once rather than on every scroll event.
         */
        private int status = 0; //  0 透明    1 不透明

        // ToolBar 出现
        private ObjectAnimator showAnimator = ObjectAnimator.ofInt(toolbar, "backgroundColor", Color.TRANSPARENT, ResourcesUtil.getColor(R.color.colorPrimary));
        // ToolBar 消失
        private ObjectAnimator hideAnimator;

        public MyOnScrollListener() {
            showAnimator.setInterpolator(new DecelerateInterpolator());
            showAnimator.setDuration(1000);
            // ArgbEvaluator blends each colour channel; without it ofInt would interpolate the
            // packed colour ints as plain numbers and pass through unrelated colours.
            showAnimator.setEvaluator(new ArgbEvaluator());
            hideAnimator = ObjectAnimator.ofInt(toolbar, "backgroundColor", ResourcesUtil.getColor(R.color.colorPrimary), Color.TRANSPARENT);
            hideAnimator.setInterpolator(new DecelerateInterpolator());
            hideAnimator.setDuration(1000);
            hideAnimator.setEvaluator(new ArgbEvaluator());
        }

        @Override
        public void onScroll(int scrollY) {
            if (topHeight == 0) {
                // The distance the banner scrolls before its bottom meets the toolbar's bottom
                // edge; for example a 510px banner under a 150px toolbar gives 360.
                topHeight = (float) mGuideView.getHeight() - getToolBarHeight();
            }
            // With topHeight 360, scrollY 180 gives 0.5 and is clamped to 0.6 below; scrollY 400
            // gives about 1.11 and is clamped to 1.
            float alpha = scrollY / topHeight;
            // The toolbar turns opaque only past topHeight + 1 and transparent again only at
            // scrollY 0 or less; between those offsets status is kept, so small scrolls do not
            // toggle it.
            if (scrollY > topHeight + 1) {
                if (status == 1) {
                    return;
                }
                status = 1;
                // The opposite animator is cancelled first so two animations never drive the
                // background colour at the same time.
                hideAnimator.cancel();
                showAnimator.start();
            } else if (scrollY <= 0) {
                if (status == 0) {
                    return;
                }
                status = 0;
                showAnimator.cancel();
                hideAnimator.start();
            }
            // Clamps the search bar between 60% and fully opaque.
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0.6f) {
                alpha = 0.6f;
            }
            // Skips setAlpha when the bar already sits at the same limit (1 or 0.6), avoiding
            // redundant redraws while scrolling beyond either end.
            if (alpha != 1 || searchLayout.getAlpha() != 1) {
                if (alpha != 0.6f || searchLayout.getAlpha() != 0.6f) {
                    searchLayout.setAlpha(alpha);
                    searchLayout.postInvalidate();
                }
            }
        }
    }

    public void initUnreadMessage() {
        // The count is read straight from the presenter and used for both the grid menu badge and
        // the toolbar message badge.
        int count = $p.getUnreadMessageCount();
        mGridMenusView.getItem(4).setBadge(count);
        // Only visibility changes here; a zero count hides the toolbar badge.
        if (count > 0) {
            mBadgeView.setVisibility(View.VISIBLE);
        } else {
            mBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current data, which holds every page appended so far.
        GoodVo good = mAdapter.getData(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("good", good);
        new Go(this, GoodDetailsActivity.class).setBundle(bundle).to();
    }
}
