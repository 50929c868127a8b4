/*
 * Lists common questions in a paged, pull-to-refresh list and opens a detail screen for the tapped
 * item. RecyclerViewHelper asks this activity for pages through loadDatas, which forwards the
 * request to the presenter. The presenter answers through loadCommonProblem, which hands the page
 * back to the helper or reports an error. The adapter starts empty and is filled only through the
 * helper.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.presenter.functional.system.ICommonProblemPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.CommonProblemPresenter;
import com.tortato.zc.casing.view.functional.system.adapter.MessageAdapter;
import com.tortato.zc.casing.view.functional.system.iv.ICommonProblemView;

import java.util.ArrayList;

public class CommonProblemActivity extends BaseToolBarForPresenterActivity<ICommonProblemPresenter>
        implements ICommonProblemView, RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener {

    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built with this activity as its view, so its results come back through
        // the ICommonProblemView callbacks below.
        super.onCreate(savedInstanceState, new CommonProblemPresenter(this, this));
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    protected void initView() {
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a 1-unit divider above the first row and between every row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line_border)
                .size(1)
                .showFirstDivider()
                .build());
        //对RecyclerView进行配置
        mRecyclerView.setHasFixedSize(true);
        // The list scrolls vertically and is not reversed.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        setTitle("常见问题");
        // The adapter must exist before the helper is built, because the helper is given the same
        // adapter to fill.
        mAdapter = new MessageAdapter(this, new ArrayList<MessageVo>());
        mRecyclerView.setAdapter(mAdapter);
        // The helper ties the list, the refresh layout and the adapter together, and uses this
        // activity as its page source.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mMessageRecyclerView, mSwipeRefreshLayout,
                mAdapter, this).build();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * The first load shows the loading indicator, which loadCommonProblem closes on both success
     * and failure.
     */
    @Override
    protected void go() {
        super.go();
        showLoading();
        mRecyclerViewHelper.loadDatas();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    /**
     * The tapped row's MessageVo is put in the bundle under the key "Message" and passed to
     * MessageDetailsActivity.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Message", mAdapter.getData(position));
        new GoByBack(this, MessageDetailsActivity.class).setBundle(bundle).to();
    }

    /**
     * Called by the helper with the page number and page size; the result arrives later in
     * loadCommonProblem.
     */
    @Override
    public void loadDatas(int currentPage, int pageCount) {
        $p.getCommonProblem(currentPage, pageCount);
    }

    /**
     * On success the data is read as a PageResult of MessageVo; on failure the helper shows a
     * fixed error text.
     */
    @Override
    public void loadCommonProblem(Action action) {
        closeLoading();
        if (action.isSuccess()) {
            PageResult<MessageVo> result = action.getData();
            mRecyclerViewHelper.loadComplete(result);
        } else {
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
