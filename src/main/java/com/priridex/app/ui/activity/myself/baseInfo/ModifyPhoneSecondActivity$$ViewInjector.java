/*
 * Binds the views of ModifyPhoneSecondActivity to its fields by resource id and makes its back
 * button call onClickLeftBtn, with reset clearing those fields again.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.ClearEditTextView;

public class ModifyPhoneSecondActivity$$ViewInjector {
    /**
     * Each findRequiredView looks up one id in source, and the description string names the field
     * or method it serves so that a failed lookup can say which binding broke. The casts must
     * match the widget types declared in the layout.
     */
    public static void inject(final ButterKnife.Finder finder, final ModifyPhoneSecondActivity target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
        target.middleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_phone, "field 'mTvErrorPhone'");
        target.mTvErrorPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_phone, "field 'mCetPhone'");
        target.mCetPhone = (ClearEditTextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_verify_code, "field 'mTvErrorVerifyCode'");
        target.mTvErrorVerifyCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'");
        target.mEtVerifyCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.bt_verify_code, "field 'mBtVerifyCode'");
        target.mBtVerifyCode = (Button) view;
        view = finder.findRequiredView(source, R.id.bt_next, "field 'mBtNext'");
        target.mBtNext = (Button) view;
        // The back button is only given a click handler and is not kept in a field, so reset has
        // nothing to clear for it. The debouncing listener passes the click on to
        // target.onClickLeftBtn.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLeftBtn();
            }
        });
    }

    /**
     * Nulls every field that inject assigned, so the activity no longer holds its views after
     * reset.
     */
    public static void reset(ModifyPhoneSecondActivity target) {
        target.middleText = null;
        target.mTvErrorPhone = null;
        target.mCetPhone = null;
        target.mTvErrorVerifyCode = null;
        target.mEtVerifyCode = null;
        target.mBtVerifyCode = null;
        target.mBtNext = null;
    }
}
