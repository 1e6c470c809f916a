/*
 * Binds the protocol text and title views onto RechargeProtocolActivity by id and wires the back
 * button to onBackClick; reset clears both fields. Each lookup is required, so the layout must
 * contain all three ids.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class RechargeProtocolActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.RechargeProtocolActivity target, Object source) {
    target.protocolText = (TextView) finder.findRequiredView(source, R.id.protocol_tv, "field 'mProtocolTv'");
    target.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    // The debouncing listener drops rapid repeat clicks on the back button.
    finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(com.priridex.app.ui.activity.myself.RechargeProtocolActivity target) {
    target.protocolText = null;
    target.middleText = null;
  }
}
