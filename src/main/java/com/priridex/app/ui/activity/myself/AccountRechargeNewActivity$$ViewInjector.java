/*
 * Binds the recharge screen's views to fields of an AccountRechargeNewActivity and wires its back
 * button. inject looks each view up by resource id in the given source, casts it to the field's
 * type and stores it on the target, then attaches a debounced click handler to the left button.
 * reset nulls the same twelve fields so the activity no longer holds the views.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.MarqueeTextView;

public class AccountRechargeNewActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted string names the
   * field or method in that failure; each cast assumes the layout declares that id with a matching
   * widget class.
   */
  public static void inject(ButterKnife.Finder finder, final AccountRechargeNewActivity target, Object source) {
    target.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.mRechargeRecord = (LinearLayout) finder.findRequiredView(source, R.id.recharge_record_ll, "field 'mRechargeRecord'");
    target.mBalanceMoney = (TextView) finder.findRequiredView(source, R.id.balance_money, "field 'mBalanceMoney'");
    target.mInputMoneyLl = (LinearLayout) finder.findRequiredView(source, R.id.input_money_ll, "field 'mInputMoneyLl'");
    target.mInputMoneyEt = (EditText) finder.findRequiredView(source, R.id.input_money_et, "field 'mInputMoneyEt'");
    target.mInputMoneyTv = (TextView) finder.findRequiredView(source, R.id.input_money_tv, "field 'mInputMoneyTv'");
    target.mDiscountTv = (TextView) finder.findRequiredView(source, R.id.discount_tv, "field 'mDiscountTv'");
    target.mDiscountInfoTv = (MarqueeTextView) finder.findRequiredView(source, R.id.discount_info_tv, "field 'mDiscountInfoTv'");
    target.mDiscountInfoLl = (LinearLayout) finder.findRequiredView(source, R.id.discount_info_ll, "field 'mDiscountInfoLl'");
    target.mMoneyGv = (GridView) finder.findRequiredView(source, R.id.money_gv, "field 'mMoneyGv'");
    target.mRechargeBtn = (Button) finder.findRequiredView(source, R.id.discount_recharge_btn, "field 'mRechargeBtn'");
    target.mRechargeAgreement = (TextView) finder.findRequiredView(source, R.id.recharge_agreement, "field 'mRechargeAgreement'");
    View view;
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickLeftBtn();
        }
      });
  }

  public static void reset(AccountRechargeNewActivity target) {
    // Only the fields are cleared; the click listener set in inject stays on the left button view.
    target.mMiddleTv = null;
    target.mRechargeRecord = null;
    target.mBalanceMoney = null;
    target.mInputMoneyLl = null;
    target.mInputMoneyEt = null;
    target.mInputMoneyTv = null;
    target.mDiscountTv = null;
    target.mDiscountInfoTv = null;
    target.mDiscountInfoLl = null;
    target.mMoneyGv = null;
    target.mRechargeBtn = null;
    target.mRechargeAgreement = null;
  }
}
