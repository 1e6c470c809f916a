/*
 * Lets the user change their password through three inputs for the old, new and repeated password,
 * each paired with an error line. Editing a field clears its error line, and losing focus with
 * fewer than six characters sets it. The commit button runs the full set of checks and, only when
 * all of them pass, sends the three values to the server. The reply decides whether a confirmation
 * dialog, a toast or an old-password error appears.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.common.widget.ClearEditTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {

    /**
     * View fields are package-private so the view injector in this package can assign them; they
     * stay null until onCreate binds them.
     */
    TextView titleText;
    TextView oldPasswordErrorText;
    ClearEditTextView oldPasswordInput;
    TextView newPasswordErrorText;
    ClearEditTextView newPasswordInput;
    TextView confirmPasswordErrorText;
    ClearEditTextView confirmPasswordInput;
    Button commitButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so anything the base
        // class runs during creation already sees non-null view fields.
        setContentView(R.layout.ac_modify_password);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        titleText.setText("修改密码");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The checks run in order and stop at the first failure, so one click shows at most one
        // error. For example, an old password of "abc" (length 3) sets only the old-password
        // error, and the new and confirm fields are not examined.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(oldPasswordInput.getText())) {
                    oldPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (oldPasswordInput.getText().length() < 6) {
                    oldPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (TextUtils.isEmpty(newPasswordInput.getText())) {
                    newPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (newPasswordInput.getText().length() < 6) {
                    newPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
                    confirmPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (confirmPasswordInput.getText().length() < 6) {
                    confirmPasswordErrorText.setText("6~16个字符，区分大小写");
                } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    confirmPasswordErrorText.setText("两次密码不一致");
                } else {
                    requestModifyPassword();
                }
            }
        });
        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error line at once, so a message never sits beside text it
                // no longer describes.
                oldPasswordErrorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        oldPasswordInput.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasWindowFocus) {
                // Runs when the widget reports that focus was lost; an empty field (length 0) also
                // counts as too short here.
                if (!hasWindowFocus && oldPasswordInput.getText().length() < 6) {
                    oldPasswordErrorText.setText("6-16个字符，区分大小写");
                }
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPasswordErrorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPasswordInput.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasWindowFocus) {
                if (!hasWindowFocus && newPasswordInput.getText().length() < 6) {
                    newPasswordErrorText.setText("6-16个字符，区分大小写");
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPasswordErrorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordInput.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasWindowFocus) {
                if (!hasWindowFocus && confirmPasswordInput.getText().length() < 6) {
                    confirmPasswordErrorText.setText("6-16个字符，区分大小写");
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    void goBack() {
        finish();
    }

    private void requestModifyPassword() {
        // Logs an analytics event before showing the loading dialog, and both the success and
        // error callbacks dismiss that dialog.
        MobclickAgent.onEvent(ModifyPasswordActivity.this, "priridex_modify_password");
        showLoadingDialog(0, "");
        HashMap<String, String> requestMap = new HashMap<>();
        // The three keys are the request's form fields, and the values are sent exactly as typed,
        // with no trimming.
        requestMap.put("origin_password", oldPasswordInput.getText().toString());
        requestMap.put("password", newPasswordInput.getText().toString());
        requestMap.put("confirm_password", confirmPasswordInput.getText().toString());
        GLRequestApi.instance().modifyPassword(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // Code 0 means the change succeeded, and the server message is passed to the
                // settings screen's dialog. Code -1 shows the message as a toast, and -19 puts it
                // under the old-password field. Any other code only closes the loading dialog.
                if (responseData.code == 0) {
                    showToast(responseData.message);
                    SettingsActivity.showPasswordChangedDialog(ModifyPasswordActivity.this, responseData.message);
                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                }  else if (responseData.code == -19) {
                    oldPasswordErrorText.setText(responseData.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                // Transport failures go to the base class's error display and leave every input as
                // it was.
                showVolleyError(volleyError);
            }
        }, requestMap);
    }
}
