/*
 * Builds a bottom-anchored dialog with optional title, message, edit field, custom content and up
 * to two buttons. The views are assigned only in build(), so build() must run before any setter or
 * show(). The setters record which parts are wanted in flags and fill the buttons or the content.
 * show() turns those flags into visibility and button backgrounds in one pass before displaying. A
 * click on a configured button runs its listener and then dismisses the dialog.
 */
package com.priridex.app.ui.views.wheelmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.R;

/**
 * 普通的AlertDialog
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout layoutBg;
	private TextView titleText;

	private TextView messageText;
	private EditText editText;
	private LinearLayout contentGroup;
	private ImageView bottomMarginImage;
	private Button positiveButton;
	private Button negativeButton;
	private ImageView dividerImage;
	
	/**
	 * Used only in build() to size the dialog background to the screen width.
	 */
	private Display display;

	private boolean showTitle = false;
	private boolean showMessage = false;
	private boolean showEdit=false;
	private boolean showContent=false;
	private boolean showPositive = false;
	private boolean showNegative = false;

	public MyAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	
	private void refreshViews(){
		if (!showTitle && !showMessage) {
			titleText.setVisibility(View.GONE);
		}
		if (showTitle) {
			titleText.setVisibility(View.VISIBLE);
		}
		if (showEdit)
			editText.setVisibility(View.VISIBLE);
		
		if (showMessage) {
			messageText.setVisibility(View.VISIBLE);
		}
		if (showContent) {
			contentGroup.setVisibility(View.VISIBLE);
		   // Custom content replaces the bottom margin image, which otherwise keeps its layout
		   // visibility.
		   bottomMarginImage.setVisibility(View.GONE);
		}
		// With no button configured, a single default confirm button is shown that only dismisses
		// the dialog, so the dialog always has a way to close.
		if (!showPositive && !showNegative) {
			positiveButton.setText("确定");
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			positiveButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
		}

		// Backgrounds depend on how many buttons show. With two, the negative button takes the
		// left drawable, the positive the right one, and the divider shows between them. With one,
		// that button takes the single-button drawable.
		if (showPositive && showNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
			dividerImage.setVisibility(View.VISIBLE);
		}

		if (showPositive && !showNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPositive && showNegative) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}
	
	/**
	 * Returns this, so setters can be chained directly after it: new
	 * MyAlertDialog(ctx).build().setContentView(v).
	 */
	public MyAlertDialog build() {
		// Inflated with no parent, so the root's XML layout params are dropped, and the width is
		// set explicitly below.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		layoutBg=(LinearLayout) view.findViewById(R.id.lLayout_bg);
		//titleText初始全部隐藏
		titleText =(TextView) view.findViewById(R.id.txt_title);
		titleText.setVisibility(View.GONE);
		messageText = (TextView) view.findViewById(R.id.txt_msg);
		messageText.setVisibility(View.GONE);
		editText = (EditText) view.findViewById(R.id.edittxt_result);
		editText.setVisibility(View.GONE);
		contentGroup=(LinearLayout) view.findViewById(R.id.dialog_Group);
		contentGroup.setVisibility(View.GONE);
		// Not hidden here. refreshViews hides it only when custom content is shown.
		bottomMarginImage= (ImageView) view.findViewById(R.id.dialog_marBottom);
		//negativeButton和positiveButton 初始全部隐藏        
		negativeButton = (Button) view.findViewById(R.id.btn_neg);
		negativeButton.setVisibility(View.GONE);
		positiveButton = (Button) view.findViewById(R.id.btn_pos);
		positiveButton.setVisibility(View.GONE);
        //dividerImage初始全部隐藏
		dividerImage=(ImageView) view.findViewById(R.id.img_line);
		dividerImage.setVisibility(View.GONE);
		//dialog定义
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Gravity.BOTTOM pins the dialog window to the bottom edge of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		//设置dialog 的bg的宽高
		FrameLayout.LayoutParams lps= new FrameLayout.LayoutParams(display.getWidth()*1, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutBg.setLayoutParams(lps);
		return this;
	}
	
	/**
	 * 设置中间内容
	 * @param view
	 * @return
	 */
	public MyAlertDialog setContentView(View view){
		// A null view leaves the content group hidden. A non-null view is appended to the group,
		// so repeated calls add views one after another.
		showContent=true;
		if(view==null){
			showContent=false;
		}else{
			contentGroup.addView(view,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		return this;
	}
	
	/**
	 * 确定
	 * @param text
	 * @param listener
	 * @return
	 */
	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPositive = true;
		// Only an empty string falls back to the default label. Any other text, null included,
		// goes straight to setText.
		if ("".equals(text)) {
			positiveButton.setText("确定");
		} else {
			positiveButton.setText(text);
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The caller's listener runs first, then the dialog is dismissed.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 取消
	 * @param text
	 * @param listener
	 * @return
	 */
	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegative = true;
		// Same fallback as the positive button, with the default cancel label.
		if ("".equals(text)) {
			negativeButton.setText("取消");
		} else {
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		// Flags are applied here and not in the setters, so setters called in any order are
		// applied together just before showing.
		refreshViews();
		// Touching outside the dialog also closes it without calling either button listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
