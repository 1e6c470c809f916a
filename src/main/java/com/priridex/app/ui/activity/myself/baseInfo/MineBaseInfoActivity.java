/*
 * Shows the user's own profile. It fetches the account info, shows the avatar, nickname and phone,
 * and opens editors for avatar, nickname, phone and password. Each editor reports back through a
 * result code. Every code it recognises triggers a fresh fetch and an EventBus event. The fetch
 * and the row click handlers share mineInfo, and the avatar, nickname and phone rows do nothing
 * until the first successful load.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MineBaseInfoActivity extends BaseActivity {

    TextView titleText;
    RelativeLayout headImageLayout;
    LinearLayout nickNameLayout;
    LinearLayout phoneLayout;
    LinearLayout passwordLayout;

    TextView nickNameText;
    ImageView headImage;

    TextView phoneText;

    /**
     * Last account info that loaded successfully. It stays null until then, which disables the
     * avatar, nickname and phone rows.
     */
    private APIMineInfo mineInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so they are bound when the base class's
        // onCreate runs.
        setContentView(R.layout.ac_mine_base_info);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleText.setText("个人中心");
        // The first fetch starts here; later fetches come only from onActivityResult.
        loadMineInfo();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar, nickname and phone rows pass the current value to their editor, so
                // they ignore taps until mineInfo has loaded. The password row needs no data and
                // always opens.
                if (mineInfo == null) return;
                AvatarActivity.start(MineBaseInfoActivity.this, mineInfo.avatar);
            }
        });

        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mineInfo == null) return;
                ModifyNickActivity.start(MineBaseInfoActivity.this, mineInfo.nick_name);
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mineInfo == null) return;
                ModifyPhoneActivity.start(MineBaseInfoActivity.this, mineInfo.mobile);
            }
        });

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyPasswordActivity.start(MineBaseInfoActivity.this);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    private void bindInfo(APIMineInfo mineInfo) {
        ImageLoader.getInstance().displayImage(mineInfo.avatar, headImage, ImageLoaderUtil.getImageOptions(R.drawable.default_avatar));
        nickNameText.setText(mineInfo.nick_name);
        phoneText.setText(mineInfo.mobile);
    }

    /**
     * Logs an analytics event, then fetches the account with an empty parameter map.
     */
    private void loadMineInfo() {
        showLoading("");
        MobclickAgent.onEvent(this, "priridex_account_mine");
        GLRequestApi requestApi = GLRequestApi.getInstance();
        Map<String, String> param = new HashMap<>();
        requestApi.getMyAccount(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                // Codes 20 and 21 show the session-expired dialog and stop. Code 0 parses and
                // shows the info, -1 shows the message as a toast, and any other code only closes
                // the loading dialog.
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(MineBaseInfoActivity.this, response.message);
                    return;
                }
                if (response.code == 0) {
                    response.parseData(APIMineInfo.class);
                    mineInfo = (APIMineInfo) response.parsedData;

                    bindInfo(mineInfo);
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the dialog; the previous data, or empty fields,
                // stay on screen.
                dismissLoadingDialog();
            }
        }, param);
    }

    void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These checks look only at the result code: 1077 from ModifyNickActivity, 1091, and 1601
        // from AvatarActivity. Each one reloads the info and posts an event built from 19402 and
        // 291, 292 or 293 in that order. Any other code, a cancel included, changes nothing.
        if (resultCode == ModifyNickActivity.resultCode) {
            loadMineInfo();
            EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19402, 291));
        }

        if (resultCode == 1091) {
            loadMineInfo();
            EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19402, 292));
        }

        if (resultCode == 1601) {
            loadMineInfo();
            EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19402, 293));
        }
    }
}
