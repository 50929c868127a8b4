/*
 * Shows the user's own push messages as a paged, pull-to-refresh list and opens a detail screen
 * for a tapped message, marking it read on the way. Setup runs in order: initView prepares the
 * inner RecyclerView, initValue creates the PushMessageAdapter and the RecyclerViewHelper,
 * initListener hooks clicks, and go shows a spinner and starts the first load. loadDatas forwards
 * each page request to getMyMessage, and loadMyMessage passes the result or an error to the
 * helper. Taps are throttled through intervalTime so that one message cannot be opened twice in
 * quick succession.
 */
package com.tortato.zc.casing.view.functional.system.fragment;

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

import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.fragment.BaseForPresenterFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.PushMessageVo;
import com.tortato.zc.casing.presenter.functional.system.IPushMessagePresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.PushMessagePresenter;
import com.tortato.zc.casing.view.functional.system.activity.PushMessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.adapter.PushMessageAdapter;
import com.tortato.zc.casing.view.functional.system.iv.IMyMessageView;

import java.util.ArrayList;

/**
 * 我的消息
 */

public class MyMessageFragment extends BaseForPresenterFragment<IPushMessagePresenter> implements
        IMyMessageView,RecyclerViewHelper.IRecyclerViewHelper,BaseViewHolder.OnItemClickListener{
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private PushMessageAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * Holds the time in milliseconds of the last accepted tap; it starts at 0, so the first tap
     * always passes the check.
     */
    private long intervalTime;//快速点击间隔时间

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Android runs onCreate before onCreateView, so the PushMessagePresenter exists before any
        // list setup or load.
        super.onCreate(savedInstanceState,new PushMessagePresenter(this,getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout parameters from container.
        return super.onCreateView(inflater.inflate(R.layout.common_message_recyclerview,null));
    }

    @Override
    protected void initView() {
        mMessageRecyclerView  = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        mRecyclerView=mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).showFirstDivider().build());
        // Adapter changes never resize the RecyclerView itself, so it can skip a parent re-layout
        // when rows change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // Starts with an empty list that the helper fills as pages load.
        mAdapter=new PushMessageAdapter(getContext(),new ArrayList<PushMessageVo>());
        mRecyclerView.setAdapter(mAdapter);
        // This fragment is passed in as the helper's IRecyclerViewHelper callback, and go relies
        // on the helper already being built.
        mRecyclerViewHelper=new RecyclerViewHelper.Builder(mMessageRecyclerView,mSwipeRefreshLayout,mAdapter,this).build();
    }

    @Override
    protected void initListener() {
        // Must follow initValue, where mAdapter is assigned.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // Closed again in loadMyMessage whatever the result.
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

    @Override
    public void onItemClick(View view, int position) {
        // The gap must be strictly over 2000 ms: with an accepted tap at 10000, a tap at 11500
        // gives 1500 and is ignored, and a tap at 12001 gives 2001 and goes through.
        if (System.currentTimeMillis()-intervalTime>2000){//快速点击判断,2s内不可再次点击
            PushMessageVo message=mAdapter.getData(position);
            Bundle bundle = new Bundle();
            // Type 2 is the only difference from the bundle SystemMessageFragment builds, which
            // uses type 1 for the same details screen.
            bundle.putInt("type",2);
            bundle.putParcelable("Message",mAdapter.getData(position));
            // The read request goes out by message id, and the local row is updated at once rather
            // than reloaded.
            $p.readMessage(message.getId());
            message.setStatus(1);//标记已读
            // The status must change before this redraw so that the row shows as read.
            mAdapter.notifyDataSetChanged();
            new GoByBack(this, PushMessageDetailsActivity.class).setBundle(bundle).to();
            // The timestamp is stored only after a tap is accepted, so ignored taps do not push
            // the 2 s window forward.
            intervalTime = System.currentTimeMillis();
        }

    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Forwards the helper's page number and size to getMyMessage; the reply comes back through
        // loadMyMessage.
        $p.getMyMessage(currentPage,pageCount);
    }

    @Override
    public void loadMyMessage(Action action) {
        closeLoading();
        // A failed load hands the helper only the text 加载失败 ("load failed"); a successful one
        // hands it the PageResult.
        if(action.isSuccess()){
            PageResult<PushMessageVo> result= action.getData();
            mRecyclerViewHelper.loadComplete(result);
        }else {
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
