/*
 * Lists system push messages in a paged, pull-to-refresh view and opens a detail screen when a row
 * is tapped, marking that row read first. Setup follows a fixed order: initView configures the
 * inner RecyclerView, initValue creates the PushMessageAdapter and RecyclerViewHelper, and
 * initListener registers clicks, each using a field the previous step assigned. go then shows a
 * spinner and starts loading. Page requests leave through loadDatas to getSystemMessage, and
 * replies return through loadSystemMessage into the helper.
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
import com.tortato.zc.casing.presenter.functional.system.ISystemMessagePresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.SystemMessagePresenter;
import com.tortato.zc.casing.view.functional.system.activity.PushMessageDetailsActivity;
import com.tortato.zc.casing.view.functional.system.adapter.PushMessageAdapter;
import com.tortato.zc.casing.view.functional.system.iv.ISystemMessageView;

import java.util.ArrayList;

/**
 * 系统消息
 */

public class SystemMessageFragment extends BaseForPresenterFragment<ISystemMessagePresenter> implements
        ISystemMessageView,RecyclerViewHelper.IRecyclerViewHelper,BaseViewHolder.OnItemClickListener{
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private PushMessageAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The SystemMessagePresenter is created with this fragment as its view; onCreate runs
        // before onCreateView, so it is ready before any loading starts.
        super.onCreate(savedInstanceState,new SystemMessagePresenter(this,getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the inflated root takes no layout parameters from container.
        return super.onCreateView(inflater.inflate(R.layout.common_message_recyclerview,null));
    }

    @Override
    protected void initView() {
        mMessageRecyclerView  = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        // List settings go to the RecyclerView held by the MessageRecyclerView wrapper, not a
        // separate view.
        mRecyclerView=mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.line_border).size(1).showFirstDivider().build());
        // Row changes never alter the RecyclerView's own size, which lets it avoid re-laying out
        // its parent.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // The adapter begins empty and gets rows only when the helper receives a page.
        mAdapter=new PushMessageAdapter(getContext(),new ArrayList<PushMessageVo>());
        mRecyclerView.setAdapter(mAdapter);
        // The helper is built with this fragment as its IRecyclerViewHelper callback; go needs it
        // in place before calling loadDatas.
        mRecyclerViewHelper=new RecyclerViewHelper.Builder(mMessageRecyclerView,mSwipeRefreshLayout,mAdapter,this).build();
    }

    @Override
    protected void initListener() {
        // Depends on mAdapter, which initValue assigns.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // loadSystemMessage closes this indicator on every outcome.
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
        // Unlike MyMessageFragment there is no tap throttle here, so each tap sends a read request
        // and opens the details screen.
        PushMessageVo message=mAdapter.getData(position);
        Bundle bundle = new Bundle();
        // Type 1 marks the bundle as coming from this list; MyMessageFragment sends 2 to the same
        // details activity.
        bundle.putInt("type",1);
        bundle.putParcelable("Message",mAdapter.getData(position));
        // The server is told by message id, while the local copy is updated straight away so the
        // list does not need reloading.
        $p.readMessage(message.getId());
        message.setStatus(1);//标记已读
        // Runs after the status change so that the redrawn row shows as read.
        mAdapter.notifyDataSetChanged();
        // The whole PushMessageVo goes to PushMessageDetailsActivity as a Parcelable under
        // "Message".
        new GoByBack(this, PushMessageDetailsActivity.class).setBundle(bundle).to();
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        // Passes the helper's page number and size straight to getSystemMessage.
        $p.getSystemMessage(currentPage,pageCount);
    }

    @Override
    public void loadSystemMessage(Action action) {
        closeLoading();
        // A success hands the page to the helper; a failure gives it only the text 加载失败 ("load
        // failed").
        if(action.isSuccess()){
            PageResult<PushMessageVo> result= action.getData();
            mRecyclerViewHelper.loadComplete(result);
        }else {
            mRecyclerViewHelper.loadError("加载失败");
        }
    }
}
