/*
 * Shows a paged, pull-to-refresh list of activity notices and opens a detail screen for a tapped
 * row. initView prepares the RecyclerView held inside the MessageRecyclerView, and initValue
 * attaches an empty MessageAdapter and builds a RecyclerViewHelper around it. initListener hooks
 * row clicks, and go starts the first load; each of these reads fields set by the one before it,
 * so they must run in that order. loadDatas is the IRecyclerViewHelper callback that forwards a
 * page request to getActivityNotice, and the answer comes back through loadActivityNotice, which
 * passes the page or an error to the helper.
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
import com.tortato.zc.casing.presenter.functional.system.IActivityNoticePresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.ActivityNoticePresenter;
import com.tortato.zc.casing.view.functional.system.activity.MessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.adapter.MessageAdapter;
import com.tortato.zc.casing.view.functional.system.iv.IActivityNoticeView;

import java.util.ArrayList;

/**
 * 活动通知
 */

public class ActivityNoticeFragment extends BaseForPresenterFragment<IActivityNoticePresenter> implements
        IActivityNoticeView,RecyclerViewHelper.IRecyclerViewHelper,BaseViewHolder.OnItemClickListener{
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Android calls onCreate before onCreateView, so the ActivityNoticePresenter, built with
        // this fragment as its view, exists before the list is set up or loaded.
        super.onCreate(savedInstanceState,new ActivityNoticePresenter(this,getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared list layout is inflated with a null parent, so its root takes no layout
        // parameters from container.
        return super.onCreateView(inflater.inflate(R.layout.common_message_recyclerview,null));
    }

    @Override
    protected void initView() {
        mMessageRecyclerView  = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        // All further list setup targets the RecyclerView owned by the MessageRecyclerView
        // wrapper.
        mRecyclerView=mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).showFirstDivider().build());
        // Tells RecyclerView that adapter changes never change its own size, so item inserts and
        // removals skip a full re-layout of the parent.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // The list starts empty; rows appear only after the helper is handed a loaded page.
        mAdapter=new MessageAdapter(getContext(),new ArrayList<MessageVo>());
        mRecyclerView.setAdapter(mAdapter);
        // The helper is built with this fragment as its IRecyclerViewHelper callback, and it must
        // exist before go calls loadDatas on it.
        mRecyclerViewHelper=new RecyclerViewHelper.Builder(mMessageRecyclerView,mSwipeRefreshLayout,mAdapter,this).build();

    }

    @Override
    protected void initListener() {
        // mAdapter is created in initValue, so this must run after it or the call throws a
        // NullPointerException.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // The indicator shown here is closed in loadActivityNotice on both success and failure.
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
        // The tapped row's MessageVo travels whole as a Parcelable under the key "Message";
        // position must be a valid adapter index.
        bundle.putParcelable("Message",mAdapter.getData(position));
        new GoByBack(this, MessageDetailsActivity.class).setBundle(bundle).to();
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Page number and page size pass through unchanged; the reply arrives in
        // loadActivityNotice.
        $p.getActivityNotice(currentPage,pageCount);
    }

    @Override
    public void loadActivityNotice(Action action) {
        closeLoading();
        // On failure the helper gets the fixed text 加载失败 ("load failed") instead of a page, so the
        // list keeps its current rows.
        if(action.isSuccess()){
            PageResult<MessageVo> result= action.getData();
            mRecyclerViewHelper.loadComplete(result);
        }else {
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
