/*
 * Shows the bill for one charging order and takes payment for it. initData reads the order id,
 * fills the user header, hides the bill and calls loadPayInfo, whose success stores payInfo and
 * calls showOrderInfo to fill the fields, select the first coupon and compute payMoney. The pay
 * button either calls requestPay with channel "6" for corporate orders or fetches the balance and
 * opens a choice dialog that calls back onPaySelected. A balance payment opens the order detail at
 * once; any other channel launches an external payment activity, and onActivityResult reports its
 * outcome and opens the detail. payInfo, selectedCoupon and payMoney are the shared state, and
 * payMoney is current only after refreshTotalFee.
 */
package com.priridex.app.ui.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APIPayInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice;
import com.priridex.app.ui.views.CircleImageView;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.ImageLoaderUtil;
import com.priridex.app.util.StringUtil;
import com.priridex.app.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseActivity implements Dialog_Pay_Choice.IBeginPay{
	LinearLayout mPayContainer;
	TextView mMiddleTv;
	TextView mPhoneTv;
	TextView mTotalElecTv;
	TextView mOrderIdTv;
	TextView mSiteNameTv;
	TextView mChargeTimeTv;

	TextView mCalTv;
	TextView mPowerFeeTv;
	RelativeLayout mBookingFeeContainer;
	TextView mBookingFeeTv;
	TextView mServiceFeeTv;
	TextView mUnit3Tv;
	TextView mTotalFeeTv;

	TextView mCorporateMoneyTv;
    RelativeLayout mCorporateMoneyRl;
	TextView mNickNameTv;
	CircleImageView mHeadIv;

	RelativeLayout mSpinnerContainer;
	TextView mSelectCoupon;
	RelativeLayout mRlSelectCoupon;
	Spinner mSpinnerView;

	/**
	 * Order number from the launching intent; sent with every request and passed on to the order
	 * detail screen.
	 */
	private String orderId;
	/**
	 * Null until loadPayInfo succeeds; showOrderInfo and applyCoupon return early while it is
	 * null.
	 */
	private APIPayInfo payInfo;

	/**
	 * Amount actually charged: the order money less the selected coupon, floored at zero by
	 * refreshTotalFee.
	 */
	private double payMoney;
	/**
	 * Request code for the external payment activity; onActivityResult tells it apart from the
	 * coupon list.
	 */
	private final int requestPayCode = 1;
	private final int requestCouponCode = 2;

	/**
	 * Null until applyCoupon picks one; when set, requestPay adds its coupon_id and
	 * refreshTotalFee subtracts its money.
	 */
	private Coupon selectedCoupon;

	/**
	 * Passes the balance and the current payMoney to the dialog. The isFinishing check skips
	 * showing a fragment on an activity that is closing, since the balance reply can arrive late.
	 */
	private void showPayChoiceDialog(double balance) {
		Bundle bundle = new Bundle();
		bundle.putDouble("balance", balance);
		bundle.putDouble("payMoney",payMoney);
		bundle.putBoolean("isRecharge",false);
		Dialog_Pay_Choice payDialog = Dialog_Pay_Choice.newInstance(bundle);
		payDialog.setBeginPayListener(this);
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), payDialog, Dialog_Pay_Choice.TAG);
		}
	}

	/**
	 * position indexes payInfo.coupons: 0 when the bill first loads, or the index returned by the
	 * coupon list. Without coupons the row is hidden and selectedCoupon keeps its value.
	 */
	private void applyCoupon(int position){
		List<String> spinnerList = new ArrayList<>();
		if(payInfo == null || payInfo.coupons == null || payInfo.coupons.size() == 0) {
			mRlSelectCoupon.setVisibility(View.GONE);
			return;
		}
		mRlSelectCoupon.setVisibility(View.VISIBLE);
		for (Coupon coupon : payInfo.coupons) {
			spinnerList.add(coupon.coupon_name + "-" + coupon.money + "元");
		}

		if (spinnerList.size() > 0) {
			this.selectedCoupon = payInfo.coupons.get(position);
		}

		// Shows the coupon name followed by its amount in red as a deduction, then recomputes the
		// total to apply it.
		mSelectCoupon.setText(Html.fromHtml(payInfo.coupons.get(position).coupon_name + "<font color='#FF0000'> - "+payInfo.coupons.get(position).money+"</font> 元"));
		refreshTotalFee();
	}

	/**
	 * Finishes the pay screen after starting the detail, so back from the detail does not return
	 * here.
	 */
	private void openOrderDetail(String orderId) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("order_id_key", orderId);
		startActivity(intent);
		finish();
	}

	/**
	 * Targets an activity by class name inside this app's own package and hands it the charge
	 * JSON; its result comes back through onActivityResult under requestPayCode.
	 */
	private void launchWxPay(String json) {
		Intent intent = new Intent();
		String packageName = getPackageName();
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
		startActivityForResult(intent, requestPayCode);
	}

	/**
	 * Returns on null payInfo. State 3 finishes and opens the order detail. refreshTotalFee runs
	 * first so a total shows even without coupons; applyCoupon(0) then selects the first coupon
	 * and recomputes it.
	 */
	private void showOrderInfo() {
		if (payInfo == null) {
			return;
		}

		if (payInfo.order_state_id == 3) {
			finish();
			openOrderDetail(orderId);
		}

		mPayContainer.setVisibility(View.VISIBLE);
		mPhoneTv.setText(BuProcessor.getInstance().getLoginUser().phone);
        //set corporate money
        if (payInfo.is_corporate_order == 1) {
            mCorporateMoneyRl.setVisibility(View.VISIBLE);
            mCorporateMoneyTv.setText(DataFormatUtil.calcMoneyPoint(2, payInfo.user_corporate_balance) + "元");
        } else {
            mCorporateMoneyRl.setVisibility(View.GONE);
        }
		//qty
		mTotalElecTv.setText(DataFormatUtil.calcMoneyPoint(2, payInfo.qty));
		// orderId, site, chargetime
		mOrderIdTv.setText(payInfo.order_no);
		mSiteNameTv.setText(payInfo.site_name);
		StringBuilder ss = new StringBuilder();
		// Renders the charge start and end times as a clock range, with the date dropped.
		ss.append(TimeUtil.longToTime(payInfo.start_time, "HH:mm:ss")).append("-").append(TimeUtil.longToTime(payInfo.end_time, "HH:mm:ss"));
		mChargeTimeTv.setText(ss.toString());
		// calc
		StringBuilder ss2 = new StringBuilder();
		ss2.append(DataFormatUtil.calcMoneyPoint(2, payInfo.qty)).append("度").append("X").append(DataFormatUtil.calcMoneyPoint(2, payInfo.price)).append("元/度").append(" = ");
		mCalTv.setText(ss2.toString());
		// powerfee
		double elcFee = payInfo.qty * payInfo.price;
		mPowerFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, elcFee));
		// servicefee
		mServiceFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, payInfo.service_price));
		// bookingfee
		if (payInfo.booking_price > 0) {
			mBookingFeeContainer.setVisibility(View.VISIBLE);
			mBookingFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, payInfo.booking_price));

			if (payInfo.booking_price_paid_status == 0) {
				mUnit3Tv.setText("元(未支付)");
			} else {
				mUnit3Tv.setText("元(已支付)");
			}
		} else {
			mBookingFeeContainer.setVisibility(View.GONE);
		}
		// totalfee
		refreshTotalFee();
		// couponlist
		applyCoupon(0);
	}

	/**
	 * Example: money 30 with a 5 coupon gives 25. A coupon of 30 or more leaves totalFee at 0
	 * instead of going negative, and without a coupon the full money is charged.
	 */
	private void refreshTotalFee() {
		double moneyToFee = payInfo.money;
		double totalFee = 0;
		if (selectedCoupon != null) {
			if (moneyToFee - selectedCoupon.money > 0) {
				totalFee = moneyToFee - selectedCoupon.money;
			}
		} else {
			totalFee = moneyToFee;
		}
		payMoney = totalFee;
		this.mTotalFeeTv.setText(DataFormatUtil.calcMoneyPoint(2, totalFee));
	}

	private void onPayFailed(){
		MobclickAgent.onEvent(this, "pay_failed");
	}

	/**
	 * The layout is set and views injected before super.onCreate, so the fields are bound before
	 * the base class's onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pay_layout);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		initStatusBar();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
		// A missing or empty id shows a toast and closes the screen without loading anything.
		orderId = getIntent().getStringExtra("order_id_key");
		if (TextUtils.isEmpty(orderId)) {
			showToast("id 不能为空");
			finish();
			return;
		}
		if(!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().userName)) {
			mNickNameTv.setText(BuProcessor.getInstance().getLoginUser().userName);
			mNickNameTv.setVisibility(View.VISIBLE);
		} else {
			mNickNameTv.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().phone)) {
			mPhoneTv.setText(BuProcessor.getInstance().getLoginUser().phone);
			mPhoneTv.setVisibility(View.VISIBLE);
		} else {
			mPhoneTv.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(BuProcessor.getInstance().getLoginUser().avatar,mHeadIv,ImageLoaderUtil.getImageOptions(R.drawable.default_avatar));
		mMiddleTv.setText("支付");
		// INVISIBLE keeps the layout's space but hides the bill until showOrderInfo makes it
		// VISIBLE.
		mPayContainer.setVisibility(View.INVISIBLE);
		loadPayInfo();
	}

	@Override
	public void onPayDialogShown() {
	}

	@Override
	public void onPayDialogClosed() {

	}

	@Override
	public void onPaySelected(String payType) {
		requestPay(payType);
	}

	/**
	 * The amount is String.valueOf(payMoney), e.g. 25.0 becomes "25.0". The loading dialog stays
	 * up until either listener dismisses it.
	 */
	public void requestPay(final String channel) {
		MobclickAgent.onEvent(this, "priridex_app_pay");
		showLoadingDialog(0, "");
		HashMap<String, String> params = new HashMap<>();
		params.put("order_no", orderId);
		params.put("channel", channel);
		params.put("amount", String.valueOf(payMoney));
		if (selectedCoupon != null) {
			params.put("coupon_id", String.valueOf(selectedCoupon.coupon_id));
		}

		GLRequestApi.instance().pay(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				dismissLoadingDialog();
				// Every nonzero code logs the failure event, including the session codes 20 and 21
				// handled below.
				if (response.code != 0) {
					// 支付失败
					onPayFailed();
				}
				if (response.code == 20 || response.code == 21) {
					SettingsActivity.showSessionExpiredDialog(PayActivity.this, response.message);
				} else if (response.code == 0) {
					// A balance payment is complete once the server accepts it, so the detail
					// opens at once and the two events are posted.
					if (PaywayEnum.Balance.getCodeStr().equals(channel)) {
						openOrderDetail(orderId);
						EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19204, 0));
						EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19301, 0));
					} else {
						// Other channels return a charge object, which is serialised back to JSON
						// for the external payment activity.
						APIGetCharge charge = response.parseData(APIGetCharge.class);
						Gson gson = new Gson();
						launchWxPay(gson.toJson(charge.charge));
					}
				} else if (response.code == -1) {
					showToast(response.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				showVolleyError(error);
			}
		}, params);
	}

	/**
	 * Same exit as the back key: posts the same event, then closes.
	 */
	void onClickLeftBtn() {
		EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19205, 0));
		finish();
	}

	/**
	 * Reports "0" for success or "-1" for failure from onActivityResult; on code 0 it posts the
	 * same event as a balance payment.
	 */
	public void reportPayResult(String opResult) {
		MobclickAgent.onEvent(this, "priridex_app_pay_result");
		HashMap<String, String> params = new HashMap<>();
		params.put("order_no", orderId);
		params.put("op_result", opResult);
		GLRequestApi.instance().getPayResult(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				dismissLoadingDialog();
				if (response.code == 20 || response.code == 21) {
					SettingsActivity.showSessionExpiredDialog(PayActivity.this, response.message);
				} else if (response.code == 0) {
					EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19204, 0));
				} else if (response.code == -1) {

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
			}
		}, params);
	}

	void onClickBeginCharge() {
		// Corporate orders skip the balance lookup and choice dialog and pay directly on channel
		// "6".
		if(payInfo.is_corporate_order == 1) {
			onPaySelected("6");
		} else {
			showLoadingDialog(0, "");
			HashMap<String, String> params = new HashMap<>();
			GLRequestApi.instance().getRechargeBalance(new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData response) {
					dismissLoadingDialog();
					if (response.code == 20 || response.code == 21) {
						SettingsActivity.showSessionExpiredDialog(PayActivity.this, response.message);
					} else if (response.code == 0) {
						// parseData stores its result in parsedData, which is read back and cast
						// here.
						response.parseData(APIMineInfo.class);
						APIMineInfo minneInfo = (APIMineInfo) response.parsedData;
						showPayChoiceDialog(minneInfo.money);
					} else if (response.code == -1) {
						showToast(response.message);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissLoadingDialog();
				}
			}, params);
		}
	}

	void onClickSelectCoupon(){
		// A single coupon is already applied by showOrderInfo, so the list opens only when there
		// is more than one to choose from.
		if (payInfo.coupons.size() == 1){
			showToast("当前没有更多优惠券可供选择");
		} else {
			Intent intent = new Intent(this, UsableCouponsListActivity.class);
			intent.putExtra("coupons",payInfo.coupons);
			startActivityForResult(intent,requestCouponCode);
		}
	}
	
	/**
	 * Fetches the bill for orderId; only code 0 stores payInfo and renders it, while 20 or 21
	 * shows the session dialog and -1 shows the server message.
	 */
	public void loadPayInfo() {
		MobclickAgent.onEvent(this, "priridex_app_pay_info");
		showLoadingDialog(0, "");
		HashMap<String, String> params = new HashMap<>();
		params.put("order_no", orderId);
		GLRequestApi.instance().getPayInfo(new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				dismissLoadingDialog();
				if (response.code == 20 || response.code == 21) {
					SettingsActivity.showSessionExpiredDialog(PayActivity.this, response.message);
				} else if (response.code == 0) {
					response.parseData(APIPayInfo.class);
					payInfo = (APIPayInfo) response.parsedData;
					showOrderInfo();
				} else if (response.code == -1) {
					showToast(response.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				showVolleyError(error);
			}
		}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only "success" and "fail" report a result and open the order detail; "cancel" and
		// "invalid" leave the user on this screen to try again.
		if(requestCode == requestPayCode) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (TextUtils.isEmpty(result)) {
					return;
				}

				if (result.equals("success")) {
					// charge payment result success
					reportPayResult("0");
					openOrderDetail(orderId);
				} else if (result.equals("fail")) {
					// charge payment result fail
					reportPayResult("-1");
					openOrderDetail(orderId);
				} else if (result.equals("cancel")) {
				} else if (result.equals("invalid")) {
				}
			}
		}
		else if( requestCode == requestCouponCode) {
			// data is null when the coupon list closes without a result, which keeps the current
			// coupon; a missing position falls back to index 0.
			if (data == null) {
				return;
			}
			applyCoupon(data.getIntExtra("position",0));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down: the exit event is posted and the screen closes instead of
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19205, 0));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
