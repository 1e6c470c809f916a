/*
 * Binds SiteImageGridActivity's title and grid views by resource id and makes the back button call
 * goBack. reset clears the two bound fields, and the back button has no field to clear.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class SiteImageGridActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final SiteImageGridActivity target, Object source) {
        target.titleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
        target.gridView = (GridView) finder.findRequiredView(source, R.id.gv_site_image, "field 'mGvSiteImage'");
        View view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        // Debounced, so a fast double tap on back reaches goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.goBack();
            }
        });
    }

    public static void reset(SiteImageGridActivity target) {
        target.titleTv = null;
        target.gridView = null;
    }
}
