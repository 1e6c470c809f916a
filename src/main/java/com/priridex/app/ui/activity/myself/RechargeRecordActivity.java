/*
 * Shows the user's recharge history as a paged pull-to-refresh list. Pull-down sets currentPage to
 * 1 and replaces the rows, while pull-up advances it and appends. Both run loadRecords, whose
 * callbacks pass the parsed page to showRecords and end the refresh in stopRefresh. currentPage is
 * shared by the listeners and the callbacks and steps back when a pull-up page fails or comes back
 * empty. An EventBus event can restart the refresh.
 */
package com.priridex.app.ui.activity.myself;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.priridex.app.ui.adapters.RechargeRecordNewAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RechargeRecordActivity extends BaseActivity {
    TextView middleText;

    TextView promptText;

    PullToRefreshListView recordListView;

    RechargeRecordNewAdapter adapter;

    /**
     * Starts at 0; the first pull-down sets it to 1 before any request is sent.
     */
    private int currentPage;
    /**
     * Page size sent to the server and the cutoff for enabling pull-up: a shorter page is treated
     * as the last.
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
     * Null data only reveals the empty prompt. Otherwise 10 items enable pull-up and 4 disable it.
     * A refresh replaces the rows and shows the prompt only for zero items, while a pull-up
     * appends a non-empty page and toasts on an empty one.
     */
    private void showRecords(APIRechargeList historyList, boolean refresh) {
        if (historyList != null && historyList.recharge_history != null) {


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
                    adapter.appendRecharges(historyList.recharge_history);
                }
            }
        } else {
            promptText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both completion calls are made whichever gesture ran; after a refresh, hasMoreData is reset
     * to true.
     */
    private void stopRefresh(boolean refresh) {
        recordListView.onPullDownRefreshComplete();
        recordListView.onPullUpRefreshComplete();
        if (refresh) {
            recordListView.setHasMoreData(true);
        }
    }

    /**
     * Floors at 1, so rolling back after page 2 fails returns to 1 and the next pull-up asks for 2
     * again.
     */
    private void decrementPage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * Sends the page numbers as strings and logs one analytics event per call. Codes 20 and 21
     * open the session-expired dialog and end the refresh, 0 shows the page, and -1 toasts the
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
                    SettingsActivity.showSessionExpiredDialog(RechargeRecordActivity.this, responseData.message);
                    stopRefresh(true);
                } else if (responseData.code == 0) {
                    updateLastUpdatedTime();
                    responseData.parseData(APIRechargeList.class);
                    APIRechargeList historyList = (APIRechargeList) responseData.parsedData;
                    showRecords(historyList, refresh);

                    // An empty pull-up page means that index holds nothing, so the counter returns
                    // to the last page that had rows; a pull-up to page 3 with no rows leaves
                    // currentPage at 2.
                    if ((!refresh) && (historyList != null) && (historyList.recharge_history != null) && (historyList.recharge_history.size() == 0)) {
                        decrementPage();
                    }
                    stopRefresh(refresh);
                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                    // The page was not delivered, so it is handed back for the next pull-up to
                    // retry.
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
        recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPage = 1;
                loadRecords(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Incremented before the request, so loadRecords sends the new number.
                currentPage++;
                loadRecords(false);
            }
        });
    }

    @Override
    public void initListeners() {
        middleText.setText("充值记录");

        recordListView.setPullLoadEnabled(false);
        // The adapter must exist before the first refresh response reaches showRecords.
        adapter = new RechargeRecordNewAdapter(getApplicationContext());
        ListView lv = recordListView.getRefreshableView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        // Zero height keeps rows touching, unlike the account screen's 20.
        lv.setDividerHeight(0);
        lv.setSelector(R.color.gl_transparent);
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(adapter);
        recordListView.doPullRefreshing(true, 300L);
    }

    void onBackClick() {
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view and injection come before super.onCreate, so the fields are bound before it
        // runs.
        setContentView(R.layout.ac_recharge_record);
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
            // Command 19301 restarts the pull-down refresh; every other command is only logged.
            case 19301:
                recordListView.doPullRefreshing(true, 300L);
                break;

            default:
                break;
        }
    }

}
