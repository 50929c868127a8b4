/*
 * Displays gas records as a paged list with swipe refresh, in the same layout as other record
 * screens. initView configures the inner RecyclerView and its layout manager. initValue attaches a
 * MyGasRecordAdapter over an empty list and builds a RecyclerViewHelper around the widgets and the
 * adapter. go shows a loading indicator and starts the first load. Through its IRecyclerViewHelper
 * method loadDatas(int, int), the fragment forwards page requests to the presenter;
 * loadMyGasRecord passes the page result or an error back to the helper. Each setup step reads
 * fields set by the one before, so the order matters.
 */
package com.tortato.zc.casing.view.functional.user.fragment;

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

import com.bellevex.phj.android.app.fragment.BaseForPresenterFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.GasRecordVo;
import com.tortato.zc.casing.presenter.functional.user.IMyGasRecordPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.MyGasRecordPresenter;
import com.tortato.zc.casing.view.functional.user.adapter.MyGasRecordAdapter;
import com.tortato.zc.casing.view.functional.user.iv.IMyGasRecordView;

import java.util.ArrayList;

public class MyGasRecordFragment extends BaseForPresenterFragment<IMyGasRecordPresenter> implements IMyGasRecordView, RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private RecyclerViewHelper mRecyclerViewHelper;
    private MyGasRecordAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The new presenter gets this fragment as its view and is handed to the base onCreate
        // along with savedInstanceState.
        super.onCreate(savedInstanceState, new MyGasRecordPresenter(this, getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied against
        // container. The view then goes to the base onCreateView.
        return super.onCreateView(inflater.inflate(R.layout.common_message_recyclerview, null));
    }

    @Override
    protected void initView() {
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray,R.color.colorPrimary);

        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a one-unit line_border divider between rows, and showFirstDivider places another
        // above the first row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.line_border).size(1).showFirstDivider().build());
        // Lets RecyclerView skip re-measuring itself when only its items change.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // Needs mRecyclerView from initView. The empty ArrayList is the list the adapter will fill
        // and clear.
        mAdapter = new MyGasRecordAdapter(getContext(),new ArrayList<GasRecordVo>());
        mRecyclerView.setAdapter(mAdapter);
        // The helper is given this fragment as its IRecyclerViewHelper, beside the two widgets and
        // the adapter.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mMessageRecyclerView, mSwipeRefreshLayout, mAdapter,this).build();
    }

    @Override
    protected void initListener() {
        // Depends on mAdapter, which initValue creates.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // Balanced by closeLoading in loadMyGasRecord, which runs on both outcomes.
        showLoading();
        mRecyclerViewHelper.loadDatas();
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Sends the page position and size to the presenter unchanged, without touching the
        // adapter.
        $p.getGasRecordMessage(currentPage,pageCount);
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

    }

    @Override
    public void loadMyGasRecord(Action action) {
        // Runs before the success check, so the indicator closes even when loading fails.
        closeLoading();
        if (action.isSuccess()) {
            // getData does not check element types. Data holding another element type fails only
            // later, in onBindViewHolder.
            PageResult<GasRecordVo> result = action.getData();
            // The helper receives the whole page result. This method does not update the adapter
            // itself.
            mRecyclerViewHelper.loadComplete(result);
        } else {
            // Failure passes a fixed message to the helper and leaves the rows alone here.
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
