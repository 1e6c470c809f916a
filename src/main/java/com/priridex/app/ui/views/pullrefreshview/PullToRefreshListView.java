/*
 * Supplies a plain ListView, created in code without the XML attributes, as the refreshable view,
 * so the base class's top and end checks use the list's own scroll limits.
 */
package com.priridex.app.ui.views.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull to refresh / pull up to load more around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        return listView;
    }
}
