/*
 * Notification data for a finished charge. A tap opens PayActivity with the order id when the app
 * is in the foreground, and WelcomeActivity otherwise.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;

import java.io.Serializable;

public class NotifyChargeFull extends AbsBaseNotificationAction
		implements
		Serializable {

	public String orderId;

	@Override
	public void onNotificationClicked(Context context) {
	}

	@Override
	public Intent getNotificationIntent(Context context) {
		Intent intent = new Intent();
		if (BuProcessor.getInstance().isAppForeground(context)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(context, PayActivity.class);
			intent.putExtra("order_id_key", orderId);
		} else {
			intent.setClass(context, WelcomeActivity.class);
			// The order id travels under a different key here than in the PayActivity branch, so a
			// receiver must read "notification_order_no".
			intent.putExtra("notification_order_no", orderId);
		}
		return intent;
	}
}
