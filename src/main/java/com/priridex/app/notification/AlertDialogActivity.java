/*
 * Dialog-only screen opened from a balance notification. onCreate reads the message text and order
 * number from the launching Intent and shows Dialog_Balance_Not_Enough2. Of the dialog's three
 * buttons, one asks the server to stop reminders for the order, one just closes the screen and one
 * opens the recharge screen. Each path that ends the flow finishes the activity.
 */
package com.priridex.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough2;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AlertDialogActivity extends BaseActivity {
	private String notificationContent;
	private String orderNo;

	private Dialog_Balance_Not_Enough2 balanceDialog;

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_alert_dialog);
		super.onCreate(savedInstanceState);
		// These extra keys match what NotifyBalanceNotEnough puts in its Intent; a missing extra
		// leaves the field null.
		notificationContent = getIntent().getStringExtra("notification_content");
		orderNo = getIntent().getStringExtra("notification_order_id");
		showBalanceDialog();
	}

	private void showBalanceDialog() {
		Bundle mBundle = new Bundle();
		mBundle.putString("content", notificationContent);
		balanceDialog = Dialog_Balance_Not_Enough2
				.newInstance(mBundle);
		// Cancel-charging sends the no-remind request, continue-charging only finishes the
		// activity, and instant-recharge opens AccountRechargeActivity.
		balanceDialog
				.setCancelChargingListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sendNoRemindRequest();
					}
				});
		balanceDialog
				.setContinueChargingListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						closeDialog();
					}
				});
		balanceDialog
				.setInstantRechargeListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openRecharge();
					}
				});
		// Skips showing the fragment once the activity is already finishing.
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(),
					balanceDialog,
					Dialog_Balance_Not_Enough2.TAG);
		}
	}
	
	private void sendNoRemindRequest(){
		// Records an analytics event first, then posts the order number under "order_no".
		MobclickAgent.onEvent(this, "priridex_order_notremind");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("order_no", orderNo);
		GLRequestApi.getInstance().setOrderNoRemind(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				handleOrderResponse((ResponseData) response);
			}

			private void handleOrderResponse(ResponseData response) {
				// Codes 20 and 21 pass the server message to
				// SettingsActivity.showSessionExpiredDialog and leave this screen open. Code 0
				// shows the message as a toast, dismisses and finishes. Code -1 dismisses and
				// finishes silently. Any other code leaves the dialog up.
				if (response.code == 20 || response.code == 21) {
					SettingsActivity
							.showSessionExpiredDialog(
									AlertDialogActivity.this,
									response.message);
				} else if (response.code == 0) {
					showToast(response.message);
					balanceDialog.dismiss();
					finish();
				} else if(response.code == -1){
					balanceDialog.dismiss();
					finish();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// A failed request closes the dialog and the activity, the same as code -1.
				balanceDialog.dismiss();
				finish();
			}
		}, param);
	}

	private void closeDialog() {
		finish();
	}

	private void openRecharge() {
		Intent intent = new Intent(this, AccountRechargeActivity.class);
		startActivity(intent);
		finish();
	}

}
