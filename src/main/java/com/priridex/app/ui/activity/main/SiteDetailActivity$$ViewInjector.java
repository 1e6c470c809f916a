/*
 * Binds the site detail screen's widgets to SiteDetailActivity's fields and routes four clickable
 * views to its handlers, then releases those fields in reset. inject looks up each view by
 * resource id through the ButterKnife Finder, which throws with the quoted description if an id is
 * absent from the source, so the layout must already be set. SiteDetailActivity calls
 * ButterKnife.inject(this) right after setContentView. reset nulls the same twelve fields that
 * inject fills.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class SiteDetailActivity$$ViewInjector {
    /**
     * Fields are assigned in a fixed sequence, and a missing required id stops binding at that
     * point, so the fields after it stay unset.
     */
    public static void inject(final ButterKnife.Finder finder, final SiteDetailActivity target, Object source) {
        target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.contentRoot = (LinearLayout) finder.findRequiredView(source, R.id.detail_root_content, "field 'mContentRoot'");
        target.siteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
        target.siteAddressTv = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
        target.slowQuickContainer = (LinearLayout) finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
        target.spacePropertyTv = (TextView) finder.findRequiredView(source, R.id.value1_tv, "field 'mSpaceProperty'");
        target.spaceRatingBar = (RatingBar) finder.findRequiredView(source, R.id.space_ratingbar, "field 'mSpaceRatingBar'");
        target.wuyePhoneTv = (TextView) finder.findRequiredView(source, R.id.value3_tv, "field 'mWuYePhone'");
        target.companyPhoneTv = (TextView) finder.findRequiredView(source, R.id.value4_tv, "field 'mCompanyPhone'");
        // One local holds each view that needs both a field and a click listener, so the cast and
        // the listener act on the same lookup.
        View view;
        view = finder.findRequiredView(source, R.id.subscribe_btn, "field 'mSubscribeBtn' and method 'onClickBooking'");
        target.subscribeBtn = (Button) view;
        // The debouncing listener drops clicks that arrive before it re-enables itself after the
        // first, so a fast double tap does not start the booking screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onSubscribeClick();
            }
        });
        target.keepIv = (ImageView) finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
        view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepLinear' and method 'onClickKeepBtn'");
        target.keepLinear = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onStoreClick();
            }
        });
        // The back button and the navigation container get listeners only. No field keeps them, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.daohang_container, "method 'onClickDaoHang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onNavigationClick();
            }
        });
    }

    public static void reset(SiteDetailActivity target) {
        target.titleTv = null;
        target.contentRoot = null;
        target.siteNameTv = null;
        target.siteAddressTv = null;
        target.slowQuickContainer = null;
        target.spacePropertyTv = null;
        target.spaceRatingBar = null;
        target.wuyePhoneTv = null;
        target.companyPhoneTv = null;
        target.subscribeBtn = null;
        target.keepIv = null;
        target.keepLinear = null;
    }
}
