/*
 * Binds PayActivity's views from its layout into the activity's fields and wires three click
 * handlers, and reset clears those fields again. inject must run after the layout is on the
 * source, because every lookup is required and fails, quoting the description string, when an id
 * is missing. reset nulls the same 22 fields that inject sets but leaves the click listeners
 * attached to the views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.CircleImageView;

public class PayActivity$$ViewInjector {
  /**
   * Assigns each field with a cast to its declared type, so a layout view of another class fails
   * here at bind time rather than later in the activity. target is final because the anonymous
   * listeners capture it and call its handler methods.
   */
  public static void inject(ButterKnife.Finder finder, final PayActivity target, Object source) {
    View view;
    target.mPayContainer = (LinearLayout) finder.findRequiredView(source, R.id.pay_content_root, "field 'mPayContainer'");
    target.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.mPhoneTv = (TextView) finder.findRequiredView(source, R.id.phone_value, "field 'mPhoneTv'");
    target.mTotalElecTv = (TextView) finder.findRequiredView(source, R.id.total_elec_value, "field 'mTotalElecTv'");
    target.mOrderIdTv = (TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'mOrderIdTv'");
    target.mSiteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.mChargeTimeTv = (TextView) finder.findRequiredView(source, R.id.charge_time_tv, "field 'mChargeTimeTv'");
    target.mCalTv = (TextView) finder.findRequiredView(source, R.id.calculate_tv, "field 'mCalTv'");
    target.mPowerFeeTv = (TextView) finder.findRequiredView(source, R.id.power_fee_tv, "field 'mPowerFeeTv'");
    target.mBookingFeeContainer = (RelativeLayout) finder.findRequiredView(source, R.id.booking_fee_container, "field 'mBookingFeeContainer'");
    target.mBookingFeeTv = (TextView) finder.findRequiredView(source, R.id.booking_fee_tv, "field 'mBookingFeeTv'");
    target.mServiceFeeTv = (TextView) finder.findRequiredView(source, R.id.service_fee_tv, "field 'mServiceFeeTv'");
    target.mUnit3Tv = (TextView) finder.findRequiredView(source, R.id.unit3, "field 'mUnit3Tv'");
    target.mTotalFeeTv = (TextView) finder.findRequiredView(source, R.id.total_fee_tv, "field 'mTotalFeeTv'");
    target.mCorporateMoneyTv = (TextView) finder.findRequiredView(source, R.id.corporate_money_tv, "field 'mCorporateMoneyTv'");
    target.mCorporateMoneyRl = (RelativeLayout) finder.findRequiredView(source, R.id.corporate_money_rl, "field 'mCorporateMoneyRl'");
    target.mNickNameTv = (TextView) finder.findRequiredView(source, R.id.pay_nick_name_tv, "field 'mNickNameTv'");
    target.mHeadIv = (CircleImageView) finder.findRequiredView(source, R.id.head_civ, "field 'mHeadIv'");
    target.mSpinnerContainer = (RelativeLayout) finder.findRequiredView(source, R.id.spinner_container, "field 'mSpinnerContainer'");
    target.mSelectCoupon = (TextView) finder.findRequiredView(source, R.id.tv_select_coupon, "field 'mSelectCoupon'");
    // One view serves as both a field and a click source, so the description names both, and the
    // shared view variable is reused for the listener.
    view = finder.findRequiredView(source, R.id.rl_select_coupon, "field 'mRlSelectCoupon' and method 'onClickSelectCoupon'");
    target.mRlSelectCoupon = (RelativeLayout) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the coupon list
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSelectCoupon();
        }
      });
    target.mSpinnerView = (Spinner) finder.findRequiredView(source, R.id.spinner_id, "field 'mSpinnerView'");
    // Bound only for its click handler, so no field is assigned and reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLeftBtn();
        }
      });
    // The pay button is also handler-only; its handler reads the activity's loaded pay info.
    view = finder.findRequiredView(source, R.id.begin_pay_btn, "method 'onClickBeginCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBeginCharge();
        }
      });
  }

  /**
   * Nulls the same 22 fields in the same order as inject; the views keep their listeners, which
   * still hold target.
   */
  public static void reset(PayActivity target) {
    target.mPayContainer = null;
    target.mMiddleTv = null;
    target.mPhoneTv = null;
    target.mTotalElecTv = null;
    target.mOrderIdTv = null;
    target.mSiteNameTv = null;
    target.mChargeTimeTv = null;
    target.mCalTv = null;
    target.mPowerFeeTv = null;
    target.mBookingFeeContainer = null;
    target.mBookingFeeTv = null;
    target.mServiceFeeTv = null;
    target.mUnit3Tv = null;
    target.mTotalFeeTv = null;
    target.mCorporateMoneyTv = null;
    target.mCorporateMoneyRl = null;
    target.mNickNameTv = null;
    target.mHeadIv = null;
    target.mSpinnerContainer = null;
    target.mSelectCoupon = null;
    target.mRlSelectCoupon = null;
    target.mSpinnerView = null;
  }
}
