/*
 * ButterKnife view binder for NearEquipmentActivity: inject looks up the title text, search text
 * and back-button layout by id and assigns them to the activity's fields, and reset clears those
 * same fields.
 */
package com.priridex.app.ui.activity.myPile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class NearEquipmentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.priridex.app.ui.activity.myPile.NearEquipmentActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name appears in that
    // error.
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ble_search_tv, "field 'bleSearchTv'");
    target.bleSearchText = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    target.leftButtonLayout = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, so the views are no longer referenced.
   */
  public static void reset(com.priridex.app.ui.activity.myPile.NearEquipmentActivity target) {
    target.titleText = null;
    target.bleSearchText = null;
    target.leftButtonLayout = null;
  }
}
