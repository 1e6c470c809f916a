/*
 * Drives the paged order list on the spending screen through a single shared instance. Callers
 * must call setActivity, then initViews, then setupAdapter and bindListeners; each step uses
 * fields the one before it set. Pull-down resets page to 1 and replaces the adapter's orders.
 * Pull-up increments page and appends results. loadOrders sends the page number, the page size and
 * the sort type to the server, then routes the reply into updateOrderList and finishRefresh.
 * Tapping a row opens a screen chosen by the order's state.
 */
package com.priridex.app.ui.activity.mySpending;

import android.content.Context;
import android.content.Intent;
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
import com.priridex.app.business.data.APIOrderList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.OrderDetailActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.adapters.OrderMgntAdapter;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Helper for the spending order list.
 */
public class Help3Util {

    /**
     * The constant TAG.
     */
public static final String TAG = Help3Util.class.getSimpleName();

    /**
     * Lazily created by getInstance; all list state below lives on this one object, so it is
     * shared by every caller.
     */
    private static Help3Util instance;

    RelativeLayout leftBtn;

    TextView promptText;

    PullToRefreshListView listView;

    private FragmentActivity activity;

    private Context context;

    /**
     * Formats refresh timestamps as month-day and 24-hour time for the list's last-updated label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    OrderMgntAdapter adapter;

    /**
     * Starts at 0 until the first pull-down sets it to 1; decreasePage never takes it below 1 once
     * it is there.
     */
    private int page;

    /**
     * Instantiates a new Help3Util.
     */
public Help3Util() {
       
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
public static Help3Util getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (instance == null) {
            synchronized (Help3Util.class) {
                if (instance == null) {
                    instance = new Help3Util();
                }
            }
        }
        return instance;
    }

    private String formatTime(long time) {
        // A zero time yields an empty label instead of the epoch date.
        if (0 == time) {
            return "";
        }

        return dateFormat.format(new Date(time));
    }

    private void updateOrderList(APIOrderList apiData, boolean loadNew) {
        if (null == apiData || apiData.orders == null) {
            return;
        }

        // Pull-up loading stays enabled only when a full page came back. For example, 10 orders
        // mean more may exist, while 7 orders mean this was the last page.
        if (apiData.orders.size() >= pageSize) {
            listView.setPullLoadEnabled(true);
        } else {
            listView.setPullLoadEnabled(false);
        }

        // A fresh load replaces the list and shows the empty prompt when nothing came back. A
        // load-more call only appends, and skips the adapter when the page is empty.
        if (loadNew) {
            if (apiData.orders.size() == 0) {
                promptText.setVisibility(View.VISIBLE);
            } else {
                promptText.setVisibility(View.GONE);
            }
            adapter.setOrders(apiData.orders);

        } else {
            if (apiData.orders.size() != 0) {
                adapter.addOrders(apiData.orders);
            }
        }

    }

    private final int pageSize = 10;


    private void openOrderDetail(String orderNo) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id_key", orderNo);
        activity.startActivity(intent);
    }


    private void openSubscribeSuccess(String order_no, int subscribeStatus) {
        Intent intent = new Intent(activity, SiteSubscribeSuccessActivity.class);
        intent.putExtra("order_id_key", order_no);
        intent.putExtra("from_list_key", true);
        activity.startActivity(intent);
    }

    private void openCharging(String order_no) {
        Intent intent = new Intent(activity, ChargingActivity.class);
        intent.putExtra("order_id_key", order_no);
        activity.startActivity(intent);
    }


    /**
     * Both pull directions are completed, whichever one started the load. A fresh load also resets
     * the "has more data" flag so pull-up can run again.
     */
    private void finishRefresh(boolean loadNew) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (loadNew) {
            listView.setHasMoreData(true);
        }
    }

    private boolean hasMore = true;

    private void openPay(String order_no) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("order_id_key", order_no);
        activity.startActivity(intent);
    }

    /**
     * Sets activity.
     *
     * @param activity the activity
     */
public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        // Keeps the application context for the adapter and resources, so they do not hold the
        // activity itself.
        context = activity.getApplicationContext();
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
     * Load orders.
     *
     * @param loadNew the load new
     * @param status  the sort type
     */
