/*
 * Binds AccountRechargeActivity's view fields by resource id and wires the left button to close
 * the screen. inject runs ButterKnife's findRequiredView for each id; that call fails with the
 * quoted field or method description when the view is missing.
 */
package com.priridex.app.ui.activity.myself;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

/**
 * The fields are package-private in the activity, which lets this same-package class assign them
 * directly.
 */
public class AccountRechargeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AccountRechargeActivity target, Object source) {
        target.middleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.balanceMoney = (TextView) finder.findRequiredView(source, R.id.balance_money, "field 'mBalanceMoney'");
        target.inputMoney = (EditText) finder.findRequiredView(source, R.id.input_money, "field 'mInputMoney'");
        target.weixinContainer = (LinearLayout) finder.findRequiredView(source, R.id.weixin_container, "field 'mWeixinContainer'");
        target.zhifubaoContainer = (LinearLayout) finder.findRequiredView(source, R.id.zhifubao_container, "field 'mZhifubaoContainer'");
        target.zhifubaoCheck = (CheckBox) finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheck'");
        target.weixinCheck = (CheckBox) finder.findRequiredView(source, R.id.weixin_check, "field 'mWeixinCheck'");
        target.rechargeBtn = (Button) finder.findRequiredView(source, R.id.recharge_btn, "field 'mRechargeBtn'");
        View view;
        // The left_btn view is looked up only to attach its click handler; it is not stored on the
        // target.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.closeActivity();
                    }
                });
    }

    /**
     * Only the stored fields are cleared; the listener set on left_btn is left in place.
     */
    public static void reset(AccountRechargeActivity target) {
        target.middleTv = null;
        target.balanceMoney = null;
        target.inputMoney = null;
        target.weixinContainer = null;
        target.zhifubaoContainer = null;
        target.zhifubaoCheck = null;
        target.weixinCheck = null;
        target.rechargeBtn = null;
    }
}
