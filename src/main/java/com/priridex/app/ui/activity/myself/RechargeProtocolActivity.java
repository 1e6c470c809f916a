/*
 * Loads a recharge agreement, optionally chosen by a policy_id intent extra, and renders its HTML
 * into a text view. initListeners reads the extra and calls loadProtocol, whose callbacks close
 * the loading dialog and pass non-empty agreement text to showProtocol.
 */
package com.priridex.app.ui.activity.myself;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIRechargeProtocol;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.StringUtil;

import java.util.HashMap;

public class RechargeProtocolActivity extends BaseActivity {
    TextView protocolText;

    TextView middleText;


    private void loadProtocol(String policyId) {
        showLoadingDialog(0,"");
        HashMap<String, String> params = new HashMap<>();
        // Without an id the request carries no parameters at all, not an empty policy_id.
        if (!StringUtil.isEmpty(policyId)) {
            params.put("policy_id", policyId);
        }

        GLRequestApi.instance().getRechargeAgreement(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // Dismissed first, so every response code closes the dialog, not only 0 and -1.
                dismissLoadingDialog();
                if (responseData.code == 0) {
                    responseData.parseData(APIRechargeProtocol.class);
                    APIRechargeProtocol protocol = (APIRechargeProtocol) responseData.parsedData;
                    // Empty or null agreement text leaves the view as the layout set it.
                    if (!TextUtils.isEmpty(protocol.agreement)) {
                        showProtocol(protocol.agreement);
                    }
                } else if (responseData.code == -1) {
                    dismissLoadingDialog();
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyError(error);
                dismissLoadingDialog();
            }
        }, params);
    }

    private void showProtocol(String content) {
        // Html.fromHtml turns the markup into styled text, so tags in the agreement show as
        // formatting rather than literally.
        protocolText.setText(Html.fromHtml(content));
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Null when the extra is absent, in which case loadProtocol sends no policy_id.
        String policyId = getIntent().getStringExtra("policy_id");
        loadProtocol(policyId);
    }

    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_recharge_protocol);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Set here because it needs middleText, which ButterKnife.inject(this) fills above.
        middleText.setText("充值协议");
        initStatusBar();
    }
}
