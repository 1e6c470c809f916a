/*
 * Binds the nine views of SiteListActivity's layout to its package-visible fields and clears them
 * again. inject looks up each id through the ButterKnife finder and casts the view to the field's
 * type. reset nulls the same fields so the activity stops holding its views.
 */
package com.priridex.app.ui.activity.siteList;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.ui.views.DropDownMenu;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

public class SiteListActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error when the id is not found in source, and its last
     * argument is the text used in that error. A view of an unexpected class fails at the cast
     * instead.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.siteList.SiteListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
        target.dropDownMenu = (DropDownMenu) view;
        view = finder.findRequiredView(source, R.id.site_list, "field 'mPullListView'");
        target.pullListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.site_search_content, "field 'siteSearchContent'");
        target.siteSearchEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.prompt_text_id, "field 'promptTv'");
        target.promptText = (TextView) view;
        view = finder.findRequiredView(source, R.id.back_to_map_iv, "field 'backToMap'");
        target.backToMapView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.jump_to_map_iv, "field 'jumpToMap'");
        target.jumpToMapView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.contacts_layout_new, "field 'bottom2Layout'");
        target.bottom2Layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.news_layout_new, "field 'bottom3Layout'");
        target.bottom3Layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.setting_layout_new, "field 'bottom4Layout'");
        target.bottom4Layout = (RelativeLayout) view;
    }

    /**
     * Clears every field that inject sets. A field added to inject should be nulled here as well.
     */
    public static void reset(com.priridex.app.ui.activity.siteList.SiteListActivity target) {
        target.dropDownMenu = null;
        target.pullListView = null;
        target.siteSearchEdit = null;
        target.promptText = null;
        target.backToMapView = null;
        target.jumpToMapView = null;
        target.bottom2Layout = null;
        target.bottom3Layout = null;
        target.bottom4Layout = null;
    }
}
