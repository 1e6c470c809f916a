/*
 * Binds four view fields of NewSiteDetailActivity from the given source and routes left_btn clicks
 * to goBack. reset clears those same fields.
 */
package com.priridex.app.ui.activity.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.priridex.app.R;

public class NewSiteDetailActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final NewSiteDetailActivity target, Object source) {
        View view;
        // findRequiredView throws if an id is absent, and the quoted text appears in that message.
        // Each of these ids must therefore exist in the layout before inject runs.
        target.rlRight = (RelativeLayout) finder.findRequiredView(source, R.id.right_rl, "field 'mRlRight'");
        target.ivRight = (ImageView) finder.findRequiredView(source, R.id.right_iv, "field 'mIvRight'");
        target.slidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.fc_sliding_tab, "field 'slidingTabLayout'");
        target.vpSiteDetail = (ViewPager) finder.findRequiredView(source, R.id.vp_site_detail, "field 'mVpSiteDetail'");

        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        // The debouncing listener drops clicks that arrive too close together, so a burst of taps
        // calls goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.goBack();
            }
        });
    }
    /**
     * Only the four fields are nulled; the listener set on left_btn is left in place.
     */
    public static void reset(NewSiteDetailActivity target) {
        target.rlRight = null;
        target.ivRight = null;
        target.slidingTabLayout = null;
        target.vpSiteDetail = null;
    }
}
