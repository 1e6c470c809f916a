/*
 * Shows a card menu whose back button closes the screen and whose two text items open the card
 * binding screen and the card management screen. onCreate sets the layout and injects the views
 * before super.onCreate, so the injected fields are already set while the base class's onCreate
 * runs. initData routes all three clicks to onClick.
 */
package com.priridex.app.ui.activity.myPile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;

public class MyCardActivity extends BaseActivity implements OnClickListener{

	TextView titleTv;
	RelativeLayout leftBtn;
	TextView bindCardTv;
	TextView manageCardTv;

	
	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		leftBtn.setOnClickListener(this);
		bindCardTv.setOnClickListener(this);
		manageCardTv.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		titleTv.setText("我的IC卡");
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initData send clicks here, so every other id is
		// ignored.
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.bind_card_tv:
			startActivity(new Intent(this, MyCardBindActivity.class));
			break;
		case R.id.manage_card_tv:
			startActivity(new Intent(this, MyCardListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_my_card);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		initStatusBar();
	}

}
