/*
 * Binds the views of the SiteSubscribeSuccessActivity layout to its fields and wires its click
 * handlers. inject looks up each id through the ButterKnife Finder against the given source and
 * casts it to the field's widget type. For clickable ids it attaches a DebouncingOnClickListener
 * that forwards to an activity method. reset nulls the same eighteen view fields, so the activity
 * stops holding the views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class SiteSubscribeSuccessActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, so every id looked up here must
     * exist in the layout. The quoted description strings only feed the message of that failure
     * and do not have to match the field names.
     */
    public static void inject(ButterKnife.Finder finder, final SiteSubscribeSuccessActivity target, Object source) {
        // The middle title view is only stored; initListeners sets its text after injection.
        target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        View view;
        // The right_btn view is both stored as rightText and made clickable, so one lookup serves
        // both the cast and the listener. Its click goes to onCancelBookingClick, which opens the
        // cancel confirmation.
        view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightTv' and method 'onClickRightBtn'");
        target.rightText = (TextView) view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // and re-enabled, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelBookingClick();
            }
        });
        target.contentRoot = (LinearLayout) finder.findRequiredView(source, R.id.content_root, "field 'mContentRoot'");
        target.resultContainer = (LinearLayout) finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
        target.subscribeResultIcon = (ImageView) finder.findRequiredView(source, R.id.subscribe_result_iv, "field 'mSubResultIv'");
        target.subscribeResultText = (TextView) finder.findRequiredView(source, R.id.subscribe_result_tv, "field 'mSubResultTv'");
        target.toPayContainer = (LinearLayout) finder.findRequiredView(source, R.id.to_pay_container, "field 'mToPayContainer'");
        target.payTimeCountText = (TextView) finder.findRequiredView(source, R.id.pay_time_value_tv, "field 'mPayTimeCountTv'");
        target.payTimeMoneyText = (TextView) finder.findRequiredView(source, R.id.pay_time_after_tv, "field 'mPayTimeMoneyTv'");
        target.toLockContainer = (LinearLayout) finder.findRequiredView(source, R.id.to_lock_container, "field 'mToLockContainer'");
        target.timeCountText = (TextView) finder.findRequiredView(source, R.id.time_value_tv, "field 'mTimeCountTv'");
        target.subHourText = (TextView) finder.findRequiredView(source, R.id.sub_hour_tv, "field 'mSubHourTv'");
        target.subWayIcon = (ImageView) finder.findRequiredView(source, R.id.sub_way_iv, "field 'mSubWayIv'");
        target.subWayText = (TextView) finder.findRequiredView(source, R.id.sub_way_tv, "field 'mSubWayTv'");
        target.subOrderIdText = (TextView) finder.findRequiredView(source, R.id.subscribe_order_tv, "field 'mSubOrderIdTv'");
        target.siteNameText = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
        target.siteAddressText = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
        target.slowAndQuickContainer = (LinearLayout) finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
        // The remaining ids have no field and are looked up only to attach listeners: navigation,
        // code scanning, paying, site detail and back.
        view = finder.findRequiredView(source, R.id.daohang_container, "method 'onClickDaoHang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavigateClick();
            }
        });
        view = finder.findRequiredView(source, R.id.sao_ma_container, "method 'onClickTwoCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTwoCodeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.pay_container, "method 'onClickToPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayClick();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetailClick();
            }
        });
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * reset clears only the field references; the listeners attached in inject stay on the views.
     */
    public static void reset(SiteSubscribeSuccessActivity target) {
        target.middleText = null;
        target.rightText = null;
        target.contentRoot = null;
        target.resultContainer = null;
        target.subscribeResultIcon = null;
        target.subscribeResultText = null;
        target.toPayContainer = null;
        target.payTimeCountText = null;
        target.payTimeMoneyText = null;
        target.toLockContainer = null;
        target.timeCountText = null;
        target.subHourText = null;
        target.subWayIcon = null;
        target.subWayText = null;
        target.subOrderIdText = null;
        target.siteNameText = null;
        target.siteAddressText = null;
        target.slowAndQuickContainer = null;
    }
}
