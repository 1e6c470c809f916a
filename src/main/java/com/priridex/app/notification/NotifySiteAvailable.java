/*
 * Notification data for a site becoming available. A tap opens SiteSubscribeActivity with the site
 * id when the app is in the foreground, and WelcomeActivity otherwise. The same extra pair is
 * added on both branches.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;

import java.io.Serializable;

public class NotifySiteAvailable extends AbsBaseNotificationAction
		implements
		Serializable {

	public String siteId;

	@Override
	public void onNotificationClicked(Context context) {
	}

	@Override
	public Intent getNotificationIntent(Context context) {
		Intent intent = new Intent();
		if (BuProcessor.getInstance().isAppForeground(context)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(context, SiteSubscribeActivity.class);
			intent.putExtra("site_id_key", siteId);
			intent.putExtra(
					"0", "1");
		} else {
			intent.setClass(context, WelcomeActivity.class);
			// The site id goes under a different key here than in the SiteSubscribeActivity
			// branch, so the receiver must read "notification_site_id".
			intent.putExtra("notification_site_id", siteId);
			intent.putExtra(
					"0", "1");
		}
		return intent;
	}
}
