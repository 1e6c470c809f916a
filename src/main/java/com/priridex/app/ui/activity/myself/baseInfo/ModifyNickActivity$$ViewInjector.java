/*
 * Binds ModifyNickActivity's title, nickname input, update button and error label by id, and sets
 * the title bar's left button to call goBack. reset clears those four fields.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;
import com.priridex.common.widget.ClearEditTextView;

public class ModifyNickActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyNickActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.cet_nickname, "field 'mCetNickname'");
    target.nickNameInput = (ClearEditTextView) view;
    view = finder.findRequiredView(source, R.id.bt_update, "field 'mBtUpdate'");
    target.updateButton = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_error_nickname, "field 'mTvErrorNickname'");
    target.errorText = (TextView) view;
    // The listener is debounced, so quick repeated taps on the left button call goBack once.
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
   * Only the four view fields are set to null; the left button keeps its listener.
   */
  public static void reset(ModifyNickActivity target) {
    target.titleText = null;
    target.nickNameInput = null;
    target.updateButton = null;
    target.errorText = null;
  }
}
