/*
 * Top-navigation activity that shows registered fragments as ViewPager pages, with matching
 * TabLayout tabs. addFragment collects pages into two parallel lists that are created in onCreate.
 * Each setContentView variant registers an InitViewInterceptor whose afterInitView builds the
 * adapter and binds the pager and the tabs. The activity listens to its own pager and reports the
 * fragment of each newly selected page to an optional OnPageScrolledListener.
 */
package com.bellevex.phj.android.app.activity.topnav;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.app.application.interceptor.InitViewInterceptor;
import com.bellevex.phj.android.app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础TopNav导航（基于ViewPager实现）
 * TopNavActivity的抽象Activity基础Class,提供开发便利
 */
public abstract class BaseTopNavActivity extends BaseToolBarActivity implements ViewPager.OnPageChangeListener {
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    private List<String> mTitles;
    private List<BaseFragment> mFragments;
    private NavViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists exist only after this runs, so subclasses must call addFragment after
        // super.onCreate.
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
    }

    public void setContentView() {
        initInterceptor();
        // The tab template becomes the body layout inside BaseToolBarActivity's toolbar template.
        super.setContentView(R.layout.template_activity_tablayout);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        initInterceptor();
        super.setContentView(layoutResID);
    }

    /**
     * 重新设置ContentView,作为继承BaseToolBarActivity基础的其他Activity扩展使用
     *
     * @param layoutResID 布局文件,该布局文件需要手动添加toolbar、txtTitle,txtTitle非必须
     */
    @Override
    public void setCustomContentView(@LayoutRes int layoutResID) {
        initInterceptor();
        super.setCustomContentView(layoutResID);
    }

    private void initInterceptor() {
        setInitViewInterceptor(new InitViewInterceptor() {
            @Override
            public void beforeInitView() {
            }

            @Override
            public void afterInitView() {
                initViewPage();
            }
        });
    }

    //初始化ViewPage
    private void initViewPage() {
        mTabLayout = $(R.id.id_tablayout);
        mViewPager = $(R.id.id_viewpager);

        // Titles are copied into an array here, while fragments stay a shared list; all pages must
        // be added before this runs for titles and pages to line up.
        mViewPagerAdapter = new NavViewPagerAdapter(getSupportFragmentManager(), mTitles.toArray(new String[]{}), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive once created; for
        // example, three tabs give a limit of 3.
        mViewPager.setOffscreenPageLimit(mTitles.size());

        mViewPager.addOnPageChangeListener(this);
        // Tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }

    /**
     * Title and fragment go in at the same index; getPageTitle and getItem rely on that pairing.
     */
    public void addFragment(String title, BaseFragment fragment) {
        this.mTitles.add(title);
        this.mFragments.add(fragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    private OnPageScrolledListener onPageScrolledListener;

    /**
     * Despite its name, its callback is invoked only from onPageSelected, once per settled
     * selection, with that page's fragment.
     */
    public interface OnPageScrolledListener {
        void onPageScrolled(BaseFragment baseFragment);
    }

    public void setOnPageScrolledListener(OnPageScrolledListener onPageScrolledListener) {
        this.onPageScrolledListener = onPageScrolledListener;
    }

    /**
     * 滚动事件最终落定的事件监听
     *
     * @param position 当前ViewPage选中的Position位置
     */
    @Override
    public void onPageSelected(int position) {
        if (onPageScrolledListener != null) {
            // Position indexes mFragments, the same list the adapter pages through.
            onPageScrolledListener.onPageScrolled(mFragments.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 根据index获取相应的Fragment
     *
     * @param index Fragment索引
     * @return BaseFragment
     */
    public BaseFragment getFragment(int index) {
        return mFragments.get(index);
    }

    /**
     * FragmentPagerAdapter使用FragmentManager管理每一个page，并保存Fragment的状态，
     * FragmentPagerAdapter适合有少量的page，并且在用户离开时候存在的page状态，
     * FragmentStatePagerAdapter会销毁不使用的Fragment
     */
    public class NavViewPagerAdapter extends FragmentStatePagerAdapter {

        private String[] mTitles;
        private List<BaseFragment> mFragments;

        public NavViewPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
            super(fm);
            this.mTitles = titles;
            this.mFragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
