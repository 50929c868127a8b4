/*
 * Shows the signed-in user's recharge records as a paged pull-to-refresh list. initView sets up
 * the list widget and initValue attaches an empty adapter and builds a RecyclerViewHelper around
 * it; initValue relies on mRecyclerView already being set by initView. go shows a loading
 * indicator and asks the helper to load. The helper calls back loadDatas with page numbers, which
 * go to the presenter. The presenter answers through getRechargeRecord, which closes the indicator
 * and gives the page, or an error text, back to the helper.
 */
package com.tortato.zc.casing.view.functional.card.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.RechargeRecordVo;
import com.tortato.zc.casing.presenter.functional.card.IRechargeRecordPresenter;
import com.tortato.zc.casing.presenter.functional.card.impl.RechargeRecordPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IRechargeRecordView;
import com.tortato.zc.casing.view.functional.integral.adapter.MyRechargeRecordAdapter;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseToolBarForPresenterActivity<IRechargeRecordPresenter> implements
        RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener, IRechargeRecordView {

    /**
     * This same adapter instance is handed to mRecyclerViewHelper in initValue, so the list and
     * the helper share one data source.
     */
    private MyRechargeRecordAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;
    private LinearLayoutManager mLayoutManager;

    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is passed as both presenter constructor arguments; because it implements
        // IRechargeRecordView, presenter results come back through getRechargeRecord.
        super.onCreate(savedInstanceState, new RechargeRecordPresenter(this, this));
        setContentView(R.layout.activity_recharge_record);
    }
    @Override
    protected void initView() {
        setTitle("充值详情");
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        //获取列表控件
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line_border)
                .size(1)
                .showFirstDivider()
                .build());

        //设置item是固定相同的大小，这样就不需要每次都去获取item的大小
        mRecyclerView.setHasFixedSize(true);
        // Vertical and not reversed, so the first record is drawn at the top.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        mAdapter = new MyRechargeRecordAdapter(this, new ArrayList<RechargeRecordVo>());
        // The adapter must be attached before the helper is built, since the helper is constructed
        // with this adapter and the list that shows it.
        mRecyclerView.setAdapter(mAdapter);
        //刷新、加载的方法都在这里面，使用SwipeRefreshLayout控件配合RecyclerView来展示下拉刷新的效果
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mMessageRecyclerView,
                mSwipeRefreshLayout, mAdapter, this).build();
    }
    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }
    @Override
    protected void go() {
        super.go();
        // The indicator shown here is closed only in getRechargeRecord, which closes it on both
        // success and failure.
        showLoading();
        mRecyclerViewHelper.loadDatas();
    }
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // currentPage and pageCount come from the helper for refreshes and further loads; the
        // reply reaches getRechargeRecord, not this method.
        $p.getRechargeRecord(currentPage,pageCount);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public <T> T getValue(int what) {
        // Every key gives null.
        return null;
    }

    @Override
    public void getRechargeRecord(Action action) {
        // Closing the indicator before the branch clears it whichever way the request ended.
        closeLoading();
        if (action.isSuccess()) {
            // Generic types are erased, so getData cannot check the element type. If the data
            // holds other items, the mismatch shows up later, where rows are read as
            // RechargeRecordVo.
            PageResult<RechargeRecordVo> result= action.getData();
            // The helper receives the whole page result and decides how the list is updated.
            mRecyclerViewHelper.loadComplete(result);

        } else {
            // On failure the helper gets a fixed "load failed" text in place of the page.
            mRecyclerViewHelper.loadError("加载失败");
        }
    }

}
