/*
 * Lets the user pick a province, then a city, then a district from lists the presenter loads one
 * level at a time, and returns all three. go requests the provinces. Each tap in onItemClick
 * records the choice and asks for the next level, and loadRegions fills that level's list, adds
 * its tab and shows it. Tapping a tab shows the list it already holds without reloading. Choosing
 * a new parent clears every level below it and removes those tabs, so the tab set only ever covers
 * levels that have loaded.
 */
package com.tortato.zc.casing.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.RegionVo;
import com.tortato.zc.casing.presenter.common.IRegionChoicePresenter;
import com.tortato.zc.casing.presenter.common.impl.RegionChoicePresenter;
import com.tortato.zc.casing.view.common.adapter.RegionAdapter;
import com.tortato.zc.casing.view.common.iv.IRegionChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-level picker for province, city and district. Each level keeps its own list (provinces,
 * cities, districts) and its chosen item (province, city, district). The city and district tabs
 * exist only after their level has loaded.
 */
public class RegionChoiceActivity extends BaseToolBarForPresenterActivity<IRegionChoicePresenter> implements IRegionChoiceView, BaseViewHolder.OnItemClickListener {

    private TabLayout mTabLayout;
    /**
     * Tab last reported by onTabSelected; it starts as provinceTab.
     */
    private TabLayout.Tab selectTab;
    private TabLayout.Tab provinceTab;
    private TabLayout.Tab cityTab;
    private TabLayout.Tab districtTab;
    private RecyclerView mRecyclerView;
    private RegionAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<RegionVo> provinces;
    private List<RegionVo> cities;
    private List<RegionVo> districts;

    /**
     * Null until tapped; loadCityList and loadDistrict reset every level below the one being
     * reloaded.
     */
    private RegionVo province, city, district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new RegionChoicePresenter(this, this));
        setContentView(R.layout.activity_region_choice);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Adds the confirm action, which the listener set in initListener handles.
        addMenu(1, 1, 1, "确定", MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return result;
    }

    @Override
    protected void initView() {
        setTitle("选择地区");
        mTabLayout = $(R.id.TabLayout);
        provinceTab = mTabLayout.newTab();
        provinceTab.setText("请选择");
        mTabLayout.addTab(provinceTab);
        selectTab = provinceTab;

        mRecyclerView = $(R.id.RecyclerView);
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
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        // The adapter starts empty; go fills it with provinces once they load.
        mAdapter = new RegionAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Uses mAdapter, so initValue must already have run.
        mAdapter.setOnItemClickListener(this);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab = tab;
                // Tabs are compared by reference, and cityTab and districtTab are null while
                // absent, so a removed tab never matches here.
                if (tab == provinceTab) {
                    mAdapter.update(provinces);
                } else if (tab == cityTab) {
                    mAdapter.update(cities);
                } else if (tab == districtTab) {
                    mAdapter.update(districts);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (provinces != null && city != null && district != null) {
                    // The chosen items go into the result under the keys province, city and
                    // district.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("province", province);
                    bundle.putParcelable("city", city);
                    bundle.putParcelable("district", district);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    result(i);
                } else {
                    // In this branch no result is returned and nothing is cleared.
                    SnackbarUtil.show(mRecyclerView, "请选择完整的地区信息");
                }
                return false;
            }
        });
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
        showLoading();
        // Level 1 request; its response reaches loadRegions, which stores the list and shows it
        // under the province tab that is already selected.
        $p.getRegions("1", 1);
    }

    /**
     * Clears the city and district choices, lists and tabs before asking for the cities of
     * provinceId. Because cityTab is null again, loadRegions creates a fresh tab for the new
     * cities. showLoading pairs with closeLoading in loadRegions.
     */
    private void loadCityList(String provinceId) {
        showLoading();
        city = null;
        district = null;
        cities.clear();
        districts.clear();
        if (cityTab != null) {
            mTabLayout.removeTab(cityTab);
            cityTab = null;
        }
        if (districtTab != null) {
            mTabLayout.removeTab(districtTab);
            districtTab = null;
        }
        $p.getRegions(provinceId, 2);
    }

    /**
     * Same as loadCityList one level down: only the district state is dropped, and the chosen
     * province and city stay.
     */
    private void loadDistrict(String cityId) {
        showLoading();
        district = null;
        districts.clear();
        if (districtTab != null) {
            mTabLayout.removeTab(districtTab);
            districtTab = null;
        }
        $p.getRegions(cityId, 3);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each item's level was stamped by loadRegions, and it picks the branch below.
        RegionVo region = mAdapter.getData(position);
        if (region.getLevel() == 1) {
            for (RegionVo r : mAdapter.getDatas()) {
                r.setSelected(false);
            }
            region.setSelected(true);
            mAdapter.notifyDataSetChanged();
            provinceTab.setText(region.getName());
            // Reloading happens when a different item is tapped, compared by reference, or when
            // its city list has not loaded. Tapping the current province again keeps the chosen
            // city and district.
            if (province == null) {
                province = region;
                loadCityList(region.getId());
            } else if (province != region || cityTab == null) {
                province = region;
                loadCityList(region.getId());
            }
        } else if (region.getLevel() == 2) {
            for (RegionVo r : mAdapter.getDatas()) {
                r.setSelected(false);
            }
            region.setSelected(true);
            mAdapter.notifyDataSetChanged();
            // cityTab is non-null here because level 2 items only reach the adapter after
            // loadRegions has created that tab.
            cityTab.setText(region.getName());
            if (city == null) {
                city = region;
                loadDistrict(region.getId());
            } else if (city != region || districtTab == null) {
                city = region;
                loadDistrict(region.getId());
            }
        } else if (region.getLevel() == 3) {
            // Last level: the choice is only recorded, and no further request is made.
            district = region;
            districtTab.setText(region.getName());
            for (RegionVo r : mAdapter.getDatas()) {
                r.setSelected(false);
            }
            region.setSelected(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadRegions(Action action, int level) {
        // Loading is closed on failure as well, in which case the lists, tabs and adapter keep
        // what they held before.
        closeLoading();
        if (action.isSuccess()) {
            List<RegionVo> regions = action.getData();
            if (level == 1) {
                provinces.clear();
                provinces.addAll(regions);
            } else if (level == 2) {
                cities.clear();
                cities.addAll(regions);
                if (cityTab == null) {
                    cityTab = mTabLayout.newTab();
                    cityTab.setText("请选择");
                    mTabLayout.addTab(cityTab);
                }
                // Selecting the tab fires onTabSelected, which already shows cities. The update
                // below shows the same items.
                cityTab.select();
            } else if (level == 3) {
                districts.clear();
                districts.addAll(regions);
                if (districtTab == null) {
                    districtTab = mTabLayout.newTab();
                    districtTab.setText("请选择");
                    mTabLayout.addTab(districtTab);
                }
                districtTab.select();
            }
            // The level is stamped after loading so that onItemClick knows which step a tapped
            // item belongs to. The adapter shows the same item objects that the response put into
            // those lists, so their selected flags carry over between tabs.
            for (RegionVo region : regions) {
                region.setLevel(level);
            }
            // For level 1 this is the only step that shows the provinces, since that branch
            // selects no tab.
            mAdapter.update(regions);
        }
    }
}
