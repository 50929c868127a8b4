/*
 * Shows the pickup points for the city and district named in the starting bundle and returns the
 * one the user taps. go passes both names to the presenter, and the answer arrives in loadSinces.
 * A non-empty list fills the adapter and shows it, while an empty list or a failed request shows
 * the empty state of the MessageRecyclerView.
 */
package com.tortato.zc.casing.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.SinceVo;
import com.tortato.zc.casing.presenter.common.ISinceChoicePresenter;
import com.tortato.zc.casing.presenter.common.impl.SinceChoicePresenter;
import com.tortato.zc.casing.view.common.adapter.SinceAdapter;
import com.tortato.zc.casing.view.common.iv.ISinceChoiceView;

import java.util.ArrayList;
import java.util.List;

public class SinceChoiceActivity extends BaseToolBarForPresenterActivity<ISinceChoicePresenter> implements ISinceChoiceView, BaseViewHolder.OnItemClickListener {

    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private SinceAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private String cityName;
    private String districtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new SinceChoicePresenter(this, this));
        setContentView(R.layout.activity_since_choice);
    }

    @Override
    protected void initView() {
        setTitle("选择自提点");
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        // Dividers, animator and layout go on the RecyclerView held inside the
        // MessageRecyclerView, which switches between the list and the empty view.
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(
          new HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_border)
            .size(1)
            .showFirstDivider()
            .build());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initValue() {
        // Read from the bundle the activity was started with; a missing key leaves the name null,
        // and it is passed on as it is.
        cityName = bundle.getString("city");
        districtName = bundle.getString("district");
        mAdapter = new SinceAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Needs the adapter created in initValue, so it runs after it.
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
        showLoading();
        // The two names read in initValue choose which pickup points load; loadSinces receives the
        // answer.
        $p.getSinces(cityName, districtName);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped item itself goes back as a parcelable under the key since, with no confirm
        // step.
        SinceVo since = mAdapter.getData(position);
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("since", since);
        i.putExtras(bundle);
        result(i);
    }

    @Override
    public void loadSinces(Action action) {
        // Closed before any check, so the indicator ends whatever the outcome.
        closeLoading();
        if (action.isSuccess()) {
            List<SinceVo> sinces = action.getData();
            if (sinces.size() > 0) {
                mAdapter.update(sinces);
                mMessageRecyclerView.showList();
            } else {
                // An empty list and a failed request end in the same empty view, and the adapter
                // keeps any items it held before.
                mMessageRecyclerView.showNull();
            }
        } else {
            mMessageRecyclerView.showNull();
        }
    }
}
