/*
 * A splash screen that waits briefly on a background thread and then picks where to go. On first
 * launch it opens the guide and waits for its result. For a logged-in user it runs an update check
 * first, and otherwise it goes straight to the main screen. Every path that reaches the main
 * screen goes through openMain, which copies the notification extras from the intent that launched
 * this screen.
 */
package com.priridex.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIUpgrade;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.startup.guide.GuideActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.AppDeviceUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity {
    private long startTimestamp = 0;

    /**
     * Both dialog buttons end in openMain. The update button also starts UpdateService with the
     * download URL. If the activity is already finishing, the dialog is not shown and neither
     * callback can run.
     */
    private void showUpdateDialog(final APIUpgrade upgrade) {

		Bundle bundle = new Bundle();
		bundle.putString("titleText", "温馨提示");
		bundle.putString("leftText", "取消");
		bundle.putString("rightText", "更新");
		bundle.putString("content", "有新版本" + upgrade.version);
		Dialog_Yes_No dlg = Dialog_Yes_No.newInstance(bundle);
		dlg.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("开始后台下载...");
				String downUrl = upgrade.download_url;
				Intent intent = new Intent(WelcomeActivity.this, UpdateService.class);
				intent.putExtra("Key_Down_Url", downUrl);
				startService(intent);
				openMain();

			}
		});
		dlg.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMain();
			}
		});

		if (!isFinishing())
			DialogFactory.showDialogFragment(getSupportFragmentManager(),
					dlg, Dialog_Yes_No.TAG);
	}

    /**
     * The 500 ms sleep runs on a new thread, so the splash stays visible without blocking the UI
     * thread. The routing calls are made from that thread. A missing first_open_key reads as true,
     * which sends the user to the guide.
     */
    private void routeByLoginState() {
        new Thread(){
            @Override public void run() {
                SystemClock.sleep(500);
                boolean isFirstOpen = SharePreferenceUtil.getInstance().getBooleanValue(getApplicationContext(), "first_open_key", true);
                if(isFirstOpen){
                    openGuide();
                } else if (!TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
                    checkUpdate();
                } else {
                    openMain();
                }
            }
        }.start();
    }

    private void checkUpdate() {
        MobclickAgent.onEvent(this, "priridex_app_update");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("origin_type", "0");
        GLRequestApi.getInstance().checkAppUpdate(createUpgradeListener(),
                createUpgradeErrorListener(), map);
    }

    /**
     * Only a code-0 reply can show the dialog. A null parse result or an empty download_url opens
     * the main screen. The dialog appears only when the server's version_code is strictly greater
     * than the installed one: installed 12 against 13 shows it, while 13 against 13 opens the main
     * screen.
     */
    private Response.Listener<ResponseData> createUpgradeListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {

                if (responseData.code == 0) {
                    responseData.parseData(APIUpgrade.class);
                    APIUpgrade result = (APIUpgrade) responseData.parsedData;
                    if (result == null
                            || TextUtils.isEmpty(result.download_url)) {
                        openMain();
                    } else if (AppDeviceUtil.getVersionCode(WelcomeActivity.this) >= result.version_code) {
                        openMain();
                    } else {
                        showUpdateDialog(result);
                    }
                } else {
                    openMain();
                }
            }
        };
    }

    /**
     * Any network failure still opens the main screen, so startup does not stop at a failed update
     * check.
     */
    private Response.ErrorListener createUpgradeErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                openMain();
            }
        };
    }

    /**
     * Uses request code 99, but onActivityResult switches on the result code alone.
     */
    private void openGuide() {
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        startActivityForResult(intent, 99);
    }

    /**
     * Extras that the launching intent lacks are copied as null. need_clear_activities is always
     * set to true.
     */
    private void openMain() {
        Intent intent = new Intent(WelcomeActivity.this, MainNewActivity.class);
        intent.putExtra("need_clear_activities", true);
        intent.putExtra("notification_site_id", getIntent().getStringExtra("notification_site_id"));
        intent.putExtra("0", getIntent().getStringExtra("0"));

        intent.putExtra("notification_order_no", getIntent().getStringExtra("notification_order_no"));
        intent.putExtra("notification_content", getIntent().getStringExtra("notification_content"));
        intent.putExtra("notification_order_id", getIntent().getStringExtra("notification_order_id"));
        intent.putExtra("notification_pay_order_id", getIntent().getStringExtra("notification_pay_order_id"));
        startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Routing starts here rather than in onCreate.
     */
    @Override
    public void initListeners() {
        routeByLoginState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 opens the main screen. Any other result, such as backing out of the
        // guide, leaves this screen showing.
        switch (resultCode) {
            case 100:
                openMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen binds no views, so no injection runs before super.onCreate.
        setContentView(R.layout.act_welcome);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }
}