public void loadOrders(final boolean loadNew, int status) {
        // Results arrive asynchronously in the listeners below. loadNew decides whether the page
        // replaces the list or is appended to it.
        MobclickAgent.onEvent(this.activity, "priridex_order_list");

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("current_page", "" + page);
        dataMap.put("page_size", "" + pageSize);
        dataMap.put("sort_type", "" + status);
        GLRequestApi.getInstance().listOrders(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // Codes 20 and 21 end the refresh and show the session-expired dialog. Code 0 is
                // success, and -1 carries a server message to show.
                if (responseData.code == 20 || responseData.code == 21) {
                    finishRefresh(true);
                    SettingsActivity.showSessionExpiredDialog(activity, responseData.message);
                } else if (responseData.code == 0) {
                    updateRefreshTime();

                    responseData.parseData(APIOrderList.class);
                    final APIOrderList apiData = (APIOrderList) responseData.parsedData;
                    updateOrderList(apiData, loadNew);
                    // An empty load-more page rolls page back. For example, page 3 returns 0
                    // orders, so page becomes 2 and the next pull-up asks for 3 again.
                    if (!loadNew && apiData != null && apiData.orders != null && apiData.orders.size() == 0) {
                        decreasePage();
                    }

                    finishRefresh(loadNew);

                } else if (responseData.code == -1) {
                    ((MainNewActivity) activity).showToast(responseData.message);
                    // A failed load-more rolls back the page increment made in onPullUpToRefresh,
                    // so the same page is retried.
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
                // Network errors always finish as a fresh load, which also resets the "has more
                // data" flag.
                finishRefresh(true);
                ((MainNewActivity) activity).showVolleyError(volleyError);
            }
        }, dataMap);
    }

    private void updateRefreshTime() {
        listView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }


    private void decreasePage() {
        // Keeps page at 1 or above; a value of 0 or 1 is left as is.
        if (page > 1) {
            page--;
        }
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
     * Start refresh.
     */
public void startRefresh() {
        // Starts a pull-down refresh after a 300 ms delay, which in turn calls
        // onPullDownToRefresh.
        listView.doPullRefreshing(true, 300L);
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
     * Init views.
     */
public void initViews() {
        leftBtn = (RelativeLayout) activity.findViewById(R.id.left_btn3);
        promptText = (TextView) activity.findViewById(R.id.spending_prompt_text_id);
        listView = (PullToRefreshListView) activity.findViewById(R.id.spending_list_view);
    }

    /**
     * Bind listeners.
     */
public void bindListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button simulates a click on the activity's first_image view instead of
                // finishing anything itself.
                activity.findViewById(R.id.first_image).performClick();

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 with sort type 0.
                page = 1;
                loadOrders(true, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request; loadOrders rolls it back if the page
                // fails or comes back empty.
                page++;
                loadOrders(false, 0);
            }
        });
    }

    /**
     * Setup adapter.
     */
public void setupAdapter() {
        // Pull-up stays disabled until updateOrderList sees a full page.
        listView.setPullLoadEnabled(false);
        adapter = new OrderMgntAdapter(context);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gl_main_bg)));
        refreshableView.setDividerHeight(20);
        refreshableView.setSelector(R.color.gl_transparent);
        refreshableView.setVerticalScrollBarEnabled(false);
        refreshableView.setAdapter(adapter);
        refreshableView.setOnItemClickListener(itemClickListener);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Order order = adapter.getOrder(i);
            // Rows with no order are ignored.
            if (order == null || !(order instanceof Order)) {
                return;
            }

            // Booked and cancelled-booking orders open the booking screen with booking_order_no.
            // Charging, to-pay and paid orders use order_no for their screens. States without a
            // matching branch do nothing on tap.
            if (order.order_state == OrderStatusEnum.Cancel_Subscribe.getCode()) {
                openSubscribeSuccess(order.booking_order_no, SubscribeStatusEnum.Cancel.getCode());
            } else if (order.order_state == OrderStatusEnum.Cancel.getCode()) {

            } else if (order.order_state == OrderStatusEnum.Subscribe.getCode()) {
                openSubscribeSuccess(order.booking_order_no, SubscribeStatusEnum.Doing.getCode());
            } else if (order.order_state == OrderStatusEnum.Charging.getCode()) {
                openCharging(order.order_no);
            } else if (order.order_state == OrderStatusEnum.ToPay.getCode()) {
                openPay(order.order_no);
                MobclickAgent.onEvent(activity, "click_to_pay_order");
            } else if (order.order_state == OrderStatusEnum.FinishPay.getCode()) {
                openOrderDetail(order.order_no);
            } else if (order.order_state == OrderStatusEnum.ReceivingPay.getCode()) {

            }
        }
    };
}
