/*
 * Lets the user search places by keyword in the city of the last known location and returns the
 * chosen place's coordinates to the caller. initView builds the result list and adds a history
 * fragment, initValue creates the POI search and adapter, and initListener wires them, so
 * initListener relies on the fragment from initView already existing. A search goes from
 * startSearch through getPoiInfo to the asynchronous onGetPoiResult, which fills the list and
 * swaps the history panel for the results; searchInit brings the history panel back.
 */
package com.tortato.zc.casing.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.widget.recyclerview.MessageRecyclerView;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.view.common.adapter.AddressAdapter;
import com.tortato.zc.casing.view.common.fragment.HistorySearchRecordFragment;
import com.tortato.zc.casing.view.common.tool.SearchEditTextTool;

import java.util.ArrayList;

public class AddressSearchActivity extends BaseToolBarActivity implements SearchEditTextTool.OnSearchListener, OnGetPoiSearchResultListener, BaseViewHolder.OnItemClickListener {

    private MessageRecyclerView mMessageRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AddressAdapter mAdapter;
    private SearchEditTextTool searchEditTextTool;

    private LocationService locationService;
    private PoiSearch poiSearch;

    private HistorySearchRecordFragment historySearchRecordFragment;
    /**
     * Set when a history record is tapped, so the search it leads to is not added to history
     * again; startSearch clears it.
     */
    private boolean isSearchHistoryRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(R.layout.activity_common_search);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the POI search created in initValue.
        poiSearch.destroy();
    }

    @Override
    protected void initView() {
        mMessageRecyclerView = $(R.id.MessageRecyclerView);
        mRecyclerView = mMessageRecyclerView.getRecyclerView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_border).size(1).showFirstDivider().build());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The screen starts on the history panel with the result list hidden.
        showHistoryRecordLayout();
    }

    @Override
    protected void initValue() {
        locationService = MyApplication.getInstance().getLocationService();
        poiSearch = PoiSearch.newInstance();
        searchEditTextTool = new SearchEditTextTool(findViewById(R.id.Search));
        // Starts empty; onGetPoiResult fills it.
        mAdapter = new AddressAdapter(this, new ArrayList());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        searchEditTextTool.setOnSearchListener(this);
        poiSearch.setOnGetPoiSearchResultListener(this);
        mAdapter.setOnItemClickListener(this);
        // Tapping a record sets the flag before putting its key into the search box.
        historySearchRecordFragment.setOnRecordClickListener(new HistorySearchRecordFragment.OnRecordClickListener() {
            @Override
            public void onRecordClick(String key) {
                isSearchHistoryRecord = true;
                searchEditTextTool.setKey(key);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void go() {

    }

    /**
     * 显示历史记录Fragment布局
     */
    private void showHistoryRecordLayout() {
        // The first call adds the fragment with argument Type = 1 into HistorySearchLayout; later
        // calls only show the existing one.
        if (historySearchRecordFragment == null) {
            historySearchRecordFragment = new HistorySearchRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 1);
            historySearchRecordFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.HistorySearchLayout, historySearchRecordFragment);
            transaction.commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(historySearchRecordFragment).commit();
        }
        mMessageRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏历史记录Fragment布局
     */
    private void hideHistoryRecordLayout() {
        // Expects the fragment to exist, which initView ensures by calling
        // showHistoryRecordLayout.
        getSupportFragmentManager().beginTransaction().hide(historySearchRecordFragment).commit();
        mMessageRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchInit() {
        showHistoryRecordLayout();
    }

    @Override
    public void startSearch(String key) {
        // A search started from a history record uses up the flag; a typed search is stored as a
        // new history record.
        if (isSearchHistoryRecord) {
            isSearchHistoryRecord = false;
        } else {
            historySearchRecordFragment.addHistorySearchRecord(key);
        }
        getPoiInfo(key);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Zero matches shows the empty view, otherwise the list; either way the adapter is
        // updated, the history hidden and the search box told that the search ended.
        if (poiResult.getTotalPoiNum() == 0)
            mMessageRecyclerView.showNull();
        else
            mMessageRecyclerView.showList();
        mAdapter.update(poiResult.getAllPoi());
        hideHistoryRecordLayout();
        searchEditTextTool.searchComplete();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The chosen place's LatLng goes back to the caller under the key Location through the
        // base class's result().
        PoiInfo poiInfo = mAdapter.getData(position);
        LatLng latLng = poiInfo.location;

        Bundle bundle = new Bundle();
        bundle.putParcelable("Location", latLng);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        result(intent);
    }

    /**
     * 在当前城市按关键字搜索POI
     *
     * @param keyword 搜索关键字
     */
    private void getPoiInfo(String keyword) {
        // The city comes from the last known location; with no location or an empty city, no
        // request is sent and the list is cleared, ending the search at once.
        BDLocation bdLocation = locationService.getLastKnownLocation();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        if (bdLocation == null || StringUtil.isEmpty(bdLocation.getCity())) {
            hideHistoryRecordLayout();
            searchEditTextTool.searchComplete();
            mAdapter.clear();
            return;
        }
        poiCitySearchOption.city(bdLocation.getCity());
        poiCitySearchOption.keyword(keyword);
        // Asks for up to 15 results per page; they arrive later in onGetPoiResult.
        poiCitySearchOption.pageCapacity(15);
        poiSearch.searchInCity(poiCitySearchOption);
    }

}
