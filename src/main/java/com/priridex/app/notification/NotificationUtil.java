/*
 * Posts a system notification for an AbsBaseNotificationAction. It asks the action for its target
 * Intent, limits that Intent to this app, builds a high-priority, sound-on, auto-cancelling
 * notification from the action's title and text, and posts it.
 */
package com.priridex.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.priridex.app.R;

import java.util.Random;

public class NotificationUtil {
	private static int notificationCounter = 0;

	private static final String TAG = NotificationUtil.class.getSimpleName();

	public static void showNotification(Context context,
			AbsBaseNotificationAction notificationData) {

		Intent notifyIntent = notificationData
				.getNotificationIntent(context);
		if (Build.VERSION.SDK_INT >= 4) {
			// setPackage restricts the Intent so it resolves only to this app's components.
			notifyIntent.setPackage(context.getPackageName());
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.icon_logo);
		mBuilder.setContentTitle(notificationData.getTitle());
		mBuilder.setTicker(notificationData.getTitle());
		mBuilder.setContentText(notificationData.getContent());
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		// A random request code in the range 0 to 999999 keeps separate notifications from usually
		// matching one PendingIntent. With FLAG_UPDATE_CURRENT, a match would overwrite the extras
		// of the earlier one.
		PendingIntent bigPendingIntent = PendingIntent.getActivity(context,
				new Random().nextInt(1000000), notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(bigPendingIntent);
		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager)
		context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id makes each call post a new notification instead of replacing the last one;
		// two calls that draw the same id still replace each other.
		notificationManager.notify(new Random().nextInt(1000000), notification);
	}
}
