/*
 * Presents system notices as a paged, pull-to-refresh list and opens MessageDetailsActivity for a
 * tapped notice, with no read marking. initView sets up the RecyclerView inside the
 * MessageRecyclerView, initValue creates an empty MessageAdapter and a RecyclerViewHelper that
 * calls back into this fragment, initListener registers row clicks, and go shows a spinner and
 * starts loading. Each step needs fields from the one before it. loadDatas sends each page request
 * to getSystemNotice, and loadSystemNotice passes the returned page or an error back to the
 * helper.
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
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.presenter.functional.system.ISystemNoticePresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.SystemNoticePresenter;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.adapter.MessageAdapter;
import com.tortato.zc.casing.view.functional.system.iv.ISystemNoticeView;

import java.util.ArrayList;

/**
 * 系统通知
 */

public class SystemNoticeFragment extends BaseForPresenterFragment<ISystemNoticePresenter> implements
        ISystemNoticeView,RecyclerViewHelper.IRecyclerViewHelper,BaseViewHolder.OnItemClickListener{
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A SystemNoticePresenter is created with this fragment as its view and handed to the
        // two-argument onCreate below.
        super.onCreate(savedInstanceState,new SystemNoticePresenter(this,getContext()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, ISystemNoticePresenter presenter) {
        // Passes straight through to the base class, so presenter handling matches the other
        // fragments.
        super.onCreate(savedInstanceState, presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so container contributes no layout parameters
        // to its root.
        return super.onCreateView(inflater.inflate(R.layout.common_message_recyclerview,null));
    }

    @Override
    protected void initView() {
        mMessageRecyclerView  = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        // All list configuration below applies to the RecyclerView owned by the
        // MessageRecyclerView wrapper.
        mRecyclerView=mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).showFirstDivider().build());
        // Tells RecyclerView that adapter updates never change its own size, so it can skip a
        // parent re-layout.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // The list starts empty until the helper is given a loaded page.
        mAdapter=new MessageAdapter(getContext(),new ArrayList<MessageVo>());
        mRecyclerView.setAdapter(mAdapter);
        // Passing this fragment as the callback lets the helper's page requests arrive at
        // loadDatas; go depends on this object being built.
        mRecyclerViewHelper=new RecyclerViewHelper.Builder(mMessageRecyclerView,mSwipeRefreshLayout,mAdapter,this).build();

    }

    @Override
    protected void initListener() {
        // Needs mAdapter from initValue, or it throws a NullPointerException.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // The spinner shown here is closed at the top of loadSystemNotice, on success and on
        // failure alike.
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
        Bundle bundle = new Bundle();
        // The tapped MessageVo is sent as a Parcelable under "Message"; position must index an
        // existing row.
        bundle.putParcelable("Message",mAdapter.getData(position));
        new GoByBack(this, MessageDetailsActivity.class).setBundle(bundle).to();
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Page number and size are forwarded unchanged, and the answer is delivered to
        // loadSystemNotice.
        $p.getSystemNotice(currentPage,pageCount);
    }

    @Override
    public void loadSystemNotice(Action action) {
        closeLoading();
        // Only a successful Action's data is treated as a PageResult of MessageVo; otherwise the
        // helper receives the fixed text 加载失败 ("load failed").
        if(action.isSuccess()){
            PageResult<MessageVo> result= action.getData();
            mRecyclerViewHelper.loadComplete(result);
        }else {
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
