/*
 * Binds an UserAgreement's web view and title text, and makes the left title-bar button call
 * back() with debounced clicks. reset clears the two stored fields but leaves the listener on the
 * button.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class UserAgreement$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.startup.UserAgreement target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_agreement, "field 'wvAgreement'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.back();
        }
      });
  }
  public static void reset(com.priridex.app.ui.activity.startup.UserAgreement target) {
    target.webView = null;
    target.middleText = null;
  }
}
