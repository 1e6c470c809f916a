package com.priridex.app.ui.activity.myPile;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.db.CardInfo;
import com.priridex.app.business.db.CardInfoDao;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.DialogHelper;
import com.priridex.app.ui.dialogFragments.TAlertDialog;
import com.priridex.app.util.AppUtils;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.listener.BleListener;
import com.priridex.bluetoolslibrary.listener.ListenerManager;
import com.priridex.bluetoolslibrary.request.CSwingCardRequest;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

/**
 * Waits for a card swipe reported by the pile, asks the user to confirm it, then binds that card
 * number on the pile and stores it locally.
 */
public class MyCardBindActivity extends BaseActivity implements OnClickListener {

	TextView titleTv;
	RelativeLayout leftBtn;
	Button addCardBtn;
	
	private TAlertDialog alertDialog;
	private boolean dialogShowing = false;

	/**
	 * Acts only while BleManager reports scanning. Otherwise it returns with no message. An empty
	 * card number only shows a toast.
	 */
	private void bindCard(final String cardId) {
		if (BleManager.getInstance().isScanning()) {
			if (!StringUtil.isEmpty(cardId)) {
				// 1 = bind the card on the pile
				BleMsgService.setCard(new Callback() {
					@Override
					public void onSuccess(final Response response) {
						// The dialog touches views, so it is posted to the UI thread.
						MyCardBindActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogHelper.showDialog(MyCardBindActivity.this, R.drawable.bind_success, "绑定成功，感谢您的使用!", "确定",
										"", new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The local row is written only when the user taps
												// the success dialog's button. The pile is already
												// bound by then.
												CardInfoDao cardDao = new CardInfoDao(MyCardBindActivity.this);
												CardInfo cardInfo = new CardInfo();
												cardInfo.setCardId(cardId);
												// Card "12345" is stored with the name "卡 12345".
												cardInfo.setCardName("卡 " + cardId);
												cardInfo.setBindTime(System.currentTimeMillis());
												cardDao.insertCardInfo(cardInfo);
												showToast("绑定成功");
												finish();
											}
										},false);
							}
						});
					}

					@Override
					public void onFail(Response response) {
						Log.e(TAG, "SetCard response onFail == " + response.getResponseCode());
						showToast("绑卡失败");
					}
				}, 1, cardId);
			} else {
				showToast("卡号不能为空");
			}
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		addCardBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		titleTv.setText("IC卡绑定");
		// Swipe requests from the pile reach SwingCardListener through this registration.
		ListenerManager.register(CommandType.REQ_SWING_CARD, new SwingCardListener());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.card_begin_bind_btn:
			if (BleManager.getInstance().isScanning()) {
				alertDialog = new TAlertDialog(this);
				alertDialog.build().setIcon(0).setMessage("等待刷卡，请在充电桩刷卡处刷一下您需要绑定的卡!").setCancelable(true).setCancelText("")
						.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).applyVisibility().show();
				
				// Tells onDestroy whether the waiting dialog still needs dismissing.
				dialogShowing = true;
				
				// Close the waiting dialog after three seconds
				new Handler().postDelayed(new Runnable() {
					public void run() {
						alertDialog.dismiss();
						dialogShowing = false;
					}
				}, 3000);
			} else {
				showToast("未连接蓝牙");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.ac_my_card_bind);
		ButterKnife.inject(this);
		super.onCreate(arg0);
		initStatusBar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// alertDialog stays null until the bind button is tapped while scanning, so this flag also
		// guards against null.
		if (dialogShowing) {
			alertDialog.dismiss();
		}
	}

	private class SwingCardListener implements BleListener<CSwingCardRequest> {
		@Override
		public void onSwingCard(final CSwingCardRequest request) {
			// The try covers only posting the Runnable. Exceptions thrown later inside run()
			// happen on the UI thread.
			try {
				MyCardBindActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Ignores swipes unless this screen is running.
						if (AppUtils.isActivityRunning(MyCardBindActivity.this, "myPile.MyCardBindActivity")) {
							// The pile gets SUCCESS as soon as the swipe arrives, before the user
							// decides. Binding happens only when the user taps 确定.
							BleMsgService.replySwingCard(request.getMsgId(), ResponseCode.SUCCESS);
							DialogHelper.showDialog(MyCardBindActivity.this, 0,
									"当前刷卡卡号为：\n" + request.getCardNo() + "\n是否绑定", "确定",
									"取消", new OnClickListener() {
										@Override
										public void onClick(View v) {
											bindCard(request.getCardNo());
										}
									},false);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
