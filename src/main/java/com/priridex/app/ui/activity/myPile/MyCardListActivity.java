/*
 * Lists the IC cards saved locally and lets the user unbind one with a long press. When Bluetooth
 * is scanning, initListeners first walks the cards stored on the pile on a worker thread and
 * inserts each new number into the local table. It then signals reloadHandler, which reads the
 * table into the adapter on the main thread. Without scanning it just loads the table. A
 * successful unbind removes the card from the table, the list and the adapter.
 */
package com.priridex.app.ui.activity.myPile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.db.CardInfo;
import com.priridex.app.business.db.CardInfoDao;
import com.priridex.app.ui.adapters.CardAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.response.CQueryCardNoResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import java.util.ArrayList;

public class MyCardListActivity extends BaseActivity implements OnClickListener, OnItemLongClickListener {

	TextView titleTv;
	RelativeLayout leftBtn;
	private ArrayList<CardInfo> cardList;
	private CardAdapter adapter;
	private ListView cardListView;
	private CardInfoDao cardDao;
	/**
	 * The handler is created while the activity is constructed, so its messages run on the main
	 * thread. Message 1 closes the loading dialog and replaces the list with a fresh read of the
	 * table; any other what is ignored.
	 */
	Handler reloadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dismissLoadingDialog();
				cardList = cardDao.queryAllCardInfo();
				Log.e(TAG, "orderInfo.size() =====" + cardList.size());
				adapter.setData(cardList);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Index of the pile card to read next, starting at 1. Each newly saved card moves it on by
	 * one, and a card already saved resets it to 1.
	 */
	private int queryIndex = 1;
	
	@Override
	public void initView() {
	}

	private void unbindCard(final CardInfo cardInfo) {
		if (BleManager.getInstance().isScanning()) {
			if (!StringUtil.isEmpty(cardInfo.getCardId())) {
				// 2 = unbind the card on the pile
				BleMsgService.setCard(new Callback() {
					@Override
					public void onSuccess(Response response) {
						showToast("解绑成功");
						// The local row, the list entry and the adapter data change only after the
						// pile confirms the unbind.
						cardDao.deleteCardInfo(cardInfo.getCardId());
						cardList.remove(cardInfo);
						adapter.setData(cardList);
					}
					@Override
					public void onFail(Response response) {
						showToast("解绑失败");
					}
				}, 2, cardInfo.getCardId());
			} else {
				showToast("卡号不能为空");
			}
		}
	}

	private void loadCardList() {
		// Called only when BleManager is not scanning, and shows the table as it already stands.
		cardList = cardDao.queryAllCardInfo();
		adapter.refresh(cardList);
	}

	// Reads the cards stored on the pile one index at a time until a card already saved locally is returned
	private void queryCardNo() {
		BleMsgService.queryCardNo(new Callback() {
			@Override
			public void onSuccess(Response response) {
				CQueryCardNoResponse item = (CQueryCardNoResponse) response;
				// An empty or missing number ends the walk with queryIndex unchanged. A failure
				// also ends it and only logs the code.
				if (item != null && !StringUtil.isEmpty(item.getCardNo())) {
					// Trace: if indexes 1 and 2 hold new cards A and B and index 3 holds A again,
					// A and B are inserted while queryIndex goes 1, 2, 3. Then A is found and the
					// index returns to 1.
					if (cardDao.existsCardInfo(item.getCardNo())) {
						queryIndex = 1;
					} else {
						CardInfo cardInfo = new CardInfo();
						cardInfo.setBindTime(System.currentTimeMillis());
						cardInfo.setCardId(item.getCardNo());
						cardInfo.setCardName("卡 " + item.getCardNo());
						cardDao.insertCardInfo(cardInfo);
						queryIndex = queryIndex + 1;
						queryCardNo();
					}
				}
			}

			@Override
			public void onFail(Response response) {
				Log.e(TAG, "onFail === " + response.getResponseCode());
			}
		}, queryIndex);
	}

	@Override
	public void initData() {
		leftBtn.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		titleTv.setText("IC卡管理");
		cardDao = new CardInfoDao(this);
		cardList = new ArrayList<CardInfo>();
		adapter = new CardAdapter(this);
		cardListView = (ListView) findViewById(R.id.car_list);
		cardListView.setAdapter(adapter);
		cardListView.setFastScrollEnabled(true);
		cardListView.setOnItemLongClickListener(this);
		if (BleManager.getInstance().isScanning()) {
			showLoadingDialog(0, "");
			// The walk runs off the main thread with its own Looper, and reloadHandler delivers
			// the reload back on the main thread.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					queryCardNo();
					reloadHandler.sendEmptyMessage(1);
					// The walk is done once queryCardNo returns, so the loop only runs what is
					// already queued and then ends the thread.
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		} else {
			showToast("未连接蓝牙，无法同步订单");
			loadCardList();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			// Leaving clears every saved card, so when Bluetooth is scanning the next visit
			// refills the table from the pile.
			cardDao.deleteAllCardInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.ac_my_card_list);
		ButterKnife.inject(this);
		super.onCreate(arg0);
		initStatusBar();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("titleText", "提示");
		bundle.putString("leftText", "取消");
		bundle.putString("rightText", "确定");
		bundle.putString("content", "确定解除绑定此卡");
		Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
		dialog.setRightListener(new OnClickListener() {
			public void onClick(View v) {
				unbindCard(adapter.getCardInfo(position));
			}
		});
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
		}
		return false;
	}
	
}
