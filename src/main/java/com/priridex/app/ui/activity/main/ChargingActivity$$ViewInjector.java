/*
 * Looks up each required view of the ChargingActivity layout by resource id, casts it and stores
 * it in one of the activity's package-private fields. It also wires four click targets to the
 * activity's handlers. ChargingActivity calls this through ButterKnife.inject right after
 * setContentView, and reset later nulls the same eighteen fields. Every click listener is a
 * DebouncingOnClickListener, so rapid repeated taps are collapsed before they reach the activity.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.WaveView;

public class ChargingActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops injection with an error
   * instead of leaving a null field. The quoted text names the field or handler the id was meant
   * for.
   */
  public static void inject(ButterKnife.Finder finder, final ChargingActivity target, Object source) {
    View view;
    target.chargingContentRoot = (LinearLayout) finder.findRequiredView(source, R.id.charging_content_root, "field 'mChargingContentRoot'");
    target.siteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.siteAddressTv = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
    target.keepIv = (ImageView) finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
    // The keep button is needed twice: it is stored as keepLinear and also gets a click handler.
    // That is why the shared local view is kept for the listener call that follows.
    view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepLinear' and method 'onClickKeepBtn'");
    target.keepLinear = (LinearLayout) view;
    // The listener captures the final target, so a tap calls onKeepClick on the same activity
    // instance that was injected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view2) {
        target.onKeepClick();
      }
    });
    target.slowAndQuickContainer = (LinearLayout) finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
    target.boardTv = (TextView) finder.findRequiredView(source, R.id.board_tv, "field 'mBoardTv'");
    target.moneyTv = (TextView) finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv'");
    target.siteIdTv = (TextView) finder.findRequiredView(source, R.id.site_id_tv, "field 'mSiteIdTv'");
    target.chargeWayTv = (TextView) finder.findRequiredView(source, R.id.charge_way_tv, "field 'mChargeWayTv'");
    target.currentTv = (TextView) finder.findRequiredView(source, R.id.current_tv, "field 'mCurrentTv'");
    target.volTv = (TextView) finder.findRequiredView(source, R.id.current_vol, "field 'mVolTv'");
    target.waveView = (WaveView) finder.findRequiredView(source, R.id.wave, "field 'waveView'");
    target.currentPw = (TextView) finder.findRequiredView(source, R.id.current_pw, "field 'mCurrentPw'");
    target.chargeTime = (TextView) finder.findRequiredView(source, R.id.charge_time, "field 'mChargeTime'");
    target.chargeRemainTime = (TextView) finder.findRequiredView(source, R.id.charge_remain_time, "field 'mChargeRemainTime'");
    target.tvSoc = (TextView) finder.findRequiredView(source, R.id.tv_soc, "field 'mTvSoc'");
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    // The back, detail and stop buttons are click targets only; no field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view2) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_img_btn, "method 'onClickDetailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view2) {
        target.onDetailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.stop_charge_btn, "method 'onClickStopCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view2) {
        target.onStopClick();
      }
    });
  }

  /**
   * Clears only the view fields. Listeners already set on those views stay attached.
   */
  public static void reset(ChargingActivity target) {
    target.chargingContentRoot = null;
    target.siteNameTv = null;
    target.siteAddressTv = null;
    target.keepIv = null;
    target.keepLinear = null;
    target.slowAndQuickContainer = null;
    target.boardTv = null;
    target.moneyTv = null;
    target.siteIdTv = null;
    target.chargeWayTv = null;
    target.currentTv = null;
    target.volTv = null;
    target.waveView = null;
    target.currentPw = null;
    target.chargeTime = null;
    target.chargeRemainTime = null;
    target.tvSoc = null;
    target.middleText = null;
  }
}
