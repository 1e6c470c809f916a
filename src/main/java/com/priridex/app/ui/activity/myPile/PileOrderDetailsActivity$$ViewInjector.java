/*
 * Binds PileOrderDetailsActivity's title, back button, shadow container and the four order-value
 * text views from the inflated layout by resource id. Each lookup goes through findRequiredView,
 * which reports the named field when an id is missing. reset sets the same seven fields back to
 * null.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class PileOrderDetailsActivity$$ViewInjector {
    /**
     * Each cast must match the view type declared in the layout for that id, or the assignment
     * fails at runtime.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myPile.PileOrderDetailsActivity target, Object source) {
        target.mMiddleTv = (TextView)finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.mLeftRl = (RelativeLayout)finder.findRequiredView(source, R.id.left_btn, "field 'mLeftRl'");
        target.mShadow = (LinearLayout)finder.findRequiredView(source, R.id.pile_shadow_content, "field 'mShadow'");
        target.mPileNameTv = (TextView)finder.findRequiredView(source, R.id.order_pile_name_tv, "field 'mPileNameTv'");
        target.mOrderIdTv = (TextView)finder.findRequiredView(source, R.id.pile_order_id_tv, "field 'mOrderIdTv'");
        target.mOrderTimeTv = (TextView)finder.findRequiredView(source, R.id.charge_order_time_tv, "field 'mOrderTimeTv'");
        target.mPileTotalTv = (TextView)finder.findRequiredView(source, R.id.charge_pile_total_tv, "field 'mPileTotalTv'");
    }

    /**
     * Clears every injected reference so the views are no longer held through the activity.
     */
    public static void reset(com.priridex.app.ui.activity.myPile.PileOrderDetailsActivity target) {
        target.mMiddleTv = null;
        target.mLeftRl = null;
        target.mShadow = null;
        target.mPileNameTv = null;
        target.mOrderIdTv = null;
        target.mOrderTimeTv = null;
        target.mPileTotalTv = null;
    }
}
