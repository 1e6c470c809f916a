/*
 * Started service that downloads an APK and offers it for install. onStartCommand posts a progress
 * notification, creates a handler on the calling thread's looper and starts a background thread.
 * That thread streams the file to external storage and posts what-coded messages to the handler: 3
 * redraws progress, 2 installs the file and stops the service, 4 removes the notification. The
 * progress, downloadFile and cancelled fields are shared by both threads, and the notification
 * objects must exist before the first message arrives.
 */
package com.priridex.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priridex.app.R;
import com.priridex.app.ui.activity.myself.SettingsActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
	/**
	 * The single notification id for the whole download, so each update replaces one notification
	 * and cancel removes it.
	 */
	public static int NOTIFICATION_ID = 1234;
	
	private File downloadFile = null;
	private boolean cancelled = false;
	/**
	 * Last reported percentage: written by the download thread, read by the handler for message 3,
	 * and reset to 0 before install.
	 */
	private int progress = 0;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	private MyHandler handler;
	
	/**
	 * Turns the download thread's messages into notification, toast and install actions on the
	 * looper it was created with.
	 */
	class MyHandler extends Handler {
		private Context context;
		
		public MyHandler(Looper loop, Context context) {
			super(loop);
			this.context = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != msg) {
				switch (msg.what) {
				// Case 0 shows msg.obj as a short toast.
				case 0:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				// Order matters: progress is reset, the notification is removed, the installer is
				// launched, and only then does the service stop itself.
				case 2:
					progress = 0;
					notificationManager.cancel(NOTIFICATION_ID);
					installApk((File) msg.obj, context);
					UpdateService.this.stopSelf();
					break;
				// Redraws from the progress field rather than msg.obj, so the bar shows whatever
				// value the download thread last stored.
				case 3:
					remoteViews.setTextViewText(R.id.tv_progress, "已下载" + progress + "%");
					remoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
					notification.contentView = remoteViews;
					notificationManager.notify(NOTIFICATION_ID, notification);
					break;
				// Only removes the notification; the text in msg.obj is not shown.
				case 4:
					notificationManager.cancel(NOTIFICATION_ID);
					break;
				}
			}
		}

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start rebuilds the notification and its RemoteViews before any message can use
		// them.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		notification.contentView = remoteViews;
		Intent notifyIntent = new Intent(this, SettingsActivity.class); // 当点击消息时就会向系统发送notifyIntent意图
	    //下面需要再通过PendingIntent包装为PendingIntent对象，前一个参数需要为上下文
	    PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
		notification.setLatestEventInfo(this, "", "", appIntent);
		notificationManager.notify(NOTIFICATION_ID, notification);  
		// onStartCommand runs on the service's main thread, so the handler and every notification
		// update run there while the download runs elsewhere.
		handler = new MyHandler(Looper.myLooper(), this);
		// Draws the bar at 0% as soon as the notification first appears.
		Message msg = handler.obtainMessage(3, Integer.valueOf(0));
		handler.sendMessage(msg);
		// A null Intent, as on a restart of the service, falls back to the URL in the downUrl
		// string resource.
		downloadApk(null != intent ? intent.getStringExtra("Key_Down_Url") : getResources().getString(R.string.downUrl));
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void downloadApk(final String downloadUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(downloadUrl);
					HttpResponse response;
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The total size from the response is the divisor for the percentage below.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					BufferedInputStream bis = null;
					BufferedOutputStream bos = null;
					if (is != null) {
	                    // Creates the folder named by the apk_address resource under external
	                    // storage when it is missing.
	                    File file = new File(Environment.getExternalStorageDirectory(),"/" + getResources().getString(R.string.apk_address));
	                    if (!file.exists() && !file.isDirectory()){
	                    	file.mkdir();
	                    }
	                    // The file name is the text after the URL's last slash; a URL ending in
	                    // /a.apk saves a.apk into that folder.
	                    downloadFile = new File(Environment.getExternalStorageDirectory(),"/" + getResources().getString(R.string.apk_address)+ "/" + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
	                    // An older copy is deleted first so the new download starts from an empty
	                    // file.
	                    if (downloadFile.exists()) {
	                        downloadFile.delete();
	                    }
	                    downloadFile.createNewFile();
	                    bis = new BufferedInputStream(is);
	                    try {
	                    fileOutputStream = new FileOutputStream(downloadFile);
	                    bos = new BufferedOutputStream(fileOutputStream);
	                    long tmp = 0;
	                    byte[] buf = new byte[1024];
	                    int len;
	                    // Copies in 1024-byte chunks until the stream ends or cancelled is set.
	                    while (((len = bis.read(buf)) != -1) && !cancelled) {
	                    	bos.write(buf, 0, len);
	                        tmp += len;
	                        // Percent of bytes so far over total length, truncated. A message goes
	                        // out only after a rise of 5 or more points. With 1,000,000 bytes,
	                        // after 49 chunks (50,176 bytes) curr is 5, so 5 is posted, and the
	                        // next post comes at 10.
	                        int curr = (int) (((double) tmp / length) * 100);
	                        if (curr - progress >= 5) {
								progress = curr;
								Message msg = handler.obtainMessage(3, Integer.valueOf(progress));
								handler.sendMessage(msg);
							}
	                    }
	                    bos.flush();
	                    bos.close();
	                    fileOutputStream.flush();
	                    fileOutputStream.close();
	                    is.close();
	                    bis.close();
	                    } finally {
	                    	try {
	                    		bis.close();
	                    	} finally {
	                    		if (fileOutputStream != null) {
	                    			fileOutputStream.close();
	                    		}
	                    	}
	                    }
	                }
					// Installation is offered only when the file passes the signature check. A
					// failed check, including a null downloadFile when the response had no stream,
					// deletes the file and removes the notification.
					if (!cancelled) {
						if (isSameAppSignature(downloadFile, UpdateService.this)) {
							Message msg = handler.obtainMessage(2, downloadFile);
							handler.sendMessage(msg);
						} else {
							if (downloadFile != null) {
								downloadFile.delete();
							}
							Message msg = handler.obtainMessage(4, "更新失败");
							handler.sendMessage(msg);
						}
					} else {
						downloadFile.delete();
					}
				} catch (ClientProtocolException e) {
					Message msg = handler.obtainMessage(4, "更新失败");
					handler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = handler.obtainMessage(4, "更新失败");
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(4, "更新失败");
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * Returns true only when the APK can be parsed with signatures, names this app's own package,
	 * and carries signatures equal, in order, to those of the installed app.
	 */
	private boolean isSameAppSignature(File apk, Context context) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void installApk(File downloadFile, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
    	// NEW_TASK is needed because a Service context has no task of its own to start an activity
    	// in.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(downloadFile),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
