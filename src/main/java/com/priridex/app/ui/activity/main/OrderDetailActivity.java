/*
 * Shows one charging order's details fetched from the server and lets the user share content from
 * the same screen. onCreate sets the layout, binds views and shows the shade that covers the
 * content. initData reads the order id from the intent and starts loadOrderDetail. A successful
 * response is stored in orderDetail and rendered by showOrderDetail, which hides the shade.
 * Tapping share first fetches share content into share, then opens ShareDialog with this activity
 * as listener. Both requests treat code 20 or 21 as an expired session, 0 as success and -1 as a
 * message to toast.
 */
package com.priridex.app.ui.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIOrderDetail;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.TimeUtil;
import com.priridex.app.util.shareHelper.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity implements ShareDialog.DialogShareListener{

    /**
     * Set from the intent in initData; a null or empty value finishes the activity instead.
     */
    public String orderId;

	TextView mMiddleTv;

	/**
	 * Covers the details from onCreate until a successful load hides it, so a failed load leaves
	 * it showing.
	 */
	LinearLayout mShadow;

	LinearLayout mMoneyDetails;

	LinearLayout mChargeMoneyLl;

    RelativeLayout mChargeMoneyRl;

    ImageView mChargeMoneyIv;

	TextView mOrderIdTv;

	TextView mPaywayTv;

	TextView mSiteNameTv;

	TextView mChargeTimeTv;

	TextView mChargeTotalTv;

	TextView mChargeFeeTv;

	TextView mServieFeeTv;

    LinearLayout subFeeContainer;

    TextView subFeeTv;

    LinearLayout couponContainer;

    TextView couponTv;

    TextView balanceTv;

    /**
     * Stays null until a code 0 response is parsed.
     */
    private APIOrderDetail orderDetail;

    /**
     * 分享资源
     */
    private APIShare share;

    /**
     * Records an analytics event and shows a loading dialog that both listeners dismiss. A
     * response code other than 0, 20, 21 or -1 only dismisses the dialog and leaves the shade up.
     */
    private void loadOrderDetail(String orderNo) {
		MobclickAgent.onEvent(this, "priridex_order_detail");
		showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);

        GLRequestApi.instance().getOrderDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
				dismissLoadingDialog();
                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(OrderDetailActivity.this, responseData.message);
                } else if (responseData.code == 0) {
					// parseData fills parsedData, which is then cast to the order type; the render
					// step checks it for null.
					responseData.parseData(APIOrderDetail.class);
                    orderDetail = (APIOrderDetail) responseData.parsedData;
                    showOrderDetail();
                } else if(responseData.code == -1) {
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
				dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, params);
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail(){
        // When parsing yields null, nothing is rendered and the shade stays visible.
        if (orderDetail != null) {
            mShadow.setVisibility(View.GONE);
            mOrderIdTv.setText(orderDetail.order_no); //显示订单号

            //显示支付方式
            if (orderDetail.pay_channel == PaywayEnum.WeiXin.getCode() ||
                    orderDetail.pay_channel == PaywayEnum.WeiXin1.getCode() || orderDetail.pay_channel == PaywayEnum.WeiXin2.getCode()) {
                // Each of the three WeiXin codes, and likewise each of the three ZhiFuBao codes
                // below, maps to a single label.
                mPaywayTv.setText(PaywayEnum.WeiXin.getName());

            } else if (orderDetail.pay_channel == PaywayEnum.ZhiFuBao.getCode() ||
                    orderDetail.pay_channel == PaywayEnum.ZhiFuBao1.getCode() || orderDetail.pay_channel == PaywayEnum.ZhiFuBao2.getCode()) {
                mPaywayTv.setText(PaywayEnum.ZhiFuBao.getName());

            } else if(orderDetail.pay_channel == PaywayEnum.Balance.getCode()) {
                mPaywayTv.setText(PaywayEnum.Balance.getName());
            } else if (orderDetail.pay_channel == PaywayEnum.Null.getCode()){
                mPaywayTv.setText(PaywayEnum.Null.getName());
            } else {
                // Any pay_channel that matches no enum code falls through to the unknown label.
                mPaywayTv.setText(PaywayEnum.Unknow.getName());
            }

            //显示企业余额支付
            if (orderDetail.is_corporate_order == 1) {
                // This runs after the channel label is chosen, so a corporate order always shows
                // this label whatever its channel.
                mPaywayTv.setText("企业余额");
            }

            mSiteNameTv.setText(orderDetail.site_name); //显示充电点名称

            StringBuilder sb = new StringBuilder();
            // Only the clock time of start and end is kept, joined by a dash, e.g. "09:30-11:05";
            // the date is dropped.
            sb.append(TimeUtil.longToTime(orderDetail.start_time, "HH:mm")).append("-").append(TimeUtil.longToTime(
                    orderDetail.end_time,"HH:mm"));
            mChargeTimeTv.setText(sb.toString()); //显示充电时间


            // Each amount goes through calcMoneyPoint with 2 and gets a unit suffix appended: 度
            // for energy, 元 for money.
            mChargeTotalTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.qty) + "度");

            balanceTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.balance_money) + "元");
            mChargeFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.charge_money) + "元");
            mServieFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.service_money) + "元");

            //是否显示预约费
            if (orderDetail.booking_money == 0.0) {
                subFeeContainer.setVisibility(View.GONE);
            } else {
                subFeeContainer.setVisibility(View.VISIBLE);
                subFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.booking_money) + "元"); //显示预约费用
            }

            //显示优惠券
            if (orderDetail.coupon_money == 0.0) {
                couponContainer.setVisibility(View.GONE);
            } else {
                couponContainer.setVisibility(View.VISIBLE);
                couponTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.coupon_money) + "元"); //显示优惠券
            }
        }
    }

    /**
     * 显示分享提示框
     */
    private void showShareDialog() {
        // The activity itself receives the dialog's callbacks, so onShareTargetSelected below
        // handles the user's choice.
        ShareDialog shareDialog = ShareDialog.newInstance();
        shareDialog.setShareListener(this);
        DialogFactory.showDialogFragment(getSupportFragmentManager(), shareDialog, ShareDialog.TAG);
    }

    @Override
    public void onShareDialogShown() {

    }

    @Override
    public void onShareDialogDismissed() {

    }

    @Override
    public void onShareTargetSelected(int which) {
        // Targets 1 and 2 pass "1" and "2" as the share type; any other value does nothing. share
        // is already set here because the dialog opens only after loadShareData stores it.
        switch (which) {
            case 1:
                ShareHelper.shareInfo(OrderDetailActivity.this, ShareHelper.getShareData(share, "1"));
                break;

            case 2:
                ShareHelper.shareInfo(OrderDetailActivity.this, ShareHelper.getShareData(share, "2"));
                break;
        }

    }

    /**
     * Views and click handlers are bound by the injector, so nothing is needed here.
     */
    @Override
	public void initView() {
	}

    @Override
	public void initListeners() {
	}

    @Override
	public void initData() {
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so both
        // cases toast and finish.
        orderId = getIntent().getStringExtra("order_id_key");
        if(TextUtils.isEmpty(orderId)){
            showToast("id 不能为空");
            finish();
        }else{
			mMiddleTv.setText("订单详情");
            loadOrderDetail(orderId); //获取订单详情
        }
	}

	/**
	 * Package-private so the injector's click listener can call it.
	 */
	void onClickShareContainer(){
		loadShareData(); //显示分享
	}

	void onClickLeftBtn(){
        finish();
    }

    /**
     * Each tap sends a new request and logs an analytics event. Unlike the order load, no loading
     * dialog is shown and the params map is sent empty.
     */
    public void loadShareData() {
		MobclickAgent.onEvent(this, "priridex_app_share");
		HashMap<String, String> params = new HashMap<String, String>();
		GLRequestApi.instance().shareApp(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData responseData) {
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(OrderDetailActivity.this, responseData.message);
				} else if (responseData.code == 0) {
					responseData.parseData(APIShare.class);
					share = (APIShare) responseData.parsedData;
					showShareDialog();
				} else if(responseData.code == -1) {
					showToast(responseData.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showVolleyError(volleyError);
			}
		}, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate runs, so the view fields are
        // already filled for any code it reaches. The shade is shown afterwards.
        setContentView(R.layout.ac_order_detail);
		ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
		mShadow.setVisibility(View.VISIBLE);
		initStatusBar();
    }

}
