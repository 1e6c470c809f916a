/*
 * Binds the title, empty-list prompt and pull-to-refresh list of the booking list screen into
 * SubscribeListActivity fields, and routes debounced clicks on the left button to onBackClick.
 * reset clears the three field references but leaves the listener attached.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class SubscribeListActivity$$ViewInjector {
  /**
   * Each lookup throws if its id is missing, so the layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final SubscribeListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
    target.promptView = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mPullListView'");
    target.listView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  public static void reset(SubscribeListActivity target) {
    target.titleView = null;
    target.promptView = null;
    target.listView = null;
  }
}
