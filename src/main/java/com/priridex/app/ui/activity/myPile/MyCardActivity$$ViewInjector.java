/*
 * Looks up the four views of the card menu screen by id in source and stores them in
 * MyCardActivity's fields; reset nulls the same fields so the activity no longer holds the views.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class MyCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCardActivity target, Object source) {
    // The quoted text only labels the failure raised when the id is missing from the layout.
    target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.leftBtn = (RelativeLayout) finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    target.bindCardTv = (TextView) finder.findRequiredView(source, R.id.bind_card_tv, "field 'mBindCard'");
    target.manageCardTv = (TextView) finder.findRequiredView(source, R.id.manage_card_tv, "field 'mManageCard'");
  }

  public static void reset(MyCardActivity target) {
    target.titleTv = null;
    target.leftBtn = null;
    target.bindCardTv = null;
    target.manageCardTv = null;
  }
}
