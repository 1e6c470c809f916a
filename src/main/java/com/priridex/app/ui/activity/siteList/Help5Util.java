/*
 * Holds one shared instance with a pull-enabled flag, an emptiness check against its site adapter,
 * and a trigger for an automatic pull refresh on its list view. The pull flag is only stored and
 * read here, and nothing in these methods sets the adapter or the list view.
 */
package com.priridex.app.ui.activity.siteList;

import android.view.View;

import com.priridex.app.ui.adapters.SiteAdapter;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Help5Util {
    public static final String TAG = Help5Util.class.getSimpleName();
    private static Help5Util instance;

    private final int pageSize = 10;

    private SiteAdapter siteAdapter;
    private String sortType = "";
    private int pageIndex = 1;
    private String searchRadius = "3000";
    private PullToRefreshListView listView;

    private int sortMode = 0;
    private String minPrice = "0";
    private String maxPrice = "0";
    private String minPower = "-1";
    private String maxPower = "-1";
    private boolean pullEnabled = true;          // 是否允许下拉

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private List<View> filterViews = new ArrayList<>();
    private String[] sortOptions = new String[]{"智能排序", "离我最近", "价格最低"};

    private boolean loading = false;
    private boolean noMoreData = false;

    /**
     * Lazy creation with a check both outside and inside the class lock. Only the first caller
     * that gets past both checks creates the instance, and every later call returns it.
     */
    static public Help5Util getInstance() {
        if (null == instance) {
            synchronized (Help5Util.class) {
                if (null == instance) {
                    instance = new Help5Util();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the flag. Enforcing it is left to whoever reads isPullEnabled.
     */
    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public boolean isPullEnabled() {
        return this.pullEnabled;
    }

    // 是否为空
    public boolean isEmpty() {
        // Without an assigned siteAdapter the list counts as empty.
        if (null == siteAdapter) {
            return true;
        }
        // An adapter with zero rows counts as empty, the same as having no adapter at all.
        int count = siteAdapter.getCount();
        if (0 == count) {
            return true;
        } else {
            return false;
        }
    }

    public void startAutoRefresh() {
        // Does nothing until listView is assigned. Refreshing starts after a 300 ms delay.
        if (null == listView) {
            return;
        }
        listView.doPullRefreshing(true, 300L);
    }

}
