/*
 * Intro pager: a ViewPager swipes through four pages, each a GuideFragment built for its position.
 */
package com.priridex.app.ui.activity.startup.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.fragments.GuideFragment;

/**
 * 引导页：四张 GuideFragment 左右滑动，最后一页的按钮设置结果 100 并关闭。
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page count the adapter reports, so GuideFragment.newInstance is only asked for positions 0
     * to 3.
     */
    private static final int PAGE_COUNT = 4;

    ViewPager viewPager;

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
    }

    @Override
    public void initData() {
        // A FragmentPagerAdapter calls getItem only for a position it has no fragment for yet, and
        // keeps the fragments it made in the fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GuideFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
    }

    /**
     * Swiping is handled by the pager itself, so nothing is attached here.
     */
    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_guide);
        super.onCreate(savedInstanceState);
    }
}
