/*
 * Checks the two entries and sends the new pairing password to the pile over BleMsgService. It
 * stores the password locally only after the pile answers success. A failure only shows a toast
 * and leaves the form open for another try.
 */
package com.priridex.app.ui.activity.myPile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

/**
 * 修改电桩配对密码：先发给电桩（BleMsgService.setPassword），电桩确认后保存到本地电桩记录 "1" 和
 * PileFilter，下次自动配对使用新密码。
 */
public class ChangePilePswActivity extends BaseActivity implements View.OnClickListener {

    TextView titleTv;
    RelativeLayout leftRl;
    EditText pswEt;
    EditText pswConfirmEt;
    Button confirmBtn;

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.middle_text);
        leftRl = (RelativeLayout) findViewById(R.id.left_btn);
        pswEt = (EditText) findViewById(R.id.et_psw);
        pswConfirmEt = (EditText) findViewById(R.id.et_psw_confirm);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData() {
        titleTv.setText("修改密码");
    }

    @Override
    public void initListeners() {
        leftRl.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_confirm:
                // Both entries are trimmed, so leading and trailing spaces are dropped and "abc "
                // matches "abc"; an entry of only spaces counts as empty.
                String psw = pswEt.getText().toString().trim();
                if (StringUtil.isEmpty(psw)) {
                    showToast("请输入新的配对密码");
                } else if (!psw.equals(pswConfirmEt.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                } else {
                    setPassword(psw);
                }
                break;
            default:
                break;
        }
    }

    private void setPassword(final String psw) {
        // The reply comes through the callback, and nothing local changes before success, so after
        // a failure the stored password is still the old one.
        BleMsgService.setPassword(new Callback() {
            @Override
            public void onSuccess(Response response) {
                // The local record is updated first and then the in-memory filter, so both hold
                // the same password for the next pairing.
                new PileInfoDao(ChangePilePswActivity.this).updatePilePsw("1", psw);
                PileFilter.getInstance().setPilePairingPsw(psw);
                showToast("密码修改成功");
                finish();
            }

            @Override
            public void onFail(Response response) {
                // The response code goes only to the log; the user sees a general message.
                Log.e("t onFail  Code", response.getResponseCode() + "");
                showToast("密码修改失败请重试");
            }
        }, psw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_change_pile_psw);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }
}
