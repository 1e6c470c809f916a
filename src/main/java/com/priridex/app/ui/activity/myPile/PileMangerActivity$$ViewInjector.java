/*
 * Binds the pile management screen's layout views to the fields of PileMangerActivity through the
 * ButterKnife finder, casting each view to its field's type. reset nulls the same ten fields
 * again.
 */
package com.priridex.app.ui.activity.myPile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class PileMangerActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is missing, so every id here
   * must exist in the layout passed as source, and each cast must match the widget type declared
   * there.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myPile.PileMangerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    target.leftRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pile_near_ll, "field 'mPileNear'");
    target.pileNearLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_psw_ll, "field 'mPilePsw'");
    target.pilePswLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_remark_ll, "field 'mPileRemark'");
    target.pileRemarkLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_change_psw_ll, "field 'mChangePsw'");
    target.changePswLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_reset_ll, "field 'mPileReset'");
    target.pileResetLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_ignore_ll, "field 'mPileIgnore'");
    target.pileIgnoreLl = (LinearLayout) view;
    // pileNameLl and pileNameTv form the row that PileMangerActivity.onResume shows or hides
    // depending on the connection state.
    view = finder.findRequiredView(source, R.id.pile_manager_name_ll, "field 'mPileNameLl'");
    target.pileNameLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pile_manager_name_tv, "field 'mPileName'");
    target.pileNameTv = (TextView) view;
  }

  /**
   * Clears each field that inject assigned; a field added to inject needs a matching null here.
   */
  public static void reset(com.priridex.app.ui.activity.myPile.PileMangerActivity target) {
    target.titleTv = null;
    target.leftRl = null;
    target.pileNearLl = null;
    target.pilePswLl = null;
    target.pileRemarkLl = null;
    target.changePswLl = null;
    target.pileResetLl = null;
    target.pileIgnoreLl = null;
    target.pileNameLl = null;
    target.pileNameTv = null;
  }
}
