/*
 * Binds the coupon list screen's views into CouponsListActivity fields and wires the switch button
 * and left button to its click handlers. inject must run after the layout is set, since every
 * lookup is required and ButterKnife throws if an id is absent; reset later clears the four view
 * fields.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class CouponsListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.mMiddleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.switch_coupon_btn, "field 'switchBtn' and method 'onClickSwitch'");
    target.switchBtn = (Button) view;
    // DebouncingOnClickListener drops a click that arrives right after one it already handled, so
    // rapid taps call onClickSwitch once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
    target.promptTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullListView'");
    target.mPullListView = (PullToRefreshListView) view;
    // The left button is looked up only to attach its handler; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickLeftBtn();
        }
      });
  }

  public static void reset(CouponsListActivity target) {
    target.mMiddleTv = null;
    target.switchBtn = null;
    target.promptTv = null;
    target.mPullListView = null;
  }
}
