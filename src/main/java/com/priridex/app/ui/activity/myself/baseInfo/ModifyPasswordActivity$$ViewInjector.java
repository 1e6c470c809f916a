/*
 * Binds the password screen's views into a ModifyPasswordActivity. inject looks up each view by id
 * in the given source through the ButterKnife finder, casts it to the field's type, stores it, and
 * then wires the back button. reset clears the same eight view fields, so the activity no longer
 * holds references to them.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.ClearEditTextView;

public class ModifyPasswordActivity$$ViewInjector {
    /**
     * Each lookup is required, so a missing id fails at that call, and the quoted text only names
     * the member in the failure message. A cast fails if the layout holds a different widget type
     * for that id.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.myself.baseInfo.ModifyPasswordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_old_password, "field 'mTvErrorOldPassword'");
        target.oldPasswordErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_old_password, "field 'mCetOldPassword'");
        target.oldPasswordInput = (ClearEditTextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_new_password, "field 'mTvErrorNewPassword'");
        target.newPasswordErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_new_password, "field 'mCetNewPassword'");
        target.newPasswordInput = (ClearEditTextView) view;
        view = finder.findRequiredView(source, R.id.tv_error_confirm_password, "field 'mTvErrorConfirmPassword'");
        target.confirmPasswordErrorText = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_confirm_password, "field 'mCetConfirmPassword'");
        target.confirmPasswordInput = (ClearEditTextView) view;
        view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBtCommit'");
        target.commitButton = (Button) view;
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        // The debouncing listener filters rapid repeated taps, so a quick double tap on the back
        // button does not run goBack twice in a row.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.goBack();
                }
            }
        );
    }
    /**
     * Only the view fields are cleared. The click listener set on the back button in inject stays
     * attached to that view.
     */
    public static void reset(com.priridex.app.ui.activity.myself.baseInfo.ModifyPasswordActivity target) {
        target.titleText = null;
        target.oldPasswordErrorText = null;
        target.oldPasswordInput = null;
        target.newPasswordErrorText = null;
        target.newPasswordInput = null;
        target.confirmPasswordErrorText = null;
        target.confirmPasswordInput = null;
        target.commitButton = null;
    }
}
