/*
 * Shows one charging order. It is either read from the local order table by the id passed as
 * order_id_key, or, when started with fromCharging set, fetched from the pile over Bluetooth after
 * a short delay. A fetched order is written back into the table by order number, displayed, and
 * announced with event 19402 so the order list reloads. Both paths show charge time stored in
 * minutes as hours and minutes, and charge quantity with a kwh suffix.
 */
package com.priridex.app.ui.activity.myPile;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

public class PileOrderDetailsActivity extends BaseActivity {
    TextView mMiddleTv;
    RelativeLayout mLeftRl;
    /**
     * Set from the intent only in the path that reads from the table.
     */
    public String orderId;
    LinearLayout mShadow;
    TextView mPileNameTv;
    TextView mOrderIdTv;
    TextView mOrderTimeTv;
    TextView mPileTotalTv;
    private boolean fromCharging;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mLeftRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        mMiddleTv.setText("订单详情");
        fromCharging = getIntent().getBooleanExtra("fromCharging", false);
        if (fromCharging){
            showLoadingDialog(0,"");
            // The Handler is created on the main thread, so the query starts there 500 ms later
            // while the loading dialog stays up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrderFromPile(orderId);
                }
            },500);
        }else {
            orderId = getIntent().getStringExtra("order_id_key");
            // An empty or null id shows a toast and closes the screen without touching the
            // database.
            if (TextUtils.isEmpty(orderId)){
                showToast("id 不能为空");
                finish();
            }else {
                PileOrderDao orderDao = new PileOrderDao(this);
                showOrderInfo(orderDao.queryOrderInfo(orderId));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same ordering as the list screen, so the injected views are set before super.onCreate
        // runs.
        setContentView(R.layout.ac_pile_order_details);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    private void showOrderInfo(OrderInfo orderInfo){
        // A missing quantity shows a bare "0" with no unit.
        if (!StringUtil.isEmpty(orderInfo.getPileCurrent())){
            mPileTotalTv.setText(orderInfo.getPileCurrent() + "kwh");
        }else {
            mPileTotalTv.setText("0");
        }
        mOrderIdTv.setText(orderInfo.getOrderNo());
        mPileNameTv.setText(orderInfo.getPileId());
        // pilePower holds minutes as text. "135" gives 135/60 = 2 and 135%60 = 15, shown as "2 小时
        // 15 分钟". Text that is not an integer makes parseInt throw NumberFormatException.
        if(!StringUtil.isEmpty(orderInfo.getPilePower())){
            //计算时间
            String time = Integer.parseInt(orderInfo.getPilePower()) / 60 + " 小时 " + Integer.parseInt(orderInfo.getPilePower()) % 60+" 分钟";
            mOrderTimeTv.setText(time);
        }else{
            mOrderTimeTv.setText("0 分钟");
        }
    }

    /**
     * Sends the logged-in user's phone and 0 as the last argument. Both callbacks dismiss the
     * dialog shown in initListeners.
     */
    private void queryOrderFromPile(String orderNo){
        BleMsgService.queryChargeOrder(new Callback() {
            @Override
            public void onSuccess(Response response) {
                dismissLoadingDialog();
                Log.i("t",response.toString());
                // A success response must be a CQueryChargeOrderResponse, or this cast throws
                // ClassCastException.
                CQueryChargeOrderResponse chargeOrderResponse  = (CQueryChargeOrderResponse)response;
                showChargeResult(chargeOrderResponse);

            }

            @Override
            public void onFail(Response response) {
                dismissLoadingDialog();
                Log.i("t",response.toString());
                showToast(response.getMessage());
            }
        }, BuProcessor.getInstance().getLoginUser().phone,0);
    }
    /**
     * A null response leaves the screen unchanged and posts no event.
     */
    private void showChargeResult(CQueryChargeOrderResponse response) {

        if (response != null){
            //更新订单信息
            PileOrderDao orderDao = new PileOrderDao(this);
            // This is a partial update, like the list's sync for a stored order. Site name "2"
            // keeps the row opening this screen from the list.
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setSiteName("2");
            orderInfo.setStartTime(response.getStartTime().getTime());
            orderInfo.setEndTime(response.getEndTime().getTime());
            orderInfo.setPilePower(String.valueOf(response.getChargeTime()));
            orderInfo.setPileCurrent(String.valueOf(response.getChargeQty()));
            orderDao.updateOrderInfo(response.getOrderNo(), orderInfo);

            //显示更新后订单信息
            mOrderIdTv.setText(response.getOrderNo());
            // The pile name comes from PileFilter's current pile, not from the stored row.
            mPileNameTv.setText(PileFilter.getInstance().getPileName());
            if(!StringUtil.isEmpty(response.getChargeTime()+"")){
                //计算时间
                String time = Integer.parseInt(orderInfo.getPilePower()) / 60 + " 小时 " + Integer.parseInt(orderInfo.getPilePower()) % 60+" 分钟";
                mOrderTimeTv.setText(time);
            }else{
                mOrderTimeTv.setText("0 分钟");
            }
            // The quantity is formatted through DataFormatUtil.calcMoneyPoint with 2 as its first
            // argument before the kwh suffix.
            mPileTotalTv.setText(DataFormatUtil.calcMoneyPoint(2,response.getChargeQty().doubleValue()) + "kwh");

            // Posted after the table update, so PileOrderActivity, which reloads on command 19402,
            // reads the new values.
            EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19402, 0));
        }
    }
}
