/*
 * Binds the login screen's views into a LoginActivity and clears them again. inject looks up each
 * view by resource id in the given source, casts it and stores it in the matching field of the
 * target. It attaches click handlers to three views: the agreement text, the code button and the
 * agreement checkbox. reset nulls every field that inject set, so the activity stops holding those
 * views.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class LoginActivity$$ViewInjector {
  /**
   * The finder resolves each id against source, which is the object passed to ButterKnife.inject.
   * findRequiredView throws if the id is missing, and the quoted text names the field in that
   * error. Each cast must match the widget type in the layout, or a ClassCastException is raised.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.startup.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_btn_tv, "field 'mLeftText'");
    target.mLeftText = (TextView) view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvagreement' and method 'onClickTvAgreement'");
    target.tvagreement = (TextView) view;
    // Taps on the agreement text open the user agreement page through target.openUserAgreement.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openUserAgreement();
        }
      });
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phoneEdit'");
    target.phoneEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verify_code, "field 'codeEdit'");
    target.codeEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onClickCodeBtn'");
    target.codeBtn = (Button) view;
    // Taps on the code button go to target.onCodeButtonClick, which validates the number and
    // starts the countdown.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCodeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.agreement_check, "field 'mCheckBox' and method 'onClickAgreement'");
    target.mCheckBox = (CheckBox) view;
    // Each tap on the checkbox re-syncs the login button with the new checked state through
    // updateAgreementState.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateAgreementState();
        }
      });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'phoneLoginBtn'");
    target.phoneLoginBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.user_name_btn, "field 'userNameLoginBtn'");
    target.userNameLoginBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.name_login_ll, "field 'nameLoginLl'");
    target.nameLoginLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone_login_ll, "field 'phoneLoginLl'");
    target.phoneLoginLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.login_user_name_et, "field 'userNameEt'");
    target.userNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.forget_pwd_tv, "field 'forgetPwdTv'");
    target.forgetPwdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_tv, "field 'registerTv'");
    target.registerTv = (TextView) view;
  }

  /**
   * Clears the same sixteen fields that inject assigns. The click listeners stay on the views
   * themselves.
   */
  public static void reset(com.priridex.app.ui.activity.startup.LoginActivity target) {
    target.mLeftText = null;
    target.middleText = null;
    target.tvagreement = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.mCheckBox = null;
    target.loginBtn = null;
    target.phoneLoginBtn = null;
    target.userNameLoginBtn = null;
    target.nameLoginLl = null;
    target.phoneLoginLl = null;
    target.userNameEt = null;
    target.passwordEt = null;
    target.forgetPwdTv = null;
    target.registerTv = null;
  }
}
