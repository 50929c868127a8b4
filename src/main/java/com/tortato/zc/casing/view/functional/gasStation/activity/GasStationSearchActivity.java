/*
 * Searches gas stations by keyword, lists the results, and opens GasStationDetailsActivity for a
 * tapped station. While no results are shown, a HistorySearchRecordFragment of past keywords fills
 * the screen. A search from the search box records its key there, and tapping a past key searches
 * it directly. Both paths show loading and call the presenter's getGasStation, whose callback
 * getGasStationResult hides the history, ends the search state and shows either the list or an
 * empty view. initView must run before initListener, because initListener uses the fragment that
 * initView creates.
 */
package com.tortato.zc.casing.view.functional.gasStation.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.presenter.functional.system.IGasStationSearchPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.GasStationPresenter;
import com.tortato.zc.casing.view.common.fragment.HistorySearchRecordFragment;
import com.tortato.zc.casing.view.common.tool.SearchEditTextTool;
import com.tortato.zc.casing.view.functional.gasStation.iv.IGasStationSearchView;
import com.tortato.zc.casing.view.functional.system.adapter.GasStationHomeSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class GasStationSearchActivity extends BaseToolBarForPresenterActivity<IGasStationSearchPresenter> implements SearchEditTextTool.OnSearchListener, BaseViewHolder.OnItemClickListener, IGasStationSearchView {

    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private GasStationHomeSearchAdapter mAdapter;
    private SearchEditTextTool searchEditTextTool;
    private HistorySearchRecordFragment historySearchRecordFragment;
    /**
     * Set when a history record is tapped. The next startSearch clears it instead of recording the
     * key, so a key taken from history is not added to history again.
     */
    private boolean isSearchHistoryRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new GasStationPresenter(this,this));
        setCustomContentView(R.layout.activity_common_search);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mRecyclerView = mMessageRecyclerView.getRecyclerView();

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        // Transparent 10 dp dividers, including one before the first item, space the results
        // apart.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .size(DensityUtil.dp2px(this, 10))
                .showFirstDivider()
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The history is shown first, which also creates the fragment that initListener registers
        // on.
        showHistoryRecordLayout();
    }

    @Override
    protected void initValue() {
        // Wraps the search box view; its events return through the listener methods startSearch
        // and searchInit.
        searchEditTextTool = new SearchEditTextTool(findViewById(R.id.Search));
        // Starts empty; getGasStationResult replaces its data through update.
        mAdapter = new GasStationHomeSearchAdapter(this, new ArrayList<StationVo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        searchEditTextTool.setOnSearchListener(this);
        mAdapter.setOnItemClickListener(this);
        historySearchRecordFragment.setOnRecordClickListener(new HistorySearchRecordFragment.OnRecordClickListener() {
            @Override
            public void onRecordClick(String key) {
                // Raised before searching so the next startSearch won't record this key again. The
                // search itself starts here, directly through the presenter.
                isSearchHistoryRecord = true;
                searchEditTextTool.setKey(key);
                showLoading();
                $p.getGasStation(key);
            }
        });

    }

    @Override
    protected void go() {
    }

    private void showHistoryRecordLayout() {
        // The first call creates the fragment with a Type argument of 2 and adds it to the history
        // container; later calls only show the existing fragment. In both cases the results list
        // is hidden.
        if (null == historySearchRecordFragment) {
            historySearchRecordFragment = new HistorySearchRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 2);
            historySearchRecordFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.HistorySearchLayout, historySearchRecordFragment);
            transaction.commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(historySearchRecordFragment).commit();
        }
        mMessageRecyclerView.setVisibility(View.GONE);
    }

    private void hideHistoryRecordLayout() {
        // Relies on showHistoryRecordLayout having created the fragment, which initView ensures.
        getSupportFragmentManager().beginTransaction()
                .hide(historySearchRecordFragment).commit();
        mMessageRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchInit() {
        showHistoryRecordLayout();
    }

    @Override
    public void startSearch(String key) {
        if (isSearchHistoryRecord) {
            isSearchHistoryRecord = false;
        } else {
            // Only keys searched from the search box, not from a history tap, are recorded.
            historySearchRecordFragment.addHistorySearchRecord(key);
        }
        showLoading();
        this.$p.getGasStation(key);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the tapped station under "station", the key that
        // GasStationDetailsActivity.initValue reads.
        StationVo station = mAdapter.getData(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("station", station);
        new GoByBack(this, GasStationDetailsActivity.class).setBundle(bundle).to();
    }

    @Override
    public <T> T getValue(int what) {
        switch (what) {
            default:
                return null;
        }
    }

    @Override
    public void getGasStationResult(Action action) {
        // The same teardown runs on success and on failure: loading is closed, the history is
        // hidden and the search tool is told the search is complete.
        closeLoading();
        hideHistoryRecordLayout();
        searchEditTextTool.searchComplete();
        if (action.isSuccess()) {
            List<StationVo> stations = action.getData();
            mAdapter.update(stations);
            // An empty result shows the empty view instead of a blank list, and a failed request
            // does the same.
            if (stations.size() > 0) {
                mMessageRecyclerView.showList();
            } else {
                mMessageRecyclerView.showNull();
            }
        } else {
            mMessageRecyclerView.showNull();
        }
    }
}
