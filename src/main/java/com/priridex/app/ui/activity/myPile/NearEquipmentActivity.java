package com.priridex.app.ui.activity.myPile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.DialogHelper;
import com.priridex.app.ui.dialogFragments.Dialog_Password_Pairing;
import com.priridex.app.util.AppUtils;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.SharePreferenceUtil;
import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleGattCallback;
import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.bluetools.scan.PeriodScanCallback;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 列举附件蓝牙的cloud_pile设备
 */
public class NearEquipmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView titleText;

	TextView bleSearchText;

	RelativeLayout leftButtonLayout;

	private ListView bleListView;
	private LeDeviceListAdapter deviceAdapter;
	private ArrayList<BluetoothDevice> devices;
	/** 数据库存储接口 **/
	private PileInfoDao pileInfoDao;
	/**
	 * The loading dialog shown by startScan is closed only by onScanTimeout, or later by the
	 * connect callbacks.
	 */
	private PeriodScanCallback scanCallback = new PeriodScanCallback(5000) {

		@Override
		public void onScanTimeout() {
			dismissLoadingDialog();
		}

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Duplicate scan results are dropped by addDevice, so each device is listed once.
			deviceAdapter.addDevice(device);
			deviceAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		bleSearchText.setOnClickListener(this);
		leftButtonLayout.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		titleText.setText("附近的设备");

		devices = new ArrayList<BluetoothDevice>();
		// The adapter must exist before startScan runs, since onLeScan and startScan both use it.
		deviceAdapter = new LeDeviceListAdapter();
		
		bleListView = (ListView) this.findViewById(R.id.ble_list);
		bleListView.setAdapter(deviceAdapter);
		bleListView.setFastScrollEnabled(true);
		bleListView.setOnItemClickListener(this);
		startScan();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.ble_search_tv:
			startScan();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout and view injection must come before super.onCreate, because titleText,
	 * bleSearchText and leftButtonLayout are only set by the inject call and initData and
	 * initListeners use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_near_equipment);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		/** 状态兰设置 */
		initStatusBar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy ======");
	}
	
	/**
	 * The retry button in the failure dialog reconnects selectedDevice, the last device tapped,
	 * not the device passed in here.
	 */
	private void connectDevice(BluetoothDevice device) {
		showLoadingDialog(0, "");
		BleManager.getInstance().connectDevice(device, false, new BleGattCallback() {

			@Override
			public void onConnectFail(BleException exception) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						// The failure callback can arrive after the user has left the screen, so
						// the dialog is shown only while this activity is still running.
						if (AppUtils.isActivityRunning(NearEquipmentActivity.this,
								"com.priridex.app.ui.activity.myPile.NearEquipmentActivity"))
						{
							DialogHelper.showConfirmDialog(NearEquipmentActivity.this, R.drawable.pile_reset,
								"连接失败，请重新连接", "确定","取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (selectedDevice !=null) {
										connectDevice(selectedDevice);
									}
								}
							}, false);
					    }
					}
				});
			}

			@Override
			public void onConnectSuccess(BluetoothGatt gatt, int status) {
				// Saving and pairing wait for onServicesDiscovered, not for the connection itself.
				gatt.discoverServices();
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, "    onServicesDiscovered =====");
						showToast("连接成功，请进行密码配对");
						dismissLoadingDialog();
						BleManager.getInstance().isNotifying();
						saveDeviceInfo(device);
						showPasswordPairing(device);
					}
				});
			}

		});
	}
	private BluetoothDevice selectedDevice;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Scanning stops before connecting, so no more results are added to the list during the
		// connection.
		BleManager.getInstance().stopScan((BluetoothAdapter.LeScanCallback) scanCallback);
		selectedDevice = deviceAdapter.getDevice(position);
		if (selectedDevice != null) {
			connectDevice(selectedDevice);
		}
	}
	static class ViewHolder {
		TextView nameView;
	}

	private class LeDeviceListAdapter extends BaseAdapter {
		private ArrayList<BluetoothDevice> devices;
		private LayoutInflater inflater;

		public LeDeviceListAdapter() {
			super();
			devices = new ArrayList<BluetoothDevice>();
			inflater = NearEquipmentActivity.this.getLayoutInflater();
		}

		public BluetoothDevice getDevice(int position) {
			return devices.get(position);
		}

		public void clear() {
			devices.clear();
		}

		/**
		 * BluetoothDevice equality is by hardware address, so a device seen again is not added
		 * twice.
		 */
		public void addDevice(BluetoothDevice device) {
			if (!devices.contains(device)) {
				devices.add(device);
			}
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int i) {
			return devices.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * addDevice(BluetoothDevice device) 中对devices进行赋值
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.ble_device_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.ble_device_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			/** 为UI设置数据 **/
			BluetoothDevice device = devices.get(i);
			final String deviceName = device.getName();
			// A null or empty advertised name shows the unknown_device text instead.
			if (deviceName != null && deviceName.length() > 0) {
				viewHolder.nameView.setText(deviceName);
			} else {
				viewHolder.nameView.setText(R.string.unknown_device);
			}

			return view;
		}
	}

	/**
	 * This overwrites the same row "1" written by saveDeviceInfo, replacing the fixed password
	 * with the one that paired and adding the pile SN and auth flag (1 or 0). It then closes the
	 * screen.
	 */
	private void savePairedPile(BluetoothDevice device, CBleAuthResponse authResponse, String password) {
		PileFilter.getInstance().setHasAuth(true);
		pileInfoDao = new PileInfoDao(this);
	    PileInfo pileInfo = new PileInfo();
	    pileInfo.setId("1");
	    pileInfo.setName(device.getName());
	    pileInfo.setAddress(device.getAddress());
	    pileInfo.setPileName("我的电桩");
	    /** 配对成功后，保存pile Sn*/
	    pileInfo.setPileSn(authResponse.getPileSn());
	    pileInfo.setPassword(password);
	    pileInfo.setAuthFlag(authResponse.isAuthFlag()?1:0);
	    pileInfo.setStatus(1);
	    pileInfoDao.updatePileInfo("1", pileInfo);
	    
	    finishWithPileName("我的电桩");
	}
	
	private void finishWithPileName(String pileName) {
		EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19401, 0));
	    Intent returnIntent = new Intent();
		returnIntent.putExtra("pileName", pileName);
	    // The caller gets result code 101 and reads the name from the "pileName" extra.
	    setResult(101, returnIntent);
	    finish();
	}
	
	/**
	 * Only one pile row is kept, with id "1". The preference defaults to true, so the first
	 * connection ever inserts the row and every later one updates it. The password written here is
	 * replaced by savePairedPile once pairing succeeds.
	 */
	private void saveDeviceInfo(BluetoothDevice device) {
		pileInfoDao = new PileInfoDao(this);
	    PileInfo pileInfo = new PileInfo();
	    pileInfo.setId("1");
	    pileInfo.setName(device.getName());
	    pileInfo.setAddress(device.getAddress());
	    pileInfo.setPileName("我的电桩");
	    pileInfo.setPassword("12345678");
	    pileInfo.setStatus(1);
	    
	    boolean isFirstConnect = SharePreferenceUtil.getInstance().getBooleanValue(getApplicationContext(),
	    		"first_connect_key", true);
	    if(isFirstConnect) {
	    	pileInfoDao.insertPileInfo(pileInfo);
		    SharePreferenceUtil.getInstance().setBooleanValue(getApplicationContext(), 
		    		"first_connect_key", false);
	    } else {
		    pileInfoDao.updatePileInfo("1", pileInfo);
	    }
	    /** 刷新电桩 **/
		EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19401, 0));
	}
	
	private void showPasswordPairing(final BluetoothDevice device) {
        final Dialog_Password_Pairing fragment = Dialog_Password_Pairing.newInstance(new Bundle());
        fragment.setPairingListener(new Dialog_Password_Pairing.IBeginPairing() {
			@Override
			public void beginPairing(final String pwd) {
				BleMsgService.bleAuth(new Callback() {
					@Override
					public void onSuccess(Response response) {
						Log.e("t onSuccess", response.toString());
						CBleAuthResponse authResponse = (CBleAuthResponse)response;
						Log.e(TAG, "authResponse.pileSn === "+authResponse.getPileSn());
						savePairedPile(device, authResponse, pwd);
						showToast("密码配对成功");
						fragment.dismiss();
					}

					@Override
					public void onFail(Response response) {
						Log.e("t onFail code", response.getResponseCode() + "");
						showToast("密码配对失败,请重试");
					}
				}, BuProcessor.getInstance().getLoginUser().phone, pwd);
			}
		});
        // A fragment is not shown once the activity is finishing.
        if (!isFinishing()) {
	        DialogFactory.showDialogFragment(
	        		getSupportFragmentManager()
	        		, fragment
	        		, Dialog_Password_Pairing.TAG);
        }
	}
	
	//  启动蓝牙扫描
	private void startScan() {
		if (!BleManager.getInstance().isReady()) {
			// Each scan starts from an empty list, so devices from an earlier scan drop out.
			deviceAdapter.clear();
			deviceAdapter.notifyDataSetChanged();
			showLoadingDialog(0, "");
			BleManager.getInstance().startScan(scanCallback);
		} 
	}
}
