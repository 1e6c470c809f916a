/*
 * Shows a paged, pull-to-refresh list of the user's coupons, with a button that toggles a filter
 * value (0 or 1) sent to the server. initView sets up the list and starts a first refresh. The
 * listener from initListeners resets or advances currentPage and calls requestCoupons. Its
 * callbacks pass the data to showCoupons, step the page back when a load-more fails or comes back
 * empty, and end the refresh animation through finishRefresh. outOfDateFilter, currentPage and the
 * adapter are shared by all of these steps.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APICouponsList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.adapters.CouponAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 优惠券Activity
 * ClassName: CouponsListActivity
 * 
 */
public class CouponsListActivity extends BaseActivity
{
    /**
     * Set by the view injector during onCreate; the four view fields are null before injection and
     * after reset.
     */
    TextView mMiddleTv;
    
    Button switchBtn;
    
    TextView promptTv;
    
    PullToRefreshListView mPullListView;
    
    /**
     * Created in initView; showCoupons replaces its data on a refresh and appends to it on a
     * load-more.
     */
    CouponAdapter adapter;
    
    /** 是否显示过期的 */
    private int outOfDateFilter = 0;
    
    /** 当前页码 */
    private int currentPage;
    
    /** 分页大小 */
    private final int pageSize = 10;
    
    /**
     * Shows only month, day, hour and minute, e.g. March 5 at 14:07 becomes "03-05 14:07".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    /**
     * 格式化时间
     */
    private String formatTime(long time)
    {
        // A time of 0 means no time and gives an empty label instead of the epoch date.
        return (0L == time) ? "" : dateFormat.format(new Date(time));
    }
    
    private void showCoupons(APICouponsList couponsList, boolean needRefresh)
    {
        // Null data leaves the list, the prompt and the load-more state unchanged.
        if (couponsList == null || couponsList.coupons == null)
        {
            return;
        }
        
        // A full page (10 or more items) means more may follow, so pull-up loading is enabled; a
        // short page of, say, 7 disables it.
        if (couponsList.coupons.size() >= pageSize)
        {
            mPullListView.setPullLoadEnabled(true);
        }
        else
        {
            mPullListView.setPullLoadEnabled(false);
        }
        
        // A refresh replaces the adapter contents and shows the prompt only for an empty result; a
        // load-more appends and leaves the prompt alone, skipping empty pages.
        if (needRefresh)
        {
            if(couponsList.coupons.size()==0)
            {
                promptTv.setVisibility(View.VISIBLE);
            }
            else
            {
                promptTv.setVisibility(View.GONE);
            }
            
            adapter.setData(couponsList.coupons);
        }
        else
        {
            if (couponsList.coupons.size() != 0)
            {
                adapter.addData(couponsList.coupons);
            }
        }
    }
    
    /**
     * 刷新界面状态
     *
     * @param needRefresh
     */
    private void finishRefresh(boolean needRefresh)
    {
        // Both directions are completed because the same callback ends either a pull-down or a
        // pull-up.
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        
        if (needRefresh)
        {
            // After a refresh the list is marked as having more data again, so pull-up loading can
            // resume.
            mPullListView.setHasMoreData(true);
        }
    }
    
    /**
     * 刷新更新时间
     */
    private void updateRefreshTime()
    {
        mPullListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }
    
    /**
     * 回退页
     */
    private void decrementPage()
    {
        // Keeps currentPage at 1 or above. It undoes the increment made in onPullUpToRefresh when
        // that page failed or was empty, so the next pull-up asks for the same page again.
        if (currentPage > 1)
        {
            currentPage--;
        }
    }
    
