/*
 * Runs the settings screen, which shows the push-message toggle, the app version and a company
 * phone number loaded from the server. From here the user can switch push reception, check for an
 * update and start a background download, open the user agreement, and log out. Each server call
 * shows a loading dialog that its Volley listeners dismiss first, and most share the same code
 * handling: 20 or 21 opens the session-expired dialog, 0 parses data, and -1 shows the server
 * message. Every logout path, including the public static dialogs used by other screens, ends in
 * logoutAndExit, which resets login state and opens LoginActivity.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIUpgrade;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.CompanyInfo;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.business.manage.upgrademanage.UpgradeMgnt;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.UserAgreement;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.AppDeviceUtil;
import com.priridex.app.util.CallPhoneUtil;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity {

    TextView titleView;

    /**
     * Its background image, not its text, shows whether push reception is on.
     */
    Button bookingSwitch;

    TextView phoneView;

    TextView versionView;

    /**
     * Set only by a successful company-info response and read by showCompanyPhone.
     */
    private CompanyInfo companyInfo;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The stored flag is the string "1" for on; any other value is shown as off.
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            bookingSwitch.setBackgroundResource(R.drawable.booking_on);
        } else {
            bookingSwitch.setBackgroundResource(R.drawable.booking_off);
        }
        titleView.setText("设置");
        versionView.setText(AppDeviceUtil.getVersionName(getApplicationContext()));
        loadCompanyInfo();
    }

    void onBackClick() {
        finish();
    }

    /**
     * Flips the stored flag between "1" and "0", and keeps the button image and the push SDK state
     * in step with it in the same branch.
     */
    void toggleBooking() {
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            BuProcessor.getInstance().setReceiveGeMsg("0");
            bookingSwitch.setBackgroundResource(R.drawable.booking_off);
            PushManager.getInstance().turnOffPush(getApplication());
        } else {
            BuProcessor.getInstance().setReceiveGeMsg("1");
            bookingSwitch.setBackgroundResource(R.drawable.booking_on);
            PushManager.getInstance().turnOnPush(getApplication());
        }
    }

    void onUpgradeClick() {
        // Gives the upgrade manager the business context before any download path can use it.
        UpgradeMgnt.getInstance().setContext(BuProcessor.getInstance().getContext());

        // A running UpdateService means a download is already under way, so only a loading message
        // is shown instead of sending a second update check.
        boolean downloading = BuProcessor.isServiceRunning(this, UpdateService.class);
        if (downloading) {
            showLoading("正在下载更新");
        } else {
            checkAppUpdate();
        }
    }

    void openUserAgreement() {
        startActivity(new Intent(this, UserAgreement.class));
    }

    /**
     * Clears the cid-bound flag first, then asks for confirmation; only the right (confirm) button
     * sends the logout request.
     */
    void confirmLogout() {
        BindCidMgnt.getInstance().setCidBound(false);
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "确定");
        bundle.putString("content", "确定退出");
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogout();
            }
        });

        // Skips showing the dialog once the activity is finishing, so no fragment is added to a
        // closing screen.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views injected before super.onCreate, so the bound fields are
        // already set while the base class's onCreate runs.
        setContentView(R.layout.act_settings_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        // 19209: background download started, 19210: download still running
        switch (event.command) {
            case 19209:
                showToast("开始后台下载...");
                break;
            case 19210:
                showToast("正在下载，请稍后");
                break;
            default:
                break;
        }
    }

    private void loadCompanyInfo() {
        MobclickAgent.onEvent(this, "priridex_company_info");
        // The dialog opened here is dismissed by both listeners below.
        showLoadingDialog(0, "");

        // The request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        GLRequestApi.getInstance().getCompanyInfo(createCompanyInfoListener(), createCompanyInfoErrorListener(), map);
    }

    private Response.Listener<ResponseData> createCompanyInfoListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                // Any code other than 20, 21, 0 or -1 only dismisses the loading dialog.
                if (response.code == 20 || response.code == 21) {
                    showSessionExpiredDialog(SettingsActivity.this, response.message);
                } else if (response.code == 0) {
                    // parseData fills parsedData with an object of the given class, which is then
                    // cast back.
                    response.parseData(CompanyInfo.class);
                    companyInfo = (CompanyInfo) response.parsedData;
                    showCompanyPhone();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        };
    }

    private Response.ErrorListener createCompanyInfoErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        };
    }

    private void showCompanyPhone() {
        phoneView.setText(String.valueOf(companyInfo.tel));

        //去超链接下划线
        removeLinkUnderline(phoneView);
        CallPhoneUtil.removeBotLine(phoneView);
    }

    /**
     * Swaps each URLSpan for an underline-free one over the same range. For example, a link
     * covering characters 0 to 11 is removed, then a URLSpanNoUnderline with the same URL is set
     * from 0 to 11 with no flags.
     */
    private void removeLinkUnderline(TextView tv) {
        Spannable spanText = (Spannable) tv.getText();
        URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spanText.getSpanStart(span);
            int end = spanText.getSpanEnd(span);
            spanText.removeSpan(span);
            // getURL is evaluated on the removed span before the loop variable is reassigned, so
            // the new span keeps the same target.
            span = new URLSpanNoUnderline(span.getURL());
            spanText.setSpan(span, start, end, 0);
        }
        // Setting the text again makes the view redraw with the replaced spans.
        tv.setText(spanText);
    }

    /**
     * Keeps a URLSpan's link colour and click behaviour but draws without an underline.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Must come after super.updateDrawState, which turns the underline on.
            paint.setUnderlineText(false);
        }
    }

    private void requestLogout() {
        MobclickAgent.onEvent(this, "priridex_user_logout");

        showLoadingDialog(0, "");

        HashMap<String, String> map = new HashMap<>();
        GLRequestApi.getInstance().logout(createLogoutListener(), createLogoutErrorListener(), map);
    }

    /**
     * Every response logs out locally; code 0 only adds a toast with the server's message first.
     */
    private Response.Listener<ResponseData> createLogoutListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();

                if (response.code == 0) {
                    showToast(response.message);
                }
                logoutAndExit(SettingsActivity.this);
            }
        };
    }

    private Response.ErrorListener createLogoutErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // A network failure also logs out locally, so the user leaves this screen whether
                // or not the server confirms.
                logoutAndExit(SettingsActivity.this);
            }
        };
    }

    private void checkAppUpdate() {
        MobclickAgent.onEvent(this, "priridex_app_update");

        showLoadingDialog(0, "");

        HashMap<String, String> map = new HashMap<>();
        // Sent as a fixed string with each update check.
        map.put("origin_type", "0");
        GLRequestApi.getInstance().checkAppUpdate(createUpgradeListener(), createUpgradeErrorListener(), map);
    }

    private Response.Listener<ResponseData> createUpgradeListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();

                if (response.code == 20 || response.code == 21) {
                    showSessionExpiredDialog(SettingsActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIUpgrade.class);
                    APIUpgrade upgrade = (APIUpgrade) response.parsedData;
                    // A missing result or an empty download URL means there is nothing to install.
                    if (upgrade != null && !TextUtils.isEmpty(upgrade.download_url)) {

                        int currentVersion = AppDeviceUtil.getVersionCode(SettingsActivity.this);
                        // Compares the installed version code with the server's: installed 5 and
                        // server 6 opens the upgrade dialog, while 6 against 6 or 7 against 6
                        // reports the latest version.
                        if (currentVersion >= upgrade.version_code) {
                            showLatestVersionDialog();
                        } else {
                            showUpgradeDialog(upgrade);
                        }

                    } else {
                        showLatestVersionDialog();
                    }

                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        };
    }

    private Response.ErrorListener createUpgradeErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        };
    }

    /**
     * Static so the static dialog helpers can log out from any FragmentActivity. Clears the
     * cid-bound flag and the stored user, stores a new empty LoginUser in its place, posts event
     * 19401 with argument 0, then starts LoginActivity and finishes the given activity.
     */
    private static void logoutAndExit(FragmentActivity activity) {
        BindCidMgnt.getInstance().setCidBound(false);

        BuProcessor.getInstance().clearLoginUser();
        LoginUser loginUser = new LoginUser();
        BuProcessor.getInstance().setLoginUser(loginUser);

        EventBus.getDefault()
                .post(GLEventFactory.createEventWithArgs(19401, 0));

        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Shows a one-button dialog with a fixed message; confirming logs the user out through
     * logoutAndExit.
     */
    public static void showPasswordChangedDialog(final FragmentActivity activity, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", "密码修改成功，请重新登录");
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAndExit(activity);
            }
        });

        if (!activity.isFinishing()) {
            DialogFactory.showDialogFragment(activity.getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    private void showUpgradeDialog(final APIUpgrade upgrade) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "温馨提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "更新");
        // The server's version name is appended to the prompt text.
        bundle.putString("content", "有新版本" + upgrade.version);
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("开始后台下载...");

                String downUrl = upgrade.download_url;
                Intent intent = new Intent(SettingsActivity.this, UpdateService.class);
                // UpdateService reads the download URL from this extra key.
                intent.putExtra("Key_Down_Url", downUrl);
                startService(intent);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    private void showLatestVersionDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "温馨提示");
        // Hides the left button so the dialog has only a confirm button.
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", "当前已是最新版本");
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);

        // The right listener does nothing of its own.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Public and static so other screens, such as the booking list, reuse the same expiry
     * handling; confirming calls logoutAndExit on the given activity.
     */
    public static void showSessionExpiredDialog(final FragmentActivity activity, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", "当前会话已过期，请重新登录");
        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAndExit(activity);
            }
        });

        if (!activity.isFinishing()) {
            DialogFactory.showDialogFragment(activity.getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }
}
