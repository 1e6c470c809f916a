/*
 * Binds the list view and title text of UsableCouponsListActivity and sends back-button clicks to
 * its onClickLeftBtn. Lookups are required, so inject needs the layout set first; reset clears the
 * two stored views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class UsableCouponsListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.main.UsableCouponsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.couponListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.middleTv = (TextView) view;
    // The back button is bound only for its click and is not kept as a field.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLeftBtn();
        }
      });
  }

  public static void reset(com.priridex.app.ui.activity.main.UsableCouponsListActivity target) {
    target.couponListView = null;
    target.middleTv = null;
  }
}
