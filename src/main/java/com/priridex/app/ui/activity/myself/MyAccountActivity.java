/*
 * Shows the account balance and a paged recharge history in a pull-to-refresh list, with entries
 * to coupons and recharging. Pull-down resets currentPage to 1 and replaces the rows, while
 * pull-up advances it and appends. Both run loadRecords, whose callbacks pass parsed data to
 * showRecords and then end the animation in stopRefresh. currentPage is shared by the listeners
 * and the callbacks, and a failed or empty pull-up page steps it back so the next pull-up asks for
 * the same page again. An EventBus event can also restart the refresh.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIRechargeList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.adapters.RechargeRecordAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    TextView middleText;

    LinearLayout discountContainer;

    TextView promptText;

    TextView balanceText;

    Button rechargeBtn;

    PullToRefreshListView recordListView;

    RechargeRecordAdapter adapter;

    /**
     * Page sent by the next loadRecords call; it starts at 0 and is first set to 1 by a pull-down
     * refresh.
     */
    private int currentPage;
    /**
     * Formatted balance from the last response with a non-null history, passed to the recharge
     * screen; it stays null until one arrives.
     */
    private String balance;
    /**
     * Also the cutoff for pull-up loading: a page shorter than this is treated as the last one.
     */
    private final int pageSize = 10;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatTime(long lastUpdatedTime) {
        return 0 == lastUpdatedTime ? "" : dateFormat
                .format(new Date(lastUpdatedTime));
    }

    private void updateLastUpdatedTime() {
        recordListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    /**
     * A null list or null history only reveals the empty-state prompt, leaving rows and the
     * pull-up setting unchanged. With a history, 10 or more items enable pull-up and fewer disable
     * it, so a 7-item page ends paging. A refresh replaces the adapter contents and shows the
     * prompt only for zero items; a pull-up appends, or toasts when the page is empty.
     */
    private void showRecords(APIRechargeList historyList, boolean refresh) {
        if (historyList != null && historyList.recharge_history != null) {

            // The balance is refreshed from every page response, pull-up pages included.
            balance = DataFormatUtil.calcMoneyPoint(2,historyList.balance_money);
            balanceText.setText(balance+"元");

            if (historyList.recharge_history.size() >= pageSize) {
                recordListView.setPullLoadEnabled(true);
            } else {
                recordListView.setPullLoadEnabled(false);
            }

            if (refresh) {
                if (historyList.recharge_history.size() == 0) {
                    promptText.setVisibility(View.VISIBLE);
                } else {
                    promptText.setVisibility(View.GONE);
                }
                adapter.setRecharges(historyList.recharge_history);
            } else {
                if (historyList.recharge_history.size() == 0) {
                    showToast("已经加载完了");
                } else {
                    adapter.addRecharges(historyList.recharge_history);
                }
            }
        } else {
            promptText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both completion calls run whichever gesture was active, so one helper serves every callback
     * branch; after a refresh, hasMoreData is set back to true.
     */
    private void stopRefresh(boolean refresh) {
        recordListView.onPullDownRefreshComplete();
        recordListView.onPullUpRefreshComplete();
        if (refresh) {
            recordListView.setHasMoreData(true);
        }
    }

    /**
     * Never goes below 1, so a failed pull-up from page 2 returns to 1 and the next pull-up
     * requests page 2 again.
     */
    private void decrementPage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * Sends currentPage and pageSize as strings and logs one analytics event per call. Codes 20
     * and 21 open the session-expired dialog, 0 parses and shows the page, and -1 toasts the
     * server message; transport errors go through showVolleyError.
     */
    public void loadRecords(final boolean refresh) {
        MobclickAgent.onEvent(this, "priridex_booking_list");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("current_page", currentPage + "");
        params.put("page_size", pageSize + "");

        GLRequestApi.instance().listRecharges(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(MyAccountActivity.this, responseData.message);
                    if (!refresh) {
                        decrementPage();
                    }
                    stopRefresh(true);
                } else if (responseData.code == 0) {
                    updateLastUpdatedTime();
                    responseData.parseData(APIRechargeList.class);
                    APIRechargeList historyList = (APIRechargeList) responseData.parsedData;
                    showRecords(historyList, refresh);

                    // An empty pull-up page means that index holds nothing, so the counter goes
                    // back; a pull-up to page 3 with no rows leaves currentPage at 2.
                    if ((!refresh) && (historyList != null) && (historyList.recharge_history != null) && (historyList.recharge_history.size() == 0)) {
                        decrementPage();
                    }
                    stopRefresh(refresh);
                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                    if (!refresh) {
                        decrementPage();
                    }
                    stopRefresh(refresh);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyError(error);
                if (!refresh) {
                    decrementPage();
                }
                stopRefresh(refresh);
            }
        }, params);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        discountContainer.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPage = 1;
                loadRecords(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Incremented before the request, so loadRecords sends the new page number.
                currentPage++;
                loadRecords(false);
            }
        });
    }

    @Override
    public void initListeners() {
        middleText.setText("我的账户");

        recordListView.setPullLoadEnabled(false);
        // showRecords relies on this adapter existing when the first response arrives.
        adapter = new RechargeRecordAdapter(getApplicationContext());
        ListView lv = recordListView.getRefreshableView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        lv.setDividerHeight(20);
        lv.setSelector(R.color.gl_transparent);
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(adapter);
        recordListView.doPullRefreshing(true, 300L);
    }

    void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_discount_container:
                startActivity(new Intent(this,CouponsListActivity.class));
                break;

            case R.id.recharge_btn:
                Intent intent = new Intent(this,AccountRechargeActivity.class);
                // Carries the balance last shown, or null if no page has loaded yet.
                intent.putExtra("balance",balance);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view and injection precede super.onCreate, so the fields are bound before it
        // runs.
        setContentView(R.layout.ac_my_account);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches EventBus.getDefault().register(this) in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            // Command 19301 restarts the pull-down refresh, reloading page 1 and the balance;
            // other commands are only logged.
            case 19301:
                recordListView.doPullRefreshing(true, 300L);
                break;

            default:
                break;
        }
    }

}
