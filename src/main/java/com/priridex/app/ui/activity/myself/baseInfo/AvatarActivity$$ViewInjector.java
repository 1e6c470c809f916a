/*
 * Binds AvatarActivity's view fields to the views with matching ids in the source, and sets the
 * title bar's left button to close the screen. reset clears those fields again.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class AvatarActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails during injection instead
   * of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final AvatarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_change_avatar, "field 'mBtChangeAvatar'");
    target.changeAvatarButton = (Button) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.avatarView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightBtn'");
    target.rightButton = (TextView) view;
    // The left button gets a debounced listener that calls finishWithResult, so closing from the
    // title bar still reports an avatar change.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.finishWithResult();
        }
      });
  }

  /**
   * Sets the four view fields to null; the left button keeps its click listener.
   */
  public static void reset(AvatarActivity target) {
    target.changeAvatarButton = null;
    target.avatarView = null;
    target.middleText = null;
    target.rightButton = null;
  }
}
