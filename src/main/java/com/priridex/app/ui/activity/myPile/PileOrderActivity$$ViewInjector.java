/*
 * Binds PileOrderActivity's title text, back button and order list from the inflated layout by
 * resource id, and clears the same three fields again in reset.
 */
package com.priridex.app.ui.activity.myPile;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class PileOrderActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description in its message when an id is
     * missing from source.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myPile.PileOrderActivity target, Object source) {
        target.mMiddleTv = (TextView)finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.mLeft = (RelativeLayout)finder.findRequiredView(source, R.id.left_btn, "field 'mLeft'");
        target.mListView = (ListView)finder.findRequiredView(source, R.id.my_pile_order, "field 'mListView'");
    }

    /**
     * Clears every injected reference so the views are no longer held through the activity.
     */
    public static void reset(com.priridex.app.ui.activity.myPile.PileOrderActivity target) {
        target.mMiddleTv = null;
        target.mLeft = null;
        target.mListView = null;
    }
}
