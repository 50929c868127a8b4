/*
 * Shows points-detail records as a paged, pull-to-refresh list. onCreate gives the base activity
 * an IntegralMxPresenter bound to this view. initView wires the RecyclerView inside the
 * MessageRecyclerView, and initValue attaches an empty MyIntegralMxAdapter plus a
 * RecyclerViewHelper that gets this activity as its paging callback. go starts the first load: the
 * helper asks for a page through loadDatas, the presenter fetches it, and loadMyGasRecord hands
 * the helper either the page or an error.
 */
package com.tortato.zc.casing.view.functional.integral.activity;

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
import com.tortato.zc.casing.model.vo.GasRecordVo;
import com.tortato.zc.casing.presenter.functional.integral.IIntegralMxPresenter;
import com.tortato.zc.casing.presenter.functional.integral.impl.IntegralMxPresenter;
import com.tortato.zc.casing.view.functional.integral.adapter.MyIntegralMxAdapter;
import com.tortato.zc.casing.view.functional.integral.iv.IIntegralMxView;

import java.util.ArrayList;

public class IntegralMxActivity extends BaseToolBarForPresenterActivity<IIntegralMxPresenter> implements IIntegralMxView, RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener {
    private LinearLayoutManager mLayoutManager;
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHelper mRecyclerViewHelper;
    private MyIntegralMxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new IntegralMxPresenter(this, this));
        setContentView(R.layout.common_message_recyclerview);
    }

    @Override
    protected void initView() {
        setTitle("积分明细");
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // showFirstDivider also draws a line above the first record. MyIntegralActivity's list
        // starts with a header and leaves this out.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_border).size(1).showFirstDivider().build());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {

        // The adapter starts empty and rows arrive only through the helper. This needs
        // mRecyclerView, so initView must have run first.
        mAdapter = new MyIntegralMxAdapter(this, new ArrayList<GasRecordVo>());
        mRecyclerView.setAdapter(mAdapter);
        // The helper gets the list, the refresh layout, the adapter and this activity. It requests
        // pages through loadDatas and is told the outcome through loadComplete or loadError.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mMessageRecyclerView, mSwipeRefreshLayout, mAdapter, this).build();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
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
        // The indicator shown here is closed in loadMyGasRecord on both success and failure.
        showLoading();
        mRecyclerViewHelper.loadDatas();
    }

    @Override
    public void loadMyGasRecord(Action action) {
        // The indicator is closed before the result is checked, so a failed request doesn't leave
        // it showing.
        closeLoading();
        if (action.isSuccess()) {
            // On success the Action's data must be a PageResult; a payload of another type fails
            // at this assignment with a ClassCastException.
            PageResult<GasRecordVo> result = action.getData();
            mRecyclerViewHelper.loadComplete(result);
        } else {
            // The failure text means "load failed".
            mRecyclerViewHelper.loadError("加载失败");
        }
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // This is called with the page number and page size the helper chooses. The presenter's
        // reply comes back in loadMyGasRecord.
        $p.getGasRecordMessage(currentPage,pageCount);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
