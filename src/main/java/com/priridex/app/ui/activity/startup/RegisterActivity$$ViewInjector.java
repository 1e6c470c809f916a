/*
 * Binds the registration screen's views to the fields of a RegisterActivity and attaches click
 * handlers to the agreement check box and the left title-bar button. inject has to run after the
 * layout is inflated, because every lookup uses findRequiredView. That ButterKnife call fails when
 * the id is missing, and the quoted text names the binding in its error message. reset clears the
 * bound fields once the views are no longer needed.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.ClearEditTextView;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.startup.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_register, "field 'mBtRegister'");
    target.registerButton = (Button) view;
    view = finder.findRequiredView(source, R.id.cet_reg_phone, "field 'mCetRegPhone'");
    target.phoneEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.cet_reg_name, "field 'mCetRegName'");
    target.nameEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.cet_reg_password, "field 'mCetRegPassword'");
    target.passwordEdit = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_verify_code, "field 'mTvErrorVerifyCode'");
    target.verifyCodeError = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_name, "field 'mTvErrorName'");
    target.nameError = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_password, "field 'mTvErrorPassword'");
    target.passwordError = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_phone, "field 'mTvErrorPhone'");
    target.phoneError = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'");
    target.verifyCodeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_verify_code, "field 'mBtVerifyCode'");
    target.verifyCodeButton = (Button) view;
    // The check box is both stored and clickable: each click calls updateAgreementButton, so
    // toggling it enables or disables the register button.
    view = finder.findRequiredView(source, R.id.agreement_check, "field 'mCheckBox' and method 'onClickAgreement'");
    target.agreementCheck = (CheckBox) view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, so fast taps run the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.updateAgreementButton();
        }
      });
    // The left button is only given a listener and is never stored in a field, which is why reset
    // does not touch it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.back();
        }
      });
  }
  /**
   * Nulls all twelve bound fields. The click listeners stay attached to their views.
   */
  public static void reset(com.priridex.app.ui.activity.startup.RegisterActivity target) {
    target.middleText = null;
    target.registerButton = null;
    target.phoneEdit = null;
    target.nameEdit = null;
    target.passwordEdit = null;
    target.verifyCodeError = null;
    target.nameError = null;
    target.passwordError = null;
    target.phoneError = null;
    target.verifyCodeEdit = null;
    target.verifyCodeButton = null;
    target.agreementCheck = null;
  }
}
