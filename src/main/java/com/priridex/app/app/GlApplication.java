/*
 * Application class that prepares the app whenever one of its processes starts. attachBaseContext
 * installs MultiDex first. onCreate then stores the application context statically and looks up
 * the current process name. It runs service setup only in the process whose name equals the
 * package name. Resource setup and registration of the stop-charge listener run in every process,
 * after that check.
 */
package com.priridex.app.app;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.igexin.sdk.PushManager;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.network.RequestManager;
import com.priridex.app.ui.activity.myPile.receiveListener.ChargeStopListener;
import com.priridex.app.util.DLog;
import com.priridex.app.util.ImageLoaderUtil;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.listener.ListenerManager;
import com.priridex.bluetoolslibrary.utils.InitResource;
import com.umeng.analytics.MobclickAgent;

public class GlApplication extends MultiDexApplication {

    public static final String TAG = GlApplication.class.getSimpleName();

    /**
     * Set in onCreate, so getAppContext returns null if it is called before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * @return 当前进程名
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running process by pid and returns null if none matches; onCreate then skips
        // service setup.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Runs only in the main process. Order matters: BuProcessor.init stores the context that
     * loadSettings then uses to read preferences.
     */
    private void initServices() {

        DLog.setIsDebug(true);
        //网络请求初始化
        RequestManager.init(this);
        MobclickAgent.setDebugMode(false);
        //初始化业务处理器
        BuProcessor.getInstance().init(this);
        //加载设置
        BuProcessor.getInstance().loadSettings();
        //初始化个推推送
        PushManager.getInstance().initialize(this.getApplicationContext());
        //初始化图片加载工具
        ImageLoaderUtil.initImageLoader(this.getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can be loaded by
        // the code that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        String processName = getProcessName(this);
        if (processName != null) {
            boolean defaultProcess = processName.equals(getPackageName());
            if (defaultProcess) {
                initServices();
            }
        }
        InitResource.init();
        ListenerManager.register(CommandType.REQ_NOTIFY_STOP_CHARGE, new ChargeStopListener());
    }


}
