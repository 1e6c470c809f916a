/*
 * Edits the nickname. The field starts with the current name, the input must not be empty, and the
 * new name is sent to the server. On success it returns result code 1077 so MineBaseInfoActivity
 * reloads. On a -1 reply the server message appears under the field.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.app.Activity;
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
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.common.widget.ClearEditTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ModifyNickActivity extends BaseActivity{

    TextView titleText;
    ClearEditTextView nickNameInput;
    Button updateButton;
    TextView errorText;

    /**
     * Static, so the last nickname received is shared by all instances and outlives this screen;
     * only onCreate writes it.
     */
    public static String nickName;

    /**
     * Result returned on success. MineBaseInfoActivity compares against this same field, so both
     * sides follow any change to it.
     */
    public static int resultCode = 1077;

    /**
     * Started with request code 291; the caller checks the result code, not this value.
     */
    public static void start(Activity activity, String nickName) {
        Intent nick = new Intent(activity, ModifyNickActivity.class);
        nick.putExtra("nickName", nickName);
        activity.startActivityForResult(nick, 291);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_modify_nickname);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleText.setText("修改昵称");

        nickName = getIntent().getStringExtra("nickName");
        // An empty or missing name leaves the field blank. The cursor moves to the end only for
        // names of up to 11 characters: "Alice" puts it at 5, while a 12-character name keeps the
        // default position.
        if (!TextUtils.isEmpty(nickName)) {
            nickNameInput.setText(nickName);
            if (nickName.length() <= 11) {
                nickNameInput.setSelection(nickName.length());
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit clears the previous error message.
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error and sends nothing. Any other text is submitted, even
                // if it is only whitespace.
                if (TextUtils.isEmpty(nickNameInput.getText())) {
                    errorText.setText("昵称不能为空");
                } else {
                    submitNickName();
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

    private void submitNickName() {
        MobclickAgent.onEvent(this, "priridex_modify_nickname");
        showLoadingDialog(0,"");
        GLRequestApi requestApi = GLRequestApi.getInstance();
        HashMap<String, String> param = new HashMap<>();
        // Sends the text exactly as typed, with no trimming.
        param.put("nick_name", nickNameInput.getText().toString());

        requestApi.modifyNickname(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                // Code 0 shows a toast, returns 1077 and closes the screen. -1 shows the server
                // message in the error label and stays open. Any other code only closes the
                // dialog.
                if (response.code == 0) {
                    showToast(response.message);
                    setResult(resultCode);
                    finish();
                } else if (response.code == -1) {
                    errorText.setText(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // After the dialog is dismissed, network errors go to showVolleyError.
                showVolleyError(error);
            }
        }, param);
    }
}
