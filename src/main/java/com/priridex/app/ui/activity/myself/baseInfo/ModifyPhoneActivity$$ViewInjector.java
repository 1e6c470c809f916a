/*
 * Binds the phone-change screen's seven views into a ModifyPhoneActivity and wires its back
 * button; reset sets the same seven fields back to null.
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

public class ModifyPhoneActivity$$ViewInjector {
    /**
     * Each view is fetched as required from source, so a missing id fails here with the quoted
     * member name in the message. Each cast fails if the layout uses another widget type; the
     * verify-code box is a plain EditText, unlike the clearable phone input.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.baseInfo.ModifyPhoneActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_phone, "field 'mTvErrorPhone'");
        target.phoneErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_phone, "field 'mCetPhone'");
        target.phoneInput = (ClearEditTextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_verify_code, "field 'mTvErrorVerifyCode'");
        target.verifyCodeErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'");
        target.verifyCodeInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.bt_verify_code, "field 'mBtVerifyCode'");
        target.sendCodeButton = (Button) view;
        view = finder.findRequiredView(source, R.id.bt_next, "field 'mBtNext'");
        target.nextButton = (Button) view;
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        // Tapping the left button calls goBack, which finishes the activity, and the debouncing
        // listener filters rapid repeated taps.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.goBack();
                }
            }
        );
    }
    /**
     * The back-button listener is not removed here; only the field references are dropped.
     */
    public static void reset(com.priridex.app.ui.activity.myself.baseInfo.ModifyPhoneActivity target) {
        target.titleText = null;
        target.phoneErrorText = null;
        target.phoneInput = null;
        target.verifyCodeErrorText = null;
        target.verifyCodeInput = null;
        target.sendCodeButton = null;
        target.nextButton = null;
    }
}
