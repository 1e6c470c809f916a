/*
 * Binds the order detail screen's views to fields on the activity and attaches its two click
 * handlers, following ButterKnife's generated injector pattern. inject looks up each view by id
 * through the Finder, casts it to the field's type and stores it on the activity. The two click
 * targets are found the same way but are held only in a local variable. reset therefore clears
 * just the view fields, so the activity stops referencing the layout's views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class OrderDetailActivity$$ViewInjector
{
    /**
     * findRequiredView fails when source has no view with the id, and the quoted string names the
     * field or method in that failure. Because the cast happens here, a view of a different type
     * at an id throws ClassCastException during injection rather than later.
     */
    public static void inject(final ButterKnife.Finder finder, final OrderDetailActivity activity, Object source)
    {
    	activity.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    	activity.mShadow = (LinearLayout) finder.findRequiredView(source, R.id.shadow_content, "field 'mShadow'");
    	activity.mMoneyDetails = (LinearLayout) finder.findRequiredView(source, R.id.money_details, "field 'mMoneyDetails'");
    	activity.mChargeMoneyLl = (LinearLayout) finder.findRequiredView(source, R.id.charge_money_ll, "field 'mChargeMoneyLl'");
    	activity.mChargeMoneyRl = (RelativeLayout) finder.findRequiredView(source, R.id.charge_money_rl, "field 'mChargeMoneyRl'");
    	activity.mChargeMoneyIv = (ImageView) finder.findRequiredView(source, R.id.charge_money_iv, "field 'mChargeMoneyIv'");
    	activity.mOrderIdTv = (TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'mOrderIdTv'");
    	activity.mPaywayTv = (TextView) finder.findRequiredView(source, R.id.pay_way_tv, "field 'mPaywayTv'");
    	activity.mSiteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    	activity.mChargeTimeTv = (TextView) finder.findRequiredView(source, R.id.charge_time_tv, "field 'mChargeTimeTv'");
    	activity.mChargeTotalTv = (TextView) finder.findRequiredView(source, R.id.charge_total_tv, "field 'mChargeTotalTv'");
    	activity.mChargeFeeTv = (TextView) finder.findRequiredView(source, R.id.charge_fee_tv, "field 'mChargeFeeTv'");
    	activity.mServieFeeTv = (TextView) finder.findRequiredView(source, R.id.service_fee_tv, "field 'mServieFeeTv'");
    	activity.subFeeContainer = (LinearLayout) finder.findRequiredView(source, R.id.subfee_container, "field 'subFeeContainer'");
    	activity.subFeeTv = (TextView) finder.findRequiredView(source, R.id.subscribe_fee_tv, "field 'subFeeTv'");
    	activity.couponContainer = (LinearLayout) finder.findRequiredView(source, R.id.couponfee_container, "field 'couponContainer'");
    	activity.couponTv = (TextView) finder.findRequiredView(source, R.id.couponfee_tv, "field 'couponTv'");
    	activity.balanceTv = (TextView) finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");

        View view;
		// One local variable is reused for both click targets, since neither view is stored on the
		// activity.
		view = finder.findRequiredView(source, R.id.share_container, "method 'onClickShareContainer'");
		// ButterKnife's debouncing listener drops a click that arrives while an earlier click is
		// still being handled, so a quick double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The handler is package-private on the activity, so it must stay non-private and
				// in this package for this call to compile.
				activity.onClickShareContainer();
			}
		});

		view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClickLeftBtn();
			}
		});

	}

	/**
	 * Only the fields set in inject are nulled; the click targets need nothing here because they
	 * were never stored.
	 */
	public static void reset(OrderDetailActivity activity) {
		activity.mMiddleTv = null;
		activity.mShadow = null;
		activity.mMoneyDetails = null;
		activity.mChargeMoneyLl = null;
		activity.mChargeMoneyRl = null;
		activity.mChargeMoneyIv = null;
		activity.mOrderIdTv = null;
		activity.mPaywayTv = null;
		activity.mSiteNameTv = null;
		activity.mChargeTimeTv = null;
		activity.mChargeTotalTv = null;
		activity.mChargeFeeTv = null;
		activity.mServieFeeTv = null;
		activity.subFeeContainer = null;
		activity.subFeeTv = null;
		activity.couponContainer = null;
		activity.couponTv = null;
		activity.balanceTv = null;
	}

}
