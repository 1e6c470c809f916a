/*
 * Binds the charging screen's layout views to the fields of PileChargingActivity, and clears them
 * again. inject looks up each id through the ButterKnife finder and casts the view to the field's
 * widget type. reset sets the same twelve fields back to null.
 */
package com.priridex.app.ui.activity.myPile;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class PileChargingActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted string names the field
   * in that error. A layout missing any of these ids therefore stops here instead of leaving a
   * null field. Each cast must match the widget type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myPile.PileChargingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    target.leftRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.charging_pile_name_tv, "field 'mPileName'");
    target.pileName = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_pile_number_tv, "field 'mPileNumber'");
    target.pileNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_pile_power_tv, "field 'mPilePower'");
    target.pilePower = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_board_tv, "field 'mBoardTv'");
    target.boardTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_money_tv, "field 'mMoneyTv'");
    target.moneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_progressbar_id, "field 'mProgressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.charging_time_tv, "field 'mChargeTime'");
    target.chargeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_time_rl, "field 'chargeTimeRl'");
    target.chargeTimeRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.charging_current_tv, "field 'mCurrentTv'");
    target.currentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.charging_current_vol, "field 'mVolTv'");
    target.volTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.stop_pile_charge_btn, "field 'mStopCharge'");
    target.stopChargeBtn = (Button) view;
  }

  /**
   * Nulls every field that inject assigned, so the activity stops holding the views; a field added
   * to inject needs a matching line here.
   */
  public static void reset(com.priridex.app.ui.activity.myPile.PileChargingActivity target) {
    target.leftRl = null;
    target.pileName = null;
    target.pileNumber = null;
    target.pilePower = null;
    target.boardTv = null;
    target.moneyTv = null;
    target.progressBar = null;
    target.chargeTime = null;
    target.chargeTimeRl = null;
    target.currentTv = null;
    target.volTv = null;
    target.stopChargeBtn = null;
  }
}
