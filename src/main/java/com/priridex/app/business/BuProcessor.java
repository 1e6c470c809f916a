/*
 * Process-wide singleton holding session state: the application context, the logged-in user, the
 * selected city, a push-receipt setting and a list of open activities. init must run before
 * setLoginUser, setReceiveGeMsg, clearLoginUser or loadSettings, because those pass the stored
 * context to SharePreferenceUtil. loadSettings restores the user and the setting from preferences,
 * and the setters write through to them. Activities added to the shared list can be finished
 * together, and the last one added is reported as current.
 */
package com.priridex.app.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.util.AppDeviceUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class BuProcessor {

    public static final String TAG = BuProcessor.class.getSimpleName();
    private static BuProcessor instance;
    private Context context;
    private LoginUser loginUser;
    /**
     * Default city. setCity changes it in memory only; nothing here persists it.
     */
    private String city= "全国";

    /**
     * Defaults to "1" and is replaced by loadSettings only when a non-empty value is stored.
     */
    private String receiveGeMsg = "1";

    /**
     * Static, and guarded by the synchronized add, remove and finish methods.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    private BuProcessor() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two first
     * callers do not each create one.
     */
    public static BuProcessor getInstance() {
        if (instance == null) {
            synchronized (BuProcessor.class) {
                if (instance == null) {
                    instance = new BuProcessor();
                }
            }
        }
        return instance;
    }

    public static <T> boolean isServiceRunning(Context mContext, Class<T> service) {
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 20 running services, so a match beyond those is reported as not
        // running.
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(20);
        for (ActivityManager.RunningServiceInfo rsi : info) {
            String serviceName = rsi.service.getClassName();
            if (service.getName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    private void initBindCid(Context context) {
        BindCidMgnt.getInstance().setContext(context);
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void init(Context context) {
        this.context = context;
        initBindCid(this.context);
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
        SharePreferenceUtil.getInstance().setObjectValue(context, "login_user", loginUser);
    }

    public void setReceiveGeMsg(String receiveGeMsg) {
        this.receiveGeMsg = receiveGeMsg;
        SharePreferenceUtil.getInstance().setStringValue(context, "receive_ge_msg", receiveGeMsg);
    }

    public void clearLoginUser() {
        // Overwrites the stored user with an empty string and resets memory to a blank LoginUser,
        // so getLoginUser stays non-null.
        SharePreferenceUtil.getInstance().setObjectValue(context, "login_user", "");
        loginUser = new LoginUser();
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setCity(String city) {
        this.city=city;
    }

    public boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched. The app counts as foreground when that task's top activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String packageName = cn.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageName.equals(context.getPackageName());
    }

    public void loadSettings() {
        Object temp = SharePreferenceUtil.getInstance().getObjectValue(context, "login_user");
        // A missing or non-LoginUser value is ignored and a blank LoginUser is used instead, so
        // getLoginUser is non-null after this call.
        if (temp != null && (temp instanceof LoginUser)) {
            loginUser = (LoginUser) temp;
        }
        if (loginUser == null) {
            loginUser = new LoginUser();
        }

        String temp1 = SharePreferenceUtil.getInstance().getStringValue(context, "receive_ge_msg");
        if (!TextUtils.isEmpty(temp1)) {
            receiveGeMsg = temp1;
        }

        // The app version name is handed to GLRequestApi as its session id when non-empty.
        String version = AppDeviceUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            GLRequestApi.getInstance().setSessionId(version);
        }
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public String getReceiveGeMsg() {
        return receiveGeMsg;
    }

    public String getCity() {
        return city;
    }

    public synchronized void finishAllActivities() {
        // Finishes every listed activity but leaves the list itself unchanged; an exception from
        // one is logged and the loop goes on.
        for (Activity activity : activities) {
            try {
                activity.finish();
                DLog.d(TAG, "---------->finish activity:" + activity
                        .getLocalClassName());
            } catch (Exception e) {
                DLog.d(TAG, "---------->finish activity list" + e.getMessage());
            }

        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        // Returns the most recently added activity still in the list, or null when the list is
        // empty.
        if (activities.size() > 0) {
            currentActivity = activities.get(activities.size() - 1);
        } else {
            return null;
        }
        return currentActivity;
    }
}
