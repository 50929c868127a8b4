/*
 * Shows the points-mall goods as a paged, pull-to-refresh vertical list with one header row.
 * initView builds the RecyclerView from the MessageRecyclerView wrapper, and initValue then needs
 * that view to attach an empty adapter and wrap it in a RecyclerViewHelper that uses this fragment
 * as its callback. go() starts loading; loadDatas forwards each page request through
 * getNormalGoods, and the answer comes back in loadNormalGoods, which either passes the page to
 * the helper or reports an error. Tapping a row opens the details screen for that good.
 */
package com.tortato.zc.casing.view.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarForPresenterFragment;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.presenter.main.IIntegralMallPresenter;
import com.tortato.zc.casing.presenter.main.impl.IntegralMallPresenter;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;
import com.tortato.zc.casing.view.main.adapter.NormalGoodAdapter;
import com.tortato.zc.casing.view.main.iv.IIntegralMallView;

import java.util.ArrayList;

/**
 * 积分商城
 */
public class IntegralMallFragment extends BaseToolBarForPresenterFragment<IIntegralMallPresenter>
        implements IIntegralMallView,
        RecyclerViewHelper.IRecyclerViewHelper,
        BaseViewHolder.OnItemClickListener {
    /**
     * The wrapper that holds the RecyclerView; initView takes mRecyclerView out of it, and the
     * helper gets the wrapper itself.
     */
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NormalGoodAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    // 配置数据和显示的帮助类
    private RecyclerViewHelper mRecyclerViewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates the presenter with this fragment as its view and passes it to the base class
        // along with the saved state.
        super.onCreate(savedInstanceState, new IntegralMallPresenter(this, getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_main_integral_mall);
    }

    @Override
    protected void initView() {
        // 设置标题
        setTitle(BaseToolBarFragment.TitleType.Center, "积分商城");

        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);

        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).build());
        // Fixed size lets RecyclerView skip relayout of itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        // 使用线性布局管理器
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // 设置适配器
        mAdapter = new NormalGoodAdapter(getContext(), new ArrayList<GoodVo>());
        // The adapter starts empty; rows only appear once the helper receives a loaded page.
        mRecyclerView.setAdapter(mAdapter);

        // The header count of 1 must match the position - 1 offset used in onItemClick, or taps
        // would open the wrong good.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(
                mMessageRecyclerView, mSwipeRefreshLayout, mAdapter, this)
                .setHeadViewCount(1)
                .build();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();

        // Starts the first page load after the base class's own go() step has run.
        mRecyclerViewHelper.loadDatas();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 第 0 项是头部视图
        if (position != 0) {
            // Position 0 is the header, so data index is position minus one: tapping position 3
            // opens the good at index 2.
            GoodVo good = mAdapter.getData(position - 1);
            Bundle bundle = new Bundle();
            // The details screen receives the good parcelled under the key "good".
            bundle.putParcelable("good", good);
            new Go(this, GoodDetailsActivity.class)
                    .setBundle(bundle)
                    .to();
        }
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Forwards the page number and page size unchanged to getNormalGoods; the result arrives
        // later in loadNormalGoods.
        $p.getNormalGoods(currentPage, pageCount);
    }

    @Override
    public void loadNormalGoods(Action action) {
        // A successful action carries a PageResult of goods for the helper to show; any failure
        // leaves the list to the helper's error handling.
        if (action.isSuccess()) {
            PageResult<GoodVo> result = action.getData();
            mRecyclerViewHelper.loadComplete(result);
        } else {
            mRecyclerViewHelper.loadError();
        }
    }

}
