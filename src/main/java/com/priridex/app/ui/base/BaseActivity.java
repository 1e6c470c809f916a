/*
 * Base for the app's activities. onCreate may first clear the activity stack, then registers the
 * activity with BuProcessor, creates a Handler bound to this class's handleMessage, and runs
 * initView, initData and initListeners in that order; onDestroy closes any loading dialog and
 * unregisters the activity. At most one loading dialog is tracked in loadingDialog, and a timed
 * dismissal posted through handler checks that it still refers to the dialog it was scheduled for.
 * Volley errors become short toasts, the status bar can be tinted on KitKat and later, and pause
 * and resume are reported to MobclickAgent.
 */
package com.priridex.app.ui.base;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.util.DialogFactory;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * Activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback {

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created in onCreate before initView runs, so it is null until then; showLoadingDialog uses
     * it whenever a positive delay is given.
     */
    protected Handler handler;
    private SystemBarTintManager tintManager;
    /**
     * The one loading dialog currently tracked, or null when there is none; showLoadingDialog
     * replaces it and dismissLoadingDialog clears it.
     */
    protected Dialog loadingDialog;

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    public void showLoadingDialog(int delay, String message) {
        dismissLoadingDialog();

        loadingDialog = DialogFactory.showLoadingDialog(this, message);
        loadingDialog.show();

        // A delay of zero or less leaves the dialog up until dismissLoadingDialog is called. The
        // timer dismisses only if loadingDialog is still the dialog it captured: if dialog A is
        // shown with 15000 ms and dialog B replaces it after 5000 ms, A's timer finds B and leaves
        // it alone. After onDestroy the field is null, so a late timer does nothing.
        if (delay > 0) {
            final Dialog shownDialog = loadingDialog;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog == shownDialog) {
                        dismissLoadingDialog();
                    }
                }
            }, delay);
        }
    }

    /**
     * 弹出VolleyError对应的Toast
     *
     * @param error
     *            VolleyError
     */
    public void showVolleyError(VolleyError error) {
        // Starts from the generic network message. NoConnectionError is tested before NetworkError
        // because Volley's NoConnectionError is a subclass of NetworkError, and every other error
        // type keeps the generic text.
        int errorReason = R.string.error_network_exception;
        if (error instanceof NoConnectionError) {
            errorReason = R.string.error_network_noconnect;
        } else if (error instanceof NetworkError) {

        } else if (error instanceof ServerError) {

        } else if (error instanceof TimeoutError) {

        }
        showToast(getResources().getString(errorReason));
    }

    /**
     * 设置状态栏的颜色
     *
     * */
    protected void setStatusBarTint(int color) {
        // Below KitKat this does nothing and tintManager stays null; on KitKat and later the
        // status bar is made translucent and the tint manager draws the given color behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }

    public void onSystemBarChanged(int state) {

    }

    public void showLoading(String message) {
        // Loading dialogs shown this way close themselves after 15 * 1000 = 15000 ms.
        showLoadingDialog(15 * 1000, message);
    }

    @Override
    public boolean handleMessage(Message arg0) {
        // Returning false means messages sent to handler get no handling in this class.
        return false;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * onCreate does not call this, so tinting happens only where it is called explicitly.
     */
    protected void initStatusBar() {
        setStatusBarTint(getResources().getColor(R.color.tint_color));
    }

    public void dismissLoadingDialog() {
        // This can be called when no dialog exists or when it is already hidden; the field is
        // cleared in every case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stack is cleared before addActivity(this), so this activity is not yet registered
        // when the others are finished.
        if (getIntent() != null) {
            boolean need_clear_activities = getIntent().getBooleanExtra("need_clear_activities", false);
            if (need_clear_activities) {
                BuProcessor.getInstance().finishAllActivities();
            }
        }
        BuProcessor.getInstance().addActivity(this);

        // handler must exist before the init hooks run, since any of them may show a timed loading
        // dialog.
        handler = new Handler(this); // 初始化
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissLoadingDialog();
        BuProcessor.getInstance().removeActivity(this);
    }

    protected void onEventMainThread(GLEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These analytics pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
