/*
 * Binds each view field of MyPileActivity to the view found by its layout id through a ButterKnife
 * finder, and clears those fields again. inject and reset touch the same seventeen fields. inject
 * must run after the activity's layout is in place, since every lookup is required.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class MyPileActivity$$ViewInjector{
  /**
   * Each found view is cast to the field's declared type, so the layout must give each id a view
   * of that type. The quoted text names the field in ButterKnife's error when a required view is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final MyPileActivity target, Object source) {
    target.mMiddleTv = (TextView)finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.mLeftRl = (RelativeLayout)finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    target.mConnectStatus = (ImageView)finder.findRequiredView(source, R.id.pile_connect_status_iv, "field 'mConnectStatus'");
    target.mPileDisConnect = (LinearLayout)finder.findRequiredView(source, R.id.pile_disconnect_ll, "field 'mPileDisConnect'");
    target.mPileConnect = (LinearLayout)finder.findRequiredView(source, R.id.pile_connect_ll, "field 'mPileConnect'");
    target.mDisconnectBtn = (Button)finder.findRequiredView(source, R.id.disconnect_btn, "field 'mDisconnectBtn'");
    target.mConnect = (LinearLayout)finder.findRequiredView(source, R.id.pile_start_connect, "field 'mConnect'");
    target.mConnectBtn = (Button)finder.findRequiredView(source, R.id.connect_btn, "field 'mConnectBtn'");
    target.mPileManage = (LinearLayout)finder.findRequiredView(source, R.id.pile_manager_ll, "field 'mPileManage'");
    target.mStartChange = (LinearLayout)finder.findRequiredView(source, R.id.pile_start_charge_ll, "field 'mStartChange'");
    target.mRecord = (LinearLayout)finder.findRequiredView(source, R.id.pile_my_record_ll, "field 'mRecord'");
    target.mCard = (LinearLayout)finder.findRequiredView(source, R.id.pile_my_card_ll, "field 'mCard'");
    target.mPileName = (TextView)finder.findRequiredView(source, R.id.my_pile_name, "field 'mPileName'");
    target.mPileNumber = (TextView)finder.findRequiredView(source, R.id.my_pile_number, "field 'mPileNumber'");
    target.mPilePower = (TextView)finder.findRequiredView(source, R.id.my_pile_power, "field 'mPilePower'");
    target.mPileCurrent = (TextView)finder.findRequiredView(source, R.id.my_pile_current, "field 'mPileCurrent'");
    target.mPileVoltage = (TextView)finder.findRequiredView(source, R.id.my_pile_voltage, "field 'mPileVoltage'");
  }

  /**
   * Nulls exactly the fields that inject assigns; a later inject call fills them again from the
   * current layout.
   */
  public static void reset(MyPileActivity target) {
    target.mMiddleTv = null;
    target.mLeftRl = null;
    target.mConnectStatus = null;
    target.mPileDisConnect = null;
    target.mPileConnect = null;
    target.mDisconnectBtn = null;
    target.mConnect = null;
    target.mConnectBtn = null;
    target.mPileManage = null;
    target.mStartChange = null;
    target.mRecord = null;
    target.mCard = null;
    target.mPileName = null;
    target.mPileNumber = null;
    target.mPilePower = null;
    target.mPileCurrent = null;
    target.mPileVoltage = null;
  }
}
