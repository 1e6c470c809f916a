/*
 * Binds the recharge record screen's title, prompt and list views onto RechargeRecordActivity by
 * id and wires the back button to onBackClick; reset nulls the three fields. Lookups are required
 * and fail with the quoted description when an id is missing from the inflated layout.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class RechargeRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.RechargeRecordActivity target, Object source) {
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.promptText = (TextView) finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
    target.recordListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.recharge_record_list, "field 'mPullListView'");
    // Only a listener is attached here. The debouncing listener drops rapid repeat clicks, so one
    // tap calls onBackClick once.
    finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(com.priridex.app.ui.activity.myself.RechargeRecordActivity target) {
    target.middleText = null;
    target.promptText = null;
    target.recordListView = null;
  }
}
