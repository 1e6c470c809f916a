/*
 * Binds the password-reset screen's views into the activity's fields by resource id and wires its
 * back button. inject looks up each view with findRequiredView, which throws when the id is absent
 * from the layout, casts it to the field's type and stores it. reset nulls those same fields
 * again.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.ClearEditTextView;

public class ForgetPasswordActivity$$ViewInjector {
  /**
   * source is the object the finder searches in, the activity itself when reached through
   * ButterKnife.inject(this); the quoted third argument of each lookup only labels the failure
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBtCommit'");
    target.commitButton = (Button) view;
    view = finder.findRequiredView(source, R.id.cet_reg_phone, "field 'mCetRegPhone'");
    target.phoneEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.cet_reg_name, "field 'mCetRegName'");
    target.nameEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.cet_reg_password, "field 'mCetRegPassword'");
    target.passwordEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_verify_code, "field 'mTvErrorVerifyCode'");
    target.errorVerifyCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_name, "field 'mTvErrorName'");
    target.errorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_password, "field 'mTvErrorPassword'");
    target.errorPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_phone, "field 'mTvErrorPhone'");
    target.errorPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'");
    target.verifyCodeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_verify_code, "field 'mBtVerifyCode'");
    target.verifyCodeButton = (Button) view;
    // The left button is not stored in a field; its click goes to goBack through
    // DebouncingOnClickListener, which drops a click that follows another too quickly.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.goBack();
        }
      });
  }
  /**
   * Clears every field set by inject, but leaves the click listener on the left button in place.
   */
  public static void reset(ForgetPasswordActivity target) {
    target.middleText = null;
    target.commitButton = null;
    target.phoneEdit = null;
    target.nameEdit = null;
    target.passwordEdit = null;
    target.errorVerifyCode = null;
    target.errorName = null;
    target.errorPassword = null;
    target.errorPhone = null;
    target.verifyCodeEdit = null;
    target.verifyCodeButton = null;
  }
}
