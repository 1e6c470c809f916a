/*
 * Collects a correction report for a site and sends it with GLRequestApi.correctSite. A report
 * holds at most one of three exclusive error types and free text capped at 200 counted units.
 * initView must run before initData and initListeners, because both use the views it finds. The
 * site id, name and phone come from intent extras read in initListeners. A submit needs either
 * non-empty text or a ticked box, and the server reply is routed by its code.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ErrorCorrectionActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftBtn;
    private TextView middleText;
    private EditText feedbackEt;
    private TextView surplusCountsTv;
    private TextView kefuPhone;
    private LinearLayout kefuLayout;
    private Button submitBtn;
    private Button cancelBtn;
    private CheckBox error1Radio;
    private CheckBox error2Radio;
    private CheckBox error3Radio;
    private String siteId;
    private String siteName;
    private String tel;
    /**
     * 0 means no type box is ticked; 1 to 3 match the three check boxes.
     */
    private int correctType;
    private String content;

    /**
     * @details 按钮点击监听：返回和取消时finish当前页面，提交纠错，拨打客服电话
     */
    @Override
    public void onClick(View v) {
        // Both back and cancel only finish the screen, with nothing sent.
        if (v.getId() == R.id.left_btn || v.getId() == R.id.cancle_btn) {
            finish();
        }else if(v.getId() == R.id.submit_btn){
            //获取提交内容
            content = feedbackEt.getText().toString().trim();
            // The check listeners keep at most one box ticked, so at most one of these assigns.
            // With none ticked, correctType is 0.
            correctType = 0;
            if(error1Radio.isChecked()){
                correctType = 1;
            }
            if(error2Radio.isChecked()){
                correctType = 2;
            }
            if(error3Radio.isChecked()){
                correctType = 3;
            }
            //判断是否选中和输入
            if("".equals(content) && !error1Radio.isChecked() && !error2Radio.isChecked() &&!error3Radio.isChecked()){
                showToast("提交内容不能为空,请重新选择或填写");
            }else{
                submitCorrection(correctType,content);
            }
        }else if(v.getId() == R.id.ll_kefu){
            if (TextUtils.isEmpty(tel)) {
                showToast("该站点暂无客服电话!");
            } else {
                // The DIAL action opens the dialer with the number filled in and does not place
                // the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                startActivity(phoneIntent);
            }
        }
    }

    /**
     * @details findviewByID
     */
    @Override
    public void initView() {
        leftBtn = (RelativeLayout) findViewById(R.id.left_btn);
        middleText = (TextView) findViewById(R.id.middle_text);
        feedbackEt = (EditText) findViewById(R.id.feedback_et);
        surplusCountsTv = (TextView) findViewById(R.id.surplus_counts_tv);
        kefuPhone = (TextView) findViewById(R.id.kefu_phone);
        kefuLayout = (LinearLayout)findViewById(R.id.ll_kefu);
        cancelBtn = (Button)findViewById(R.id.cancle_btn);
        submitBtn = (Button)findViewById(R.id.submit_btn);
        error1Radio = (CheckBox) findViewById(R.id.erroe1_radio);
        error2Radio = (CheckBox) findViewById(R.id.erroe2_radio);
        error3Radio = (CheckBox) findViewById(R.id.erroe3_radio);
    }


    /**
     * @details 初始化控件监听
     */
    @Override
    public void initData() {

        leftBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);

        //内容输入监听
        feedbackEt.addTextChangedListener(textWatcher);

        //类型单选监听
        error1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    error2Radio.setChecked(false);
                    error3Radio.setChecked(false);
                }
            }
        });
        error2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    error1Radio.setChecked(false);
                    error3Radio.setChecked(false);
                }
            }
        });
        error3Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    error2Radio.setChecked(false);
                    error1Radio.setChecked(false);
                }
            }
        });
    }

    /**
     * @details 获取从上个页面传递的值并设置给ui
     */
    @Override
    public void initListeners() {
        // A missing extra gives null. A null or empty tel hides the phone text, and the kefu click
        // then shows a toast.
        siteId = getIntent().getStringExtra("site_id");
        siteName = getIntent().getStringExtra("site_name");
        tel = getIntent().getStringExtra("tel");
        middleText.setText(siteName);
        if (!TextUtils.isEmpty(tel)) {
            kefuPhone.setText(tel);
        } else {
            kefuPhone.setVisibility(View.GONE);
        }
    }

    /**
     * @details 计算输入字符长度
     */
    private long calcTextLength(CharSequence value) {
        double valueLength = 0;
        char ch = ' ';
        for (int i = 0; i < value.length(); i++) {
            ch = value.charAt(i);
            if (ch > (char) 0x00 && ch < (char) 0x7f){
                valueLength += 0.5;
            }else {
                valueLength += 1;
            }
        }
        valueLength = Math.round(valueLength);
        return (long) valueLength;
    }

    /**
     * @details EditText输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caret positions are saved before any deletion, so the trim can walk backward
            // from the caret.
            editStart = feedbackEt.getSelectionStart();
            editEnd = feedbackEt.getSelectionEnd();
            // The watcher is removed while it edits, so delete and setText do not call
            // afterTextChanged again.
            feedbackEt.removeTextChangedListener(textWatcher);
            // Deletes one character before the caret at a time until the count is 200 or less, so
            // text pasted in the middle is cut from the end of the paste.
            while (calcTextLength(s.toString()) > 200) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // setText moves the caret, so it is put back at the shifted editStart.
            feedbackEt.setText(s);
            feedbackEt.setSelection(editStart);
            feedbackEt.addTextChangedListener(textWatcher);
            updateSurplusCount();
        }
    };

    /**
     * @details 更新剩余可输入长度
     */
    private void updateSurplusCount() {
        // The remaining count is 200 minus the trimmed length; for example, 150 CJK characters
        // leave 50.
        surplusCountsTv.setText("还可以输入" + String.valueOf(200 - getCurrentLength()) + "字");
    }

    /**
     * @details 获取输入后字符长度
     */
    private long getCurrentLength() {
        return calcTextLength(feedbackEt.getText().toString().trim());
    }

    /**
     * @details onCreat接口，setContentView和initStatusBar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist from that call onward.
        setContentView(R.layout.ac_error_correction);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    /**
     * @details 提交站点纠错信息
     */
    private void submitCorrection(int correctType,String comment) {

        // The analytics event is logged before the request is sent, whatever its outcome.
        MobclickAgent.onEvent(ErrorCorrectionActivity.this, "site_correction");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        // correct_type is sent as a decimal string. comment may be empty when only a box is
        // ticked.
        params.put("correct_type", correctType + "");
        params.put("comment", comment);
        GLRequestApi.getInstance().correctSite(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                dismissLoadingDialog();
                // Codes 20 and 21 show the session-expired dialog, 0 shows the message and closes
                // the screen, and -1 shows the message only. Any other code just dismisses the
                // loading dialog.
                if (data.code == 20
                        || data.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(ErrorCorrectionActivity.this, data.message);
                } else if (data.code == 0) {
                    showToast(data.message);
                    finish();
                } else if (data.code == -1) {
                    showToast(data.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, the loading dialog is dismissed and the screen
                // stays open.
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, params);
    }
}
