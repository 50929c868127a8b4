/*
 * Shows the user's points total in a list header above a paged list of hot goods, with a menu
 * entry that opens the points rules page. The base activity gets a MyIntegralPresenter bound to
 * this view. initView sets up the RecyclerView, initValue attaches a MyIntegralAdapter whose row 0
 * is a header, and go starts the first page load. The RecyclerViewHelper requests pages through
 * loadDatas and the presenter answers in loadHotGoods. A fresh points value arriving in
 * showIntegral is saved to the session user before the header is redrawn.
 */
package com.tortato.zc.casing.view.functional.integral.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.RecyclerViewHelper;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.GoodVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.integral.IMyIntegralPresenter;
import com.tortato.zc.casing.presenter.functional.integral.impl.MyIntegralPresenter;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.integral.adapter.MyIntegralAdapter;
import com.tortato.zc.casing.view.functional.integral.iv.IMyIntegralView;
import com.tortato.zc.casing.view.functional.integralmall.activity.GoodDetailsActivity;

import java.util.ArrayList;

public class MyIntegralActivity extends BaseToolBarForPresenterActivity<IMyIntegralPresenter> implements IMyIntegralView, RecyclerViewHelper.IRecyclerViewHelper, BaseViewHolder.OnItemClickListener, Toolbar.OnMenuItemClickListener {
    private LinearLayoutManager mLayoutManager;
    private MessageRecyclerView mMessageRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHelper mRecyclerViewHelper;
    private MyIntegralAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new MyIntegralPresenter(this, this));
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Adds a "规则" (rules) entry. onMenuItemClick acts on item id 1, so a change to the numbers
        // here must be matched in that case.
        addMenu(1, 1, 1, "规则", MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return result;
    }

    @Override
    protected void initView() {
        setTitle("我的积分");
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mSwipeRefreshLayout = $(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.colorPrimary);
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_border).size(1).build());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        mAdapter = new MyIntegralAdapter(this, new ArrayList<GoodVo>());
        mRecyclerView.setAdapter(mAdapter);
        // setHeadViewCount(1) tells the helper about the single header row that the adapter always
        // puts ahead of the goods.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mMessageRecyclerView, mSwipeRefreshLayout, mAdapter, this)
                .setHeadViewCount(1)
                .build();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        setOnMenuItemClickListener(this);
    }

    @Override
    protected void go() {
        super.go();
        // The indicator is closed in loadHotGoods; showIntegral leaves it alone.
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
        // Position 0 is the header and opens nothing. Goods sit one place lower in the adapter's
        // list, so a tap on position 3 reads getData(2), the third good.
        if (position != 0) {
            GoodVo good = mAdapter.getData(position - 1);
            Bundle bundle = new Bundle();
            // The good goes into the bundle as a Parcelable under the key "good", which requires
            // GoodVo to implement Parcelable.
            bundle.putParcelable("good", good);
            new Go(this, GoodDetailsActivity.class).setBundle(bundle).to();
        }
    }

    @Override
    public void loadDatas(int currentPage, int pageCount) {
        $p.getHotGoods(currentPage, pageCount);
    }

    @Override
    public void showIntegral(Action action) {

        if (action.isSuccess()) {
            // The new total is written into the shared session user and saved, because the
            // adapter's header reads it from there on every bind. updateHead then rebinds it.
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            // toString turns any payload into the text that is stored.
            user.setIntegral(action.getData().toString());
            user.save();
            mAdapter.updateHead();
        } else {
            // Failure only shows a Snackbar ("failed to get latest points"), and the header keeps
            // its old value.
            SnackbarUtil.show(mRecyclerView, "获取最新积分失败");
        }
    }

    @Override
    public void loadHotGoods(Action action) {
        // The indicator is closed on both outcomes, so the one shown in go never stays up.
        closeLoading();
        if (action.isSuccess()) {
            PageResult<GoodVo> result = action.getData();
            mRecyclerViewHelper.loadComplete(result);
        } else {
            // Unlike the points-detail screen, loadError is called here without a message.
            mRecyclerViewHelper.loadError();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("Title", "积分规则");
                bundle.putString("Url", "http://points.example/Integral/Index");
                new GoByBack(this, WebViewActivity.class).setBundle(bundle).to();
                break;
        }
        // Returns true for every item, so the event counts as handled even for ids other than 1.
        return true;
    }
}
