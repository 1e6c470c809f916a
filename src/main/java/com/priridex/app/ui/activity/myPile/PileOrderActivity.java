/*
 * Shows the user's charging orders in a list backed by the local order table. When BleManager
 * reports scanning, a worker thread walks the pile's orders one request at a time. It inserts
 * orders it has not seen and updates ones it has, then asks reloadHandler on the main thread to
 * reread the table into the adapter. Otherwise the stored orders are shown at once. An order-sync
 * event with command 19402 also triggers a reload. Tapping a row opens the charging screen or the
 * details screen, chosen by the row's site-name marker.
 */
package com.priridex.app.ui.activity.myPile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.adapters.PileOrderAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.DLog;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PileOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Package-private so the generated PileOrderActivity$$ViewInjector can assign these three
     * views.
     */
    TextView mMiddleTv;
    RelativeLayout mLeft;
    ListView mListView;

    /**
     * Replaced rather than mutated on each reload, so the adapter is handed the new list every
     * time.
     */
    private ArrayList<OrderInfo> orders;
    private PileOrderDao orderDao;
    private PileOrderAdapter adapter;
    private OrderInfo selectedOrder;
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Row taps are routed to onItemClick below.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        mMiddleTv.setText("我的订单");
        // The adapter starts with an empty list, so the ListView can be attached before any orders
        // are loaded.
        orders = new ArrayList<OrderInfo>();
        orderDao = new PileOrderDao(this);
        adapter = new PileOrderAdapter(this);
        adapter.setOrders(orders);
        mListView.setAdapter(adapter);
        //在蓝牙连接正常的情况下进行同步订单,不正常则使用本地数据库订单
        if (BleManager.getInstance().isScanning()){
            // The dialog is dismissed only by reloadHandler on message 1, so the sync branch must
            // always end by sending that message.
            showLoadingDialog(0,"");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker needs its own Looper so any Handler created on this thread during
                    // the query has a queue. The query is done once requestChargeOrders returns, so
                    // Looper.loop only runs the messages already queued and then ends the thread.
                    Looper.prepare();
                    requestChargeOrders();
                    // reloadHandler belongs to the main thread, so the database reload and adapter
                    // update it triggers run on the UI thread, not here.
                    reloadHandler.sendEmptyMessage(1);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }else {
            // Without the sync, the list shows only what earlier syncs wrote to the table.
            showToast("未连接蓝牙，无法同步订单");
            loadLocalOrders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and injection come before super.onCreate, so the view fields are already set if
        // the base class's onCreate uses them.
        setContentView(R.layout.ac_pile_order);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Paired with unregister in onDestroy, so sync events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            // 订单同步事件
            case 19402:
                // PileOrderDetailsActivity posts this command after writing a refreshed order, so
                // the whole list is reread rather than one row patched.
                loadLocalOrders();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedOrder = adapter.getOrder(position);
        // Site name works as a status marker. "1" opens the charging screen with no extras. "2",
        // the value written for synced orders, opens details keyed by order number under
        // order_id_key. Any other value does nothing.
        if ("1".equals(selectedOrder.getSiteName())) {
            startActivity(new Intent(this, PileChargingActivity.class));
        } else if ("2".equals(selectedOrder.getSiteName())) {
            Intent intent = new Intent(this, PileOrderDetailsActivity.class);
            intent.putExtra("order_id_key", selectedOrder.getOrderNo());
            startActivity(intent);
        }
    }
    private void requestChargeOrders() {
            queryChargeOrders();
    }

    Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadingDialog();
                    // Rereads the whole table, so rows inserted or updated by the sync appear
                    // alongside older ones.
                    orders = orderDao.queryAllOrderInfos();
                    Log.e(TAG,"orderInfo.size() ====="+ orders.size());
                    adapter.setOrders(orders);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载本地数据库中的订单
     */
    private void loadLocalOrders() {
        // Same reload as reloadHandler, but without the loading dialog.
        orders = orderDao.queryAllOrderInfos();
        adapter.setOrders(orders);

    }

    /**
     * Index sent as the last argument of each queryChargeOrder request. It rises by one per newly
     * inserted order and returns to 0 when a stored order ends the walk.
     */
    private int syncCount = 0;
    /**
     * Walks the pile's orders by re-calling itself after each new order. For example, two unseen
     * orders followed by a stored one send requests with 0, 1 and 2. The third response updates
     * its row and resets syncCount to 0.
     */
    private void queryChargeOrders() {
        BleMsgService.queryChargeOrder(new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG,"onSuccess === "+response.getResponseCode());
                CQueryChargeOrderResponse chargeOrderResponse  = (CQueryChargeOrderResponse)response;
                // A null response or an empty order number stops the walk without touching the
                // table or syncCount.
                if (chargeOrderResponse != null && !StringUtil.isEmpty(chargeOrderResponse.getOrderNo())){
                    //插入之前进行去重校验，如果已经有该订单则更新订单
                    if (!orderDao.hasOrderInfo(chargeOrderResponse.getOrderNo())){
                        OrderInfo orderInfo = new OrderInfo();
                        // Pile id comes from PileFilter's current pile name. pilePower holds the
                        // charge time as text, later read as minutes by the details screen.
                        // pileCurrent holds the charge quantity, and pileSn holds the interface
                        // code.
                        orderInfo.setPileId(PileFilter.getInstance().getPileName());
                        orderInfo.setOrderNo(chargeOrderResponse.getOrderNo());
                        orderInfo.setSiteName("2");
                        orderInfo.setPilePower(""+chargeOrderResponse.getChargeTime());
                        orderInfo.setPileCurrent(""+chargeOrderResponse.getChargeQty());
                        orderInfo.setEndTime(chargeOrderResponse.getEndTime().getTime());
                        orderInfo.setStartTime(chargeOrderResponse.getStartTime().getTime());
                        orderInfo.setPileSn(""+chargeOrderResponse.getInterfaceCode());
                        orderDao.insertOrderInfo(orderInfo);
                        syncCount++;
                        // Requests the next order with the incremented index, so the walk
                        // continues only while each response is a new order.
                        queryChargeOrders();
                    }else {
                        // Only the values the pile reports are set. The row is matched by order
                        // number, and pile id and serial are not part of this object.
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setSiteName("2");
                        orderInfo.setStartTime(chargeOrderResponse.getStartTime().getTime());
                        orderInfo.setPilePower("" + chargeOrderResponse.getChargeTime());
                        orderInfo.setPileCurrent(""+chargeOrderResponse.getChargeQty());
                        orderInfo.setEndTime(chargeOrderResponse.getEndTime().getTime());
                        orderDao.updateOrderInfo(chargeOrderResponse.getOrderNo(), orderInfo);
                        // Reset so that a later walk in this activity starts from index 0 again.
                        syncCount = 0;
                    }
                }
            }

            @Override
            public void onFail(Response response) {
                Log.e(TAG,"onFail === "+response.getResponseCode());
                Log.e(TAG,"onFail === "+response.getMessage());
            }
        }, BuProcessor.getInstance().getLoginUser().phone,syncCount);
    }



}
