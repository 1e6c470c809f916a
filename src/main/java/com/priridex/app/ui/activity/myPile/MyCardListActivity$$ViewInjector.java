/*
 * Sets MyCardListActivity's title and back-button fields from views found by id in source, and
 * reset nulls both. The list view is looked up by the activity itself.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class MyCardListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCardListActivity target, Object source) {
    target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.leftBtn = (RelativeLayout) finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
  }

  public static void reset(MyCardListActivity target) {
    target.titleTv = null;
    target.leftBtn = null;
  }
}
