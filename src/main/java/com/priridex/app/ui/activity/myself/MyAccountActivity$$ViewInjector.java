/*
 * Binds the account screen's views onto MyAccountActivity's package-private fields by resource id,
 * wires the back button, and lets reset clear those same fields. inject must run after the
 * activity's content view is set, because every lookup is required and fails with the quoted
 * description when an id is absent.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class MyAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.MyAccountActivity target, Object source) {
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.discountContainer = (LinearLayout) finder.findRequiredView(source, R.id.user_discount_container, "field 'mDiscountContainer'");
    target.promptText = (TextView) finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
    target.balanceText = (TextView) finder.findRequiredView(source, R.id.my_balance, "field 'myBalanceTv'");
    target.rechargeBtn = (Button) finder.findRequiredView(source, R.id.recharge_btn, "field 'mRechargeBtn'");
    target.recordListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.recharge_record_list, "field 'mPullListView'");
    // The back button is not kept in a field; only its click listener is attached. The debouncing
    // listener drops rapid repeat clicks, so one tap reaches onBackClick once.
    finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Nulls each field inject assigned; the back button's click listener stays attached.
   */
  public static void reset(com.priridex.app.ui.activity.myself.MyAccountActivity target) {
    target.middleText = null;
    target.discountContainer = null;
    target.promptText = null;
    target.balanceText = null;
    target.rechargeBtn = null;
    target.recordListView = null;
  }
}
