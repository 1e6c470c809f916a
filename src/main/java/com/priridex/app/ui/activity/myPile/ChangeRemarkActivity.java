/*
 * Screen for editing the pile's remark name. initData puts the name held in PileFilter into the
 * field with the cursor at its end. Confirm trims the entry and refuses a blank one with a prompt,
 * keeping the screen open; otherwise it writes the name to the database row keyed "1" and to
 * PileFilter, then closes. The back area closes with nothing saved.
 */
package com.priridex.app.ui.activity.myPile;

import android.os.Bundle;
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

/**
 * 修改电桩备注名：保存到本地电桩记录 "1" 和 PileFilter，电桩管理页返回后显示新名字。
 */
public class ChangeRemarkActivity extends BaseActivity implements View.OnClickListener {

    TextView titleTv;
    RelativeLayout leftRl;
    EditText remarkEt;
    Button confirmBtn;

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.middle_text);
        leftRl = (RelativeLayout) findViewById(R.id.left_btn);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData() {
        titleTv.setText("电桩备注");
        String pileName = PileFilter.getInstance().getPileName();
        if (!StringUtil.isEmpty(pileName)) {
            remarkEt.setText(pileName);
            // Puts the cursor after the last character, so typing adds to the old name instead of
            // in front of it.
            remarkEt.setSelection(remarkEt.getText().length());
        }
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
                // Trimming means an entry of only spaces counts as empty and is refused below.
                String name = remarkEt.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    showToast("请输入电桩备注名");
                    return;
                }
                // The database is written first and the shared filter second, so both hold the
                // same name by the time finish runs.
                new PileInfoDao(this).updatePileName("1", name);
                PileFilter.getInstance().setPileName(name);
                showToast("修改成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in initView can only find these ids once this layout is set.
        setContentView(R.layout.act_change_remark);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }
}
