/*
 * Notification data for a power-off message. A tap opens PowerOffDialogActivity when the app is in
 * the foreground, and WelcomeActivity otherwise. Both branches use the same extra keys for the
 * text and the pay order id.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.ui.activity.startup.WelcomeActivity;

import java.io.Serializable;

public class NotifyPowerOff extends AbsBaseNotificationAction
		implements
		Serializable {

	/**
	 * Hides the inherited content field: getContent and setContent use the base field, while the
	 * Intent extras read this one.
	 */
	public String content;
	public String orderId;

	@Override
	public void onNotificationClicked(Context context) {
	}

	@Override
	public Intent getNotificationIntent(Context context) {
		Intent intent = new Intent();
		if (BuProcessor.getInstance().isAppForeground(context)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(context, PowerOffDialogActivity.class);
			intent.putExtra("notification_content", content);
			intent.putExtra("notification_pay_order_id", orderId);
		} else {
			intent.setClass(context, WelcomeActivity.class);
			intent.putExtra("notification_content", content);
			intent.putExtra("notification_pay_order_id", orderId);
		}
		return intent;
	}
}
