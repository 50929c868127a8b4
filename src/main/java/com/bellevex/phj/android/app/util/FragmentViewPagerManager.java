/*
 * Connects a NoScrollViewPager to a FragmentStatePagerAdapter that serves fragments from a list
 * this manager owns. Callers add fragments with addFragment and then call initViewPage to attach
 * the adapter. The adapter's getCount and getItem read the shared list on each call, and nothing
 * here calls notifyDataSetChanged, so fragments should be added before initViewPage.
 * selectFragment switches pages with smooth scrolling.
 */
package com.bellevex.phj.android.app.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bellevex.phj.android.app.fragment.BaseFragment;
import com.bellevex.phj.android.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerManager {

    //参数
    private AppCompatActivity context;

    private NoScrollViewPager mViewPager;
    private CustomFragmentPagerAdapter mViewPagerAdapter;

    private List<BaseFragment> mFragments;
    private ViewPager.OnPageChangeListener onPageChangeListener;


    //构造方法
    public FragmentViewPagerManager(AppCompatActivity context, NoScrollViewPager viewPager) {
        this.context = context;
        this.mViewPager = viewPager;
        mFragments = new ArrayList<>();
    }

    //创建初始化 NoScrollViewPager
    public void initViewPage(int limit){
        // Uses the activity's support FragmentManager, so the pages are managed at activity level.
        this.mViewPagerAdapter = new CustomFragmentPagerAdapter(context.getSupportFragmentManager());
        this.mViewPager.setCurrentItem(0);
        //设置预加载的数量
        this.mViewPager.setOffscreenPageLimit(limit);
        this.mViewPager.setAdapter(mViewPagerAdapter);
    }

    //负责添加需要存储的Fragment
    public void addFragment(BaseFragment fragment){
        this.mFragments.add(fragment);
    }

    //绑定相对应的viewpage的下标(0,1,2----)
    public void selectFragment(int position){
        mViewPager.setCurrentItem(position,true);
    }

    /**
     * 监听某个Fragment的滑动监听
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        // Each call adds another listener to the pager; the field keeps only the latest one.
        this.onPageChangeListener = listener;
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 自定义的PagerAdapter
     */
    public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter{

        public CustomFragmentPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the stored instance rather than a new fragment; a position outside the list
            // throws from List.get.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
