/*
 * Binds the text view of a drop-down row to the holder's mText field.
 */
package com.priridex.app.ui.activity.siteList.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class GirdDropDownAdapter$ViewHolder$$ViewInjector {
    /**
     * Fails with a message naming mText if the row has no view with that id.
     */
    public static void inject(final ButterKnife.Finder finder, final GirdDropDownAdapter.ViewHolder target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.text, "field 'mText'");
        target.mText = (TextView) view;
    }

    public static void reset(GirdDropDownAdapter.ViewHolder target) {
        target.mText = null;
    }
}
