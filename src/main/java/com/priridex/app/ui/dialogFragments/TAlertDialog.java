/*
 * Wraps an Android Dialog built from one layout holding an optional icon, an optional message, a
 * positive button and an optional cancel button. Create it with a Context, then call build() to
 * inflate the views and the Dialog, then chain the setters, then applyVisibility(), then show().
 * Setters only fill views and record flags. The flags become visible views only in
 * applyVisibility(), which shows views but never hides them. Both buttons close the dialog.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.util.StringUtil;

/**
 * 自定义AlertDialog： 带图标(可选)+文字(可选)+确认按钮+取消按钮(可选)
 */
public class TAlertDialog {
	private ImageView iconView;
	private TextView messageView;
	private Button positiveButton, cancelButton;
	/**
	 * Screen size is read once in the constructor, and build() uses its width to size the dialog.
	 */
	private DisplayMetrics metrics;
	private Dialog dialog;
	private Context context;

	private boolean hasIcon = false;
	private boolean hasMessage = false;
	private boolean hasPositive = false;
	private boolean hasCancel;

	public TAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Makes visible each part whose flag is set. Parts whose flag is false keep the visibility
	 * that build() or the layout gave them, so the icon and message stay GONE.
	 */
	private void updateVisibility() {
		if (hasIcon) {
			iconView.setVisibility(View.VISIBLE);
		}
		if (hasCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (hasMessage) {
			messageView.setVisibility(View.VISIBLE);
		}
		if (!hasIcon && hasMessage) {
			messageView.setVisibility(View.VISIBLE);
		}
		positiveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run before any setter, because the setters use the views found here. Calling it again
	 * replaces the Dialog and all the views.
	 */
	public TAlertDialog build() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_alert_dialog, null);
		LinearLayout lLayout_bg = ((LinearLayout) rootView
				.findViewById(R.id.lLayout_bg));
		iconView = (ImageView) rootView.findViewById(R.id.iv_dialog);
		iconView.setVisibility(View.GONE);
		messageView = (TextView) rootView.findViewById(R.id.txt_msg_dialog);
		messageView.setVisibility(View.GONE);
		positiveButton = (Button) rootView.findViewById(R.id.btn_pos_dialog);
		positiveButton.setVisibility(View.VISIBLE);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel_dialog);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog = new Dialog(context, R.style.TAlertDialogStyle);
		dialog.setContentView(rootView);
		// Fixes the panel width at 85% of the screen, e.g. a 1080 px wide screen gives (int)(1080
		// * 0.85) = 918 px. The height follows the content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (metrics.widthPixels * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public TAlertDialog setIcon(int resId) {
		// Resource id 0 means no icon, so the flag stays false and no image is set.
		this.hasIcon = (resId != 0);
		if (hasIcon) {
			iconView.setImageResource(resId);
		}
		return this;
	}

	/**
	 * 设置取消按钮文字
	 */
	public TAlertDialog setCancelText(String text) {

		// A null or empty text clears the flag, so the cancel button keeps its layout visibility
		// after applyVisibility().
		hasCancel = !StringUtil.isEmpty(text);
		if (hasCancel) {
			cancelButton.setText(text);
		}
		return this;
	}

	/**
	 * 设置按钮文字、颜色和监听
	 */
	public TAlertDialog setPositiveButton(String text, int color,
			final View.OnClickListener listener) {
		hasPositive = true;
		// Only the exact empty string gets the default label, and a color of 0 keeps the button's
		// current text color.
		if ("".equals(text)) {
			positiveButton.setText("确定");
		} else {
			positiveButton.setText(text);
		}
		if (color != 0) {
			positiveButton.setTextColor(color);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the caller's listener runs. A null listener only closes
				// it.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public TAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		return setPositiveButton(text, 0, listener);
	}

	public TAlertDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public TAlertDialog applyVisibility() {
		updateVisibility();
		return this;
	}

	public TAlertDialog setMessage(String msg) {
		this.hasMessage = !TextUtils.isEmpty(msg);
		if (hasMessage) {
			messageView.setText(msg);
		}
		return this;
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
