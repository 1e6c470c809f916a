/*
 * Shows the user's bookings in a paged pull-to-refresh list. A pull-down sets currentPage to 1 and
 * replaces the adapter's orders, while a pull-up increments currentPage first and appends the
 * returned orders. A failed or empty pull-up rolls the counter back, and pull-up loading is
 * enabled only after a full page arrives. Event 19211 starts a fresh pull-down, and tapping an
 * order opens its detail screen.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APISubscribeList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SubscribeOrder;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.adapters.SubscribeAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SubscribeListActivity extends BaseActivity {

    TextView titleView;

    TextView promptView;

    PullToRefreshListView listView;

    SubscribeAdapter adapter;

    /**
     * 1-based page index sent as current_page; changed only by the refresh listener and
     * decrementPage.
     */
    private int currentPage;
    /**
     * A page with at least this many orders enables pull-up loading for the next page.
     */
    private final int pageSize = 10;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void initView() {

    }

    /**
     * freshLoading is true for a pull-down (replace) and false for a pull-up (append), and decides
     * how results, rollback and the has-more flag are handled.
     */
    public void loadOrders(final boolean freshLoading) {
        MobclickAgent.onEvent(this, "priridex_booking_list");

        HashMap<String, String> map = new HashMap<>();
        map.put("current_page", currentPage + "");
        map.put("page_size", pageSize + "");
        GLRequestApi.getInstance().listBookings(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.code == 20 || response.code == 21) {
                    // Stops the indicator as a fresh load, so the has-more flag is reset as well.
                    SettingsActivity.showSessionExpiredDialog(SubscribeListActivity.this, response.message);
                    stopRefreshing(true);
                } else if (response.code == 0) {
                    updateRefreshTime();

                    response.parseData(APISubscribeList.class);
                    APISubscribeList subscribeList = (APISubscribeList) response.parsedData;
                    showOrders(subscribeList, freshLoading);
                    // An empty pull-up page moves the counter back. For example, at page 3 a
                    // pull-up requests page 4, gets no orders and returns to 3, so the next
                    // pull-up asks for page 4 again.
                    if (!freshLoading && subscribeList != null && subscribeList.orders != null && subscribeList.orders.size() == 0) {
                        decrementPage();
                    }
                    stopRefreshing(freshLoading);
                } else if (response.code == -1) {
                    showToast(response.message);
                    // Only a pull-up advanced the counter, so only a pull-up is rolled back.
                    if (!freshLoading) {
                        decrementPage();
                    }
                    stopRefreshing(freshLoading);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyError(error);
                if (!freshLoading) {
                    decrementPage();
                }
                stopRefreshing(freshLoading);
            }
        }, map);
    }

    @Override
    public void initData() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                loadOrders(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadOrders(false);
            }
        });
    }

    @Override
    public void initListeners() {
        titleView.setText("我的预约");
        // Pull-up stays off until a full first page arrives.
        listView.setPullLoadEnabled(false);

        adapter = new SubscribeAdapter(getApplicationContext());
        ListView lv = listView.getRefreshableView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        // The divider height is in pixels.
        lv.setDividerHeight(20);
        lv.setSelector(R.color.gl_transparent);
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);

        // Starts the first load through the pull-down path, so page 1 is requested with
        // freshLoading true.
        listView.doPullRefreshing(true, 300);
    }

    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.subscribe_list_layout);
        // Injection runs before super.onCreate so the bound fields are ready for the base class's
        // setup.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        // Every event is logged; only command 19211 triggers a reload from page 1.
        DLog.e(TAG, event.toString());
        switch (event.command) {
            case 19211:

                listView.doPullRefreshing(true, 300);
                break;
        }
    }

    private String formatTime(long milliseconds) {
        // A zero time gives an empty label; any other time is formatted as month-day hour:minute
        // in the device's default time zone.
        return (0L == milliseconds) ? "" : dateFormat.format(new Date(milliseconds));
    }

    private void updateRefreshTime() {
        listView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    private void decrementPage() {
        // Never goes below 1: at page 1 the counter stays 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    private void stopRefreshing(boolean freshLoading) {
        // Both directions are completed because either kind of refresh may be the one running.
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (freshLoading) {
            listView.setHasMoreData(true);
        }
    }

    /**
     * Ignores a null result or null order list. Ten orders enable pull-up and seven disable it; a
     * fresh empty page shows the prompt, while an empty pull-up page only shows a toast.
     */
    private void showOrders(APISubscribeList subscribeList, boolean freshLoading) {
        if (subscribeList != null && subscribeList.orders != null) {
            if (subscribeList.orders.size() >= pageSize) {
                listView.setPullLoadEnabled(true);
            } else {
                listView.setPullLoadEnabled(false);
            }

            if (freshLoading) {
                if (subscribeList.orders.size() == 0) {
                    promptView.setVisibility(View.VISIBLE);
                } else {
                    promptView.setVisibility(View.GONE);
                }
                adapter.setOrders(subscribeList.orders);
            } else {
                if (subscribeList.orders.size() == 0) {
                    showToast("已经加载完了");
                } else {
                    adapter.appendOrders(subscribeList.orders);
                }
            }
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getOrder returns Object, so the instanceof check skips positions that are not orders
            // and also rejects null.
            Object object = adapter.getOrder(position);
            if (null != object && object instanceof SubscribeOrder) {
                SubscribeOrder order = (SubscribeOrder) object;
                openSubscribeSuccess(order.booking_order_no, order.state_id);
            }
        }
    };

    private void openSubscribeSuccess(String orderNo, int stateId) {
        Intent i = new Intent(this, SiteSubscribeSuccessActivity.class);
        i.putExtra("order_id_key", orderNo);
        // Marks the detail screen as opened from this list.
        i.putExtra("from_list_key",true);
        startActivity(i);
    }
}
