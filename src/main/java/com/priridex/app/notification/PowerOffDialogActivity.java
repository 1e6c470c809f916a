/*
 * Dialog-only screen opened from a power-off notification. It reads the message and pay order id
 * from the launching Intent and shows Dialog_Power_Off. The dialog's two buttons either open
 * PayActivity for the order or just finish the activity. It shares its layout with
 * AlertDialogActivity.
 */
package com.priridex.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priridex.app.R;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Power_Off;
import com.priridex.app.util.DialogFactory;

public class PowerOffDialogActivity extends BaseActivity {
	private String notificationContent;
	private String payOrderId;

	private Dialog_Power_Off powerOffDialog;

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
		// These extra keys match what NotifyPowerOff puts in its Intent.
		notificationContent = getIntent().getStringExtra("notification_content");
		payOrderId = getIntent().getStringExtra("notification_pay_order_id");
		showPowerOffDialog();
	}

	private void showPowerOffDialog() {
		Bundle mBundle = new Bundle();
		mBundle.putString("content", notificationContent);
		powerOffDialog = Dialog_Power_Off
				.newInstance(mBundle);
		powerOffDialog
				.setPayClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openPayActivity();
					}
				});
		powerOffDialog
				.setPayLaterClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						closeDialog();
					}
				});
		// Skips showing the fragment once the activity is already finishing.
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(),
					powerOffDialog,
					Dialog_Power_Off.TAG);
		}
	}

	private void closeDialog() {
		finish();
	}

	private void openPayActivity() {
		// With a null or empty order id the tap does nothing and the dialog stays open.
		if (!TextUtils.isEmpty(payOrderId)) {
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("order_id_key", payOrderId);
			startActivity(intent);
			finish();
		}
	}

}