    public void requestCoupons(final boolean needRefresh)
    {
        MobclickAgent.onEvent(this, "priridex_coupons_list");
        
        HashMap<String, String> params = new HashMap<String, String>();
        // Values are sent as strings; e.g. page 2 with the filter at 1 sends is_out_of_date=1,
        // current_page=2, page_size=10.
        params.put("is_out_of_date", "" + outOfDateFilter);
        params.put("current_page", "" + currentPage);
        params.put("page_size", "" + pageSize);
        
        GLRequestApi.getInstance().listCoupons(new Response.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleResponse((ResponseData)response);
            }
            
            public void handleResponse(ResponseData result)
            {
                // The switch is re-enabled on every outcome, response or error, undoing the
                // disable in onClickSwitch.
                switchBtn.setEnabled(true);
                
                // Codes 20 and 21 end the refresh and show the session-expired dialog with the
                // server message.
                if (result.code == 20 || result.code == 21)
                {
                    finishRefresh(true);
                    SettingsActivity.showSessionExpiredDialog(CouponsListActivity.this, result.message);
                }
                else if (result.code == 0)
                {
                    updateRefreshTime();
                    
                    result.parseData(APICouponsList.class);
                    APICouponsList data = (APICouponsList)result.parsedData;
                    showCoupons(data, needRefresh);
                    
                    // An empty load-more page rolls the page number back, so a later pull-up
                    // retries it.
                    if (!needRefresh && data != null && data.coupons != null && data.coupons.size() == 0)
                    {
                        decrementPage();
                    }
                    
                    finishRefresh(needRefresh);
                }
                else if (result.code == -1)
                {
                    showToast(result.message);
                    
                    // Only a load-more advanced the page, so only then is it rolled back.
                    if (!needRefresh)
                    {
                        decrementPage();
                    }
                    
                    finishRefresh(needRefresh);
                }
                
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                switchBtn.setEnabled(true);
                // A network failure is handled like a code -1 result, except that Volley's error
                // is shown instead of a server message.
                showVolleyError(error);
                
                if (!needRefresh)
                {
                    decrementPage();
                }
                
                finishRefresh(needRefresh);
            }
        }, params);
    }
    
    /**
     * 关闭页面
     */
    void onClickLeftBtn()
    {
        finish();
    }
    
    /**
     * 改变显示规则
     */
    void onClickSwitch()
    {
        // Toggles the filter between 0 and 1 and swaps the button background to match.
        if (outOfDateFilter == 0)
        {
            switchBtn.setBackgroundResource(R.drawable.bg_guoqi);
            outOfDateFilter = 1;
        }
        else
        {
            switchBtn.setBackgroundResource(R.drawable.bg_keyong);
            outOfDateFilter = 0;
        }
        
        // Stays disabled until the request callbacks run, so the filter cannot change again while
        // its reload is in progress.
        switchBtn.setEnabled(false);
        
        // Starts the list's refresh so the coupons are reloaded under the new filter value.
        mPullListView.doPullRefreshing(true, 100L);
    }
    
    @Override
    public void initData()
    {
        
    }
    
    @Override
    public void initListeners()
    {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down always restarts at page 1 and replaces the whole list.
                currentPage = 1;
                requestCoupons(true);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up advances the page before the request; the callbacks roll it back on
                // failure or on an empty page.
                currentPage += 1;
                requestCoupons(false);
            }
        });
    }
    
    @Override
    public void initView()
    {
        mMiddleTv.setText("优惠券");
        
        Intent intent = getIntent();
        // When the fromPay extra is true the switch is hidden, so the list stays on the default
        // filter value 0.
        boolean isFromPay = intent.getBooleanExtra("fromPay", false);
        if(!isFromPay)
        {
            switchBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            switchBtn.setVisibility(View.GONE);
        }
        
        // Load-more stays off until showCoupons receives a full page.
        mPullListView.setPullLoadEnabled(false);
        adapter = new CouponAdapter(getApplicationContext());
        
        ListView listView = mPullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        // Items are separated by 20-pixel gaps in the main background colour, and taps show no
        // highlight.
        listView.setDividerHeight(20);
        listView.setSelector(R.color.gl_transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(itemClickListener);
        // Opens the screen with a refresh so the first page loads without a user gesture.
        mPullListView.doPullRefreshing(true, 300L);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Layout and injection come before super.onCreate, so the view fields are already set when
        // the base class runs.
        setContentView(R.layout.coupons_list_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }
    
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Item taps are passed to the adapter by position.
            adapter.onItemClick(position);
        }
    };
    
}
