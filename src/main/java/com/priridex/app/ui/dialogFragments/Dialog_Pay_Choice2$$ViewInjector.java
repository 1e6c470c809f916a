/*
 * Binds the views of the second payment-choice layout into Dialog_Pay_Choice2's package-private
 * fields, and clears them again. inject finds each id in source through the ButterKnife finder,
 * casts the view to the field's widget type and assigns it. reset nulls the same twelve fields.
 * Unlike the first chooser's injector, it has no divider field.
 */
package com.priridex.app.ui.dialogFragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class Dialog_Pay_Choice2$$ViewInjector {
  /**
   * Dialog_Pay_Choice2 calls this from onCreateView with the view returned by inflating
   * dialog_pay_choice2. A missing id or a widget of the wrong class stops injection there, and the
   * later fields stay null.
   */
  public static void inject(ButterKnife.Finder finder, final Dialog_Pay_Choice2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_detail_root, "field 'mDetalRoot'");
    target.detailRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialog_bottom_container, "field 'mBottomContainer'");
    target.bottomContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.weixin_container, "field 'mWeiXinContainer'");
    target.weixinContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.weixin_check, "field 'mWeiXinCheck'");
    target.weixinCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.zhifubao_container, "field 'mZhifubaoContainer'");
    target.zhifubaoContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.balance_container, "field 'mBalanceContainer'");
    target.balanceContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheck'");
    target.zhifubaoCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.balance_check, "field 'mBalanceCheck'");
    target.balanceCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'mBalanceTv'");
    target.balanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.balance_iv, "field 'mBalanceIv'");
    target.balanceIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_balance_style, "field 'mBalanceStyleIv'");
    target.balanceStyleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn'");
    target.payBtn = (Button) view;
  }

  /**
   * Nulls every field that inject fills, one for one. Any later use of these views gets null until
   * inject runs again.
   */
  public static void reset(Dialog_Pay_Choice2 target) {
    target.detailRoot = null;
    target.bottomContainer = null;
    target.weixinContainer = null;
    target.weixinCheck = null;
    target.zhifubaoContainer = null;
    target.balanceContainer = null;
    target.zhifubaoCheck = null;
    target.balanceCheck = null;
    target.balanceTv = null;
    target.balanceIv = null;
    target.balanceStyleTv = null;
    target.payBtn = null;
  }
}
