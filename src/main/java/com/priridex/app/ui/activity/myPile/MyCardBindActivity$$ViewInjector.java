/*
 * Finds the title, back button and start-bind button of the bind screen by id in source and sets
 * MyCardBindActivity's fields; reset clears them.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class MyCardBindActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCardBindActivity target, Object source) {
    target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
    target.leftBtn = (RelativeLayout) finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
    // findRequiredView fails if the layout lacks card_begin_bind_btn; the quoted text only labels
    // that failure.
    target.addCardBtn = (Button) finder.findRequiredView(source, R.id.card_begin_bind_btn, "field 'mAddCardBtn'");
  }

  public static void reset(MyCardBindActivity target) {
    target.titleTv = null;
    target.leftBtn = null;
    target.addCardBtn = null;
  }
}
