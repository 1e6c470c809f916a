/*
 * Handles push broadcasts that carry a JSON payload and turns them into user-facing alerts.
 * onReceive decodes the payload bytes into a PushPowerMsg with Gson and dispatches on its type
 * field to one of four helpers. Each helper fills a notification object, substituting a default
 * title and body when the message's own are empty, and passes it to NotificationUtil. The balance
 * and power-off helpers also start an activity first: a dialog when the app is in front, otherwise
 * the welcome screen.
 */
package com.priridex.app.backserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.pushdata.PushPowerMsg;
import com.priridex.app.notification.AlertDialogActivity;
import com.priridex.app.notification.NotificationUtil;
import com.priridex.app.notification.NotifyBalanceNotEnough;
import com.priridex.app.notification.NotifyChargeFull;
import com.priridex.app.notification.NotifyPowerOff;
import com.priridex.app.notification.NotifySiteAvailable;
import com.priridex.app.notification.PowerOffDialogActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;
import com.priridex.app.util.DLog;

public class PushReceiver extends BroadcastReceiver {

    public static final String TAG = PushReceiver.class.getSimpleName();

    /**
     * Handles type 3 messages. The order id travels under the extra key notification_pay_order_id,
     * whereas the balance helper uses notification_order_id, so code reading these extras must use
     * the key for its path.
     */
    private void showPowerOffNotification(Context context, PushPowerMsg pushMsg) {
        if (pushMsg != null) {
            Intent _intent = new Intent();
            // The foreground check through BuProcessor picks the target: a dialog over the running
            // app, or WelcomeActivity to bring it up.
            if (BuProcessor.getInstance().isAppForeground(context)) {
                _intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // NEW_TASK is set on both branches because the start comes from a receiver
                // context, not an activity; SINGLE_TOP reuses the dialog if it is already on top
                // instead of stacking another.
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _intent.setClass(context, PowerOffDialogActivity.class);
            } else {
                _intent.setClass(context, WelcomeActivity.class);
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            _intent.putExtra("notification_content", pushMsg.content);
            _intent.putExtra("notification_pay_order_id", pushMsg.order_no);
            context.startActivity(_intent);

            NotifyPowerOff notifyPowerOff = new NotifyPowerOff();
            // The raw fields are copied before the fallback below, so content here may be empty
            // even when the shown body uses the default text.
            notifyPowerOff.content = pushMsg.content;
            notifyPowerOff.orderId = pushMsg.order_no;

            // Example: a title of "" gets the title 您有新消息; a null title takes the same path, since
            // TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(pushMsg.title)) {
                notifyPowerOff.setTitle(pushMsg.title);
            } else {
                notifyPowerOff.setTitle("您有新消息");
            }

            if (!TextUtils.isEmpty(pushMsg.content)) {
                notifyPowerOff.setContent(pushMsg.content);
            } else {
                notifyPowerOff.setContent("您的爱车已停止充电");
            }

            NotificationUtil.showNotification(context, notifyPowerOff);
        }
    }

    /**
     * Handles type 2 messages. It mirrors the power-off flow but opens AlertDialogActivity when
     * the app is in front.
     */
    private void showBalanceNotEnoughNotification(Context context, PushPowerMsg pushMsg) {
        if (pushMsg != null) {
            Intent _intent = new Intent();
            if (BuProcessor.getInstance().isAppForeground(context)) {
                _intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _intent.setClass(context, AlertDialogActivity.class);
            } else {
                _intent.setClass(context, WelcomeActivity.class);
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            _intent.putExtra("notification_content", pushMsg.content);
            _intent.putExtra("notification_order_id", pushMsg.order_no);
            context.startActivity(_intent);

            NotifyBalanceNotEnough notifyBalanceNotEnough = new NotifyBalanceNotEnough();
            notifyBalanceNotEnough.content = pushMsg.content;
            notifyBalanceNotEnough.orderId = pushMsg.order_no;

            if (!TextUtils.isEmpty(pushMsg.title)) {
                notifyBalanceNotEnough.setTitle(pushMsg.title);
            } else {
                notifyBalanceNotEnough.setTitle("您有新消息");
            }

            if (!TextUtils.isEmpty(pushMsg.content)) {
                notifyBalanceNotEnough.setContent(pushMsg.content);
            } else {
                notifyBalanceNotEnough.setContent("余额已不满。。。!");
            }

            NotificationUtil.showNotification(context, notifyBalanceNotEnough);
        }
    }

    /**
     * Handles type 0 messages. It only posts a notification and starts no activity, keeping just
     * the order id besides title and body.
     */
    private void showChargeFullNotification(Context context, PushPowerMsg pushMsg) {

        if (pushMsg != null) {
            NotifyChargeFull notifyChargeFull = new NotifyChargeFull();
            notifyChargeFull.orderId = pushMsg.order_no;

            if (!TextUtils.isEmpty(pushMsg.title)) {
                notifyChargeFull.setTitle(pushMsg.title);
            } else {
                notifyChargeFull.setTitle("您有新消息");
            }

            if (!TextUtils.isEmpty(pushMsg.content)) {
                notifyChargeFull.setContent(pushMsg.content);
            } else {
                notifyChargeFull.setContent("充电已满!");
            }

            NotificationUtil.showNotification(context, notifyChargeFull);
        }
    }

    /**
     * Handles type 1 messages. It carries the site id instead of an order id and, like the
     * charge-full case, starts no activity.
     */
    private void showSiteAvailableNotification(Context context, PushPowerMsg pushMsg) {
        if (pushMsg != null) {
            NotifySiteAvailable notifySiteAvailable = new NotifySiteAvailable();
            notifySiteAvailable.siteId = pushMsg.site_id;

            if (!TextUtils.isEmpty(pushMsg.title)) {
                notifySiteAvailable.setTitle(pushMsg.title);
            } else {
                notifySiteAvailable.setTitle("您有新消息");
            }

            if (!TextUtils.isEmpty(pushMsg.content)) {
                notifySiteAvailable.setContent(pushMsg.content);
            } else {
                notifySiteAvailable.setContent("站点现在空闲,您可以去预约了");
            }

            NotificationUtil.showNotification(context, notifySiteAvailable);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only action 10001 is handled; any other action value matches no case and the broadcast
        // is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset before being parsed
                    // as JSON.
                    String data = new String(payload);
                    DLog.d(TAG, "push msg:" + data);
                    Gson gson = new Gson();
                    // A null result ends handling with a log line and no notification.
                    PushPowerMsg pushMsg = gson.fromJson(data, PushPowerMsg.class);
                    if (pushMsg == null) {
                        DLog.d(TAG, "push msg is null");
                        return;
                    }
                    // Types outside 0 to 3 match no case and produce nothing.
                    switch (pushMsg.type) {
                        case 0:
                            //充电满消息
                            showChargeFullNotification(context, pushMsg);
                            break;
                        case 1:
                            //站点可用消息
                            showSiteAvailableNotification(context, pushMsg);
                            break;
                        case 2:
                            //余额不足
                            showBalanceNotEnoughNotification(context, pushMsg);
                            break;
                        case 3:
                            //充电结束,拔枪消息
                            showPowerOffNotification(context, pushMsg);
                            break;
                    }
                }
                break;
        }
    }
}
