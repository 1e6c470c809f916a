/*
 * Binds MineBaseInfoActivity's title, its four tappable rows and its nickname, avatar and phone
 * views by id. It also sets the title bar's left button to close the screen, and reset clears the
 * bound fields.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class MineBaseInfoActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids fails injection rather than
   * leaving a null field for initData or bindInfo.
   */
  public static void inject(ButterKnife.Finder finder, final MineBaseInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_head_imge, "field 'mRlHeadImage'");
    target.headImageLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_user_nick_name, "field 'mLlUserNickname'");
    target.nickNameLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_user_phone, "field 'mLlUserPhone'");
    target.phoneLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_modify_password, "field 'mLlModifyPassword'");
    target.passwordLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_user_nick_name, "field 'mTvUserNickName'");
    target.nickNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'mHearImg'");
    target.headImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'mTvUserPhone'");
    target.phoneText = (TextView) view;
    // The left button's debounced listener calls goBack, which only finishes the activity; quick
    // repeated taps are ignored.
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
   * Sets all eight view fields to null; the left button keeps its listener.
   */
  public static void reset(MineBaseInfoActivity target) {
    target.titleText = null;
    target.headImageLayout = null;
    target.nickNameLayout = null;
    target.phoneLayout = null;
    target.passwordLayout = null;
    target.nickNameText = null;
    target.headImage = null;
    target.phoneText = null;
  }
}
