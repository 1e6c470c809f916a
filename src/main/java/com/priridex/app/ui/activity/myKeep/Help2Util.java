package com.priridex.app.ui.activity.myKeep;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIStoreList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.adapters.SiteStoreAdapter;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Helper for the favourites (收藏) tab: the user's stored sites.
 */
public class Help2Util {

    /**
     * The constant TAG.
     */
public static final String TAG = Help2Util.class.getSimpleName();

    /**
     * One shared instance holds the views of one screen at a time. setActivity, initViews,
     * setupAdapter and bindListeners must run in that order before any load.
     */
    private static Help2Util instance;

    RelativeLayout leftBtn;

    TextView promptText;

    PullToRefreshListView listView;

    View guideLayout;

    private FragmentActivity activity;

    private Context context;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    SiteStoreAdapter adapter;

    /**
     * Page numbers start at 1. Pull-down sets the page to 1, pull-up increments it before the
     * request, and decreasePage rolls it back.
     */
    private int page;

    /**
     * Sent as page_size and also used as the full-page threshold.
     */
    private final int pageSize = 10;

    /**
     * True once the list holds the stored sites as the server last sent them; a change of a
     * site's stored state elsewhere clears it.
     */
    private boolean loaded;

    private boolean hasMore = true;

    /**
     * Gets instance.
     *
     * @return the instance
     */
public static Help2Util getInstance() {
        if (instance == null) {
            synchronized (Help2Util.class) {
                if (instance == null) {
                    instance = new Help2Util();
                }
            }
        }
        return instance;
    }

    /**
     * Sets activity.
     *
     * @param activity the activity
     */
public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    /**
     * Init views.
     */
public void initViews() {
        leftBtn = (RelativeLayout) activity.findViewById(R.id.left_btn2);
        promptText = (TextView) activity.findViewById(R.id.keep_prompt_text_id);
        listView = (PullToRefreshListView) activity.findViewById(R.id.keep_list_view);
        guideLayout = activity.findViewById(R.id.keep_guide_layout);
    }

    /**
     * Bind listeners.
     */
public void bindListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.findViewById(R.id.first_image).performClick();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadSites(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadSites(false);
            }
        });
    }

    /**
     * Setup adapter.
     */
public void setupAdapter() {
        listView.setPullLoadEnabled(false);
        // The adapter reads the located position from the activity, which is a MainNewActivity.
        adapter = new SiteStoreAdapter(context, activity);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gl_main_bg)));
        refreshableView.setDividerHeight(20);
        refreshableView.setSelector(R.color.gl_transparent);
        refreshableView.setVerticalScrollBarEnabled(false);
        refreshableView.setAdapter(adapter);
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SiteDetail site = adapter.getSite(i);
                ((MainNewActivity) activity).openSiteDetail(site.site_id);
            }
        });
    }

    /**
     * Load the stored sites.
     *
     * @param loadNew true for page 1 (replaces the list), false to append the next page
     */
public void loadSites(final boolean loadNew) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("current_page", "" + page);
        dataMap.put("page_size", "" + pageSize);
        GLRequestApi.getInstance().listStoreSites(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                if (responseData.code == 20 || responseData.code == 21) {
                    finishRefresh(true);
                    SettingsActivity.showSessionExpiredDialog(activity, responseData.message);
                } else if (responseData.code == 0) {
                    listView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));

                    responseData.parseData(APIStoreList.class);
                    final APIStoreList apiData = (APIStoreList) responseData.parsedData;
                    updateSiteList(apiData, loadNew);
                    if (!loadNew && apiData != null && apiData.sites != null && apiData.sites.size() == 0) {
                        decreasePage();
                    }
                    if (loadNew) {
                        loaded = true;
                    }

                    finishRefresh(loadNew);

                } else if (responseData.code == -1) {
                    ((MainNewActivity) activity).showToast(responseData.message);
                    if (!loadNew) {
                        decreasePage();
                    }

                    finishRefresh(loadNew);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!loadNew) {
                    decreasePage();
                }
                finishRefresh(true);
                ((MainNewActivity) activity).showVolleyError(volleyError);
            }
        }, dataMap);
    }

    private void updateSiteList(APIStoreList apiData, boolean loadNew) {
        if (null == apiData || apiData.sites == null) {
            return;
        }

        listView.setPullLoadEnabled(apiData.sites.size() >= pageSize);

        if (loadNew) {
            promptText.setVisibility(apiData.sites.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.setSites(apiData.sites);
        } else {
            adapter.appendSites(apiData.sites);
        }
    }

    private void finishRefresh(boolean loadNew) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (loadNew) {
            listView.setHasMoreData(true);
        }
    }

    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }

        return dateFormat.format(new Date(time));
    }

    private void decreasePage() {
        if (page > 1) {
            page--;
        }
    }

    /**
     * Sets has more.
     *
     * @param hasMore the has more
     */
public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Gets has more.
     *
     * @return the has more
     */
public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
public boolean isEmpty() {
        return adapter.getCount() == 0;
    }

    /**
     * Start refresh.
     */
public void startRefresh() {
        listView.doPullRefreshing(true, 300L);
    }

    /**
     * Hides the favourites guide layer if it shows.
     */
public void dismissGuide() {
        if (guideLayout != null && guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets loaded.
     *
     * @param loaded false when the stored sites changed elsewhere
     */
public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Reloads the list now unless it is loaded.
     */
public void refresh() {
        if (!loaded && listView != null) {
            startRefresh();
        }
    }

    /**
     * Unless the list is loaded, the tab reloads the next time it is shown.
     */
public void notifyDataChanged() {
        if (!loaded) {
            hasMore = true;
        }
    }

    /**
     * A site's stored state changed: the list is no longer loaded and reloads when the tab shows.
     */
public void notifyKeepChanged() {
        loaded = false;
        notifyDataChanged();
    }
}
