/*
 * Binds the settings screen's views to SettingsActivity fields and routes debounced clicks to its
 * methods. inject looks up each required view by id in the source through the ButterKnife Finder,
 * then either casts it into a field or attaches a click listener, or both for the booking button.
 * reset clears only the four field references.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class SettingsActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from the source, and uses the third argument as
   * the description in that error, so the layout must contain every id listed here.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.receive_btn, "field 'mReceivedBtn' and method 'onReceivedBtn'");
    target.bookingSwitch = (Button) view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap toggles booking once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toggleBooking();
      }
    });
    view = finder.findRequiredView(source, R.id.call_number, "field 'mCallPhone'");
    target.phoneView = (TextView) view;
    view = finder.findRequiredView(source, R.id.version_value, "field 'mVersionTv'");
    target.versionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_iv, "method 'onUpgradeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onUpgradeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_protocal_container, "method 'onProtocalBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openUserAgreement();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'onLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.confirmLogout();
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the activity's references are dropped.
   */
  public static void reset(SettingsActivity target) {
    target.titleView = null;
    target.bookingSwitch = null;
    target.phoneView = null;
    target.versionView = null;
  }
}
