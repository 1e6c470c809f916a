/*
 * Binds views from the inflated SiteSubscribeActivity layout to that activity's fields and routes
 * clicks on three buttons to its handler methods. inject must run after the content view exists,
 * since every lookup is required and fails if its id is not found. reset clears only the stored
 * view fields.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class SiteSubscribeActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops injection with the quoted description in the
   * error. Fields are assigned in layout order, and the booking button is both stored and given a
   * click handler.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.main.SiteSubscribeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.middleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.siteNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
    target.siteAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
    target.slowAndQuickContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.radio_group1, "field 'radioGroup1'");
    target.longDurationGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_group2, "field 'radioGroup2'");
    target.shortDurationGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.half_hour_radio, "field 'radioHalf'");
    target.halfHourRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.one_hour_radio, "field 'radioOne'");
    target.oneHourRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.one_plus_half_hour_radio, "field 'radioOneAndHalf'");
    target.oneAndHalfHourRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.two_hour_radio, "field 'radioTwo'");
    target.twoHourRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.slow_way_radio, "field 'radioSlow'");
    target.slowWayRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.quick_way_radio, "field 'radioQuick'");
    target.quickWayRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.subscribe_money_desc, "field 'mSubDescTv'");
    target.subscribeMoneyDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.subscribe_iv_tip, "field 'bookTipIv'");
    target.bookTipImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.subscribe_btn_tip, "field 'bookTipTv'");
    target.bookTipText = (TextView) view;
    view = finder.findRequiredView(source, R.id.booking_btn, "field 'bookBtn' and method 'onClickBooking'");
    target.bookBtn = (Button) view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps, so one burst of clicks
    // starts at most one booking request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBooking();
        }
      });
    // The back button is bound only for its click and is never stored in a field.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLeftBtn();
        }
      });
    // Like the back button, the detail button keeps no field reference, so reset leaves its
    // listener in place.
    view = finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDetailBtn();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, so the activity no longer holds these views; the click
   * listeners set during inject are not removed.
   */
  public static void reset(com.priridex.app.ui.activity.main.SiteSubscribeActivity target) {
    target.middleTv = null;
    target.siteNameTv = null;
    target.siteAddressTv = null;
    target.slowAndQuickContainer = null;
    target.longDurationGroup = null;
    target.shortDurationGroup = null;
    target.halfHourRadio = null;
    target.oneHourRadio = null;
    target.oneAndHalfHourRadio = null;
    target.twoHourRadio = null;
    target.slowWayRadio = null;
    target.quickWayRadio = null;
    target.subscribeMoneyDesc = null;
    target.bookTipImage = null;
    target.bookTipText = null;
    target.bookBtn = null;
  }
}
