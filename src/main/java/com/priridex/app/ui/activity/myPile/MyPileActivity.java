/*
 * Drives the screen for the user's single saved charging pile. It reads the pile record stored
 * under key "1", copies it into the PileFilter singleton, and reconnects over BLE when
 * auto-connect is 1. A connect runs through connectByMac, service discovery, a delayed password
 * auth and, when cached ratings are missing, a pile-info query, each step started from the
 * previous callback. Refreshes come from onResume and EventBus event 19401. Starting a charge
 * reads the newest active local order, then the pile's interface status, and routes to the begin
 * or charging screen. Branches that need a live link test BleManager.isScanning().
 */
package com.priridex.app.ui.activity.myPile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Password_Pairing;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.SharePreferenceUtil;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleGattCallback;
import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PileInterfaceStatus;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.response.CQueryPileInfoResponse;
import com.priridex.bluetoolslibrary.response.CQueryPileInterfaceStatusResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Handles its own clicks; onClick dispatches on view id for every listener registered in initData.
 */
public class MyPileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so MyPileActivity$$ViewInjector can assign them; they stay null until
     * ButterKnife.inject runs in onCreate.
     */
    TextView            mMiddleTv;
    RelativeLayout      mLeftRl;

    ImageView mConnectStatus;
    LinearLayout mPileDisConnect;
    LinearLayout mPileConnect;
    Button mDisconnectBtn;
    LinearLayout mConnect;
    Button                          mConnectBtn;
    LinearLayout mPileManage;
    LinearLayout mStartChange;
    LinearLayout mRecord;
    LinearLayout mCard;
    TextView mPileName;
    TextView mPileNumber;
    TextView mPilePower;
    TextView mPileCurrent;
    TextView               mPileVoltage;



    /**
     * Assigned only in refreshConnectStatus, which recreates both on each call; authPile,
     * queryPileInfo, loadChangingOrder and queryChargeOrder use whatever instances it last set.
     */
    private PileInfoDao pileInfoDao;
    private PileOrderDao pileOrderDao;

    /**
     * The password sent in the latest auth request; the success handler persists this value, so it
     * must be set before the request goes out.
     */
    private String pilePairingPsw;
    /**
     * Pile record "1" as last loaded by refreshConnectStatus; null until then or when no record
     * exists, which is why the click paths check it before reading its auto-connect flag.
     */
    private PileInfo pileInfo;

    /**
     * Order number of the newest active local order, set by loadChangingOrder and passed on to
     * goToCharge, showChargingPage and queryChargeOrder.
     */
    private String changingOrderId;
    private boolean hasChangingOrder = false;
    /**
     * Sent with every charge-order query and raised on each mismatching answer; reset to 0 only
     * when the pile returns the expected order.
     */
    private int retryCount = 0;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mLeftRl.setOnClickListener(this);
        mConnect.setOnClickListener(this);
        mPileManage.setOnClickListener(this);
        mStartChange.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mCard.setOnClickListener(this);
        mConnectStatus.setOnClickListener(this);
        // Any status change is handled as a disconnect: the status value is not read. Auth is
        // cleared, so the start-charge row asks for pairing again until a new auth succeeds. The
        // view updates are posted to the UI thread.
        BleManager.getInstance().setConnectStatusListener(new BleManager.OnConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(final int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("连接断开");
                        PileFilter.getInstance().setHasAuth(false);
                        mConnectBtn.setBackgroundResource(R.drawable.booking_off);
                        mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
                    }
                });
            }
        });
        mDisconnectBtn.setOnClickListener(this);

    }

    @Override
    public void initListeners() {
        BleManager.getInstance().init(this);
        mMiddleTv.setText("我的电桩");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pile_connect_status_iv:
                // The status icon and the connect row share this no-link path. It reconnects
                // directly only when the saved pile has auto-connect 1 and PileFilter holds an
                // address; otherwise the user picks a pile from the nearby list.
                if (!BleManager.getInstance().isScanning()) {
                    if(pileInfo != null && pileInfo.getIsAutoConnect() == 1&&(!StringUtil.isEmpty(PileFilter.getInstance().getCurrentBleAddress()))){
                        //去连接
                        connectBle(pileInfo.getBleAddress());
                    }else{
                        //去附近的充电桩
                        startActivity(new Intent(MyPileActivity.this,NearEquipmentActivity.class));
                    }
                } else {
                    showToast("当前已连接");
                }
                break;
            case R.id.disconnect_btn:
                // Disables the connect row and closes the link. Unlike the connect-row path below,
                // it leaves PileFilter's auth flag and the connect button background unchanged.
                mConnect.setEnabled(false);
                BleManager.getInstance().close();
                mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
                showToast("连接断开");
                break;

            case R.id.pile_start_connect:
                if (!BleManager.getInstance().isScanning()) {
                    if(pileInfo != null && pileInfo.getIsAutoConnect() == 1&&(!StringUtil.isEmpty(PileFilter.getInstance().getCurrentBleAddress()))){
                        //去连接
                        connectBle(pileInfo.getBleAddress());
                    }else{
                        //去附近的充电桩
                        startActivity(new Intent(MyPileActivity.this,NearEquipmentActivity.class));
                    }
                } else {
                    // With a link up, the connect row works as a toggle. It closes the link,
                    // resets both indicators and clears auth.
                    mConnectBtn.setBackgroundResource(R.drawable.booking_off);
                    BleManager.getInstance().close();
                    mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
                    PileFilter.getInstance().setHasAuth(false);

                    showToast("连接断开");
                }
                break;

            case R.id.pile_manager_ll:
                startActivity(new Intent(MyPileActivity.this, PileMangerActivity.class));
                break;

            case R.id.pile_start_charge_ll:
                // Charging needs both a link and a completed password auth; without auth the user
                // is sent to PileMangerActivity instead of loading orders.
                if (BleManager.getInstance().isScanning()) {
                    boolean hasAuth = PileFilter.getInstance().isHasAuth();

                    if (hasAuth) {
                        loadChangingOrder();
                    } else {
                        showToast("未进行密码配对，请先进行密码配对");
                        startActivity(new Intent(MyPileActivity.this, PileMangerActivity.class));
                    }
                } else {
                    showToast("当前未连接任何蓝牙设备，无法完成后续操作，请先连接");
                }
                break;

            case R.id.pile_my_record_ll:
                startActivity(new Intent(MyPileActivity.this, PileOrderActivity.class));
                break;

            case R.id.pile_my_card_ll:
                // IC card details open only while a link is up.
                if (BleManager.getInstance().isScanning()) {
                    startActivity(new Intent(MyPileActivity.this, MyCardActivity.class));
                } else {
                    showToast("当前未连接任何蓝牙设备，无法查看IC卡信息，请先连接");
                }
                break;

            case R.id.left_btn:

                this.finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields bound before super.onCreate, so the view fields are
        // non-null for any setup that follows.
        setContentView(R.layout.ac_my_pile);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Registered here and unregistered in onDestroy; while registered, GLEvent instances
        // arrive on the main thread in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            // Command 19401 reruns the same refresh that onResume performs; every other command is
            // only logged.
            case 19401:
                refreshConnectStatus();
                break;

            default:
                break;
        }
    }


    private void connectBle(String address) {
        showLoadingDialog(0, "");
        // Connects to the given MAC with a 15000 ms timeout. Success only starts service
        // discovery; the indicators change and pairing begins once services are found. The loading
        // dialog shown above is dismissed by the auth or failure callbacks.
        BleManager.getInstance().connectByMac(address, 15000L, false, new BleGattCallback() {

            @Override
            public void onConnectSuccess(final BluetoothGatt gatt, final int status) {
                gatt.discoverServices();
            }

            @Override
            public void onConnectFail(final BleException exception) {
                // A failed connect hides the loading dialog and shows the disconnected icon; auth
                // state is not touched here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "连接失败 =====");
                        dismissLoadingDialog();
                        mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
                        showToast("连接未成功");
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "onServicesDiscovered =====");
                        BleManager.getInstance().isNotifying();
                        mConnectStatus.setBackgroundResource( R.drawable.ble_connect);
                        mConnectBtn.setBackgroundResource(R.drawable.booking_on);
                        //密码配对
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                authPile("");
                            }
                        },500);



                    }
                });
            }
        });
    }

    /**
     * Sends the login user's phone and a password to the pile. An empty psw selects the stored
     * password, while a non-empty one comes from the pairing dialog below.
     */
    private void authPile(String psw) {
        if(StringUtil.isEmpty(psw)){
            pilePairingPsw = PileFilter.getInstance().getPilePairingPsw();
        }else{
            pilePairingPsw = psw;
        }

        BleMsgService.bleAuth(new Callback() {
            @Override
            public void onSuccess(Response response) {
                CBleAuthResponse response1 = (CBleAuthResponse) response;

                // Success stores a non-empty password in record "1" and in PileFilter, flags auth,
                // and saves and shows the returned serial number. Both pileInfo and pileInfoDao
                // must already be loaded by refreshConnectStatus.
                if(response1!=null){
                    showToast("密码配对成功");
                    dismissLoadingDialog();
                    if(!StringUtil.isEmpty(pilePairingPsw)){
                        pileInfoDao.updatePilePsw("1",pilePairingPsw);
                        //存储上
                        PileFilter.getInstance().setPilePairingPsw(pilePairingPsw);
                    }
                    PileFilter.getInstance().setHasAuth(true);
                    pileInfoDao.updatePileSn("1",response1.getPileSn());
                    //显示界面
                    mPileNumber.setText("电桩号：" + response1.getPileSn());
                    mPileName.setText("电桩名：" + pileInfo.getPileName());
                    // If any of the three cached ratings is empty, the pile is queried for all of
                    // them. Otherwise the cached strings fill the connected panel; for example,
                    // power "7" becomes the label 功率：7kW.
                    if (StringUtil.isEmpty(pileInfo.getPileVoltage()) || StringUtil.isEmpty(pileInfo.getPilePower())
                            || StringUtil.isEmpty(pileInfo.getPileCurrent())) {
                        queryPileInfo();
                    } else {
                        mPileDisConnect.setVisibility(View.GONE);
                        mPileConnect.setVisibility(View.VISIBLE);
                        mPilePower.setText("功率：" + pileInfo.getPilePower() + "kW");
                        mPileCurrent.setText("电流：" + pileInfo.getPileCurrent() + "A");
                        mPileVoltage.setText("电压：" + pileInfo.getPileVoltage() + "V");
                    }
                }

            }



            @Override
            public void onFail(Response response) {
                Log.e("t onFail  Code", "" + response.getResponseCode());
                dismissLoadingDialog();
                showToast("密码配对失败,请重试");
                // A failed auth offers a password dialog. Entering a password retries authPile
                // with it and closes the dialog, so each further failure opens a new one. No
                // dialog is shown once the activity is finishing.
                final Dialog_Password_Pairing dialog = Dialog_Password_Pairing.newInstance(new Bundle());
                dialog.setPairingListener(new Dialog_Password_Pairing.IBeginPairing() {
                    @Override
                    public void beginPairing(String psw) {
                        authPile(psw);
                        dialog.dismiss();
                    }
                });
                if (!isFinishing()) {
                    DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Password_Pairing.TAG);
                }
            }
        }, BuProcessor.getInstance().getLoginUser().phone,pilePairingPsw);
    }



    /**
     * Reloads record "1" and brings both panels, the indicators and PileFilter into line with it
     * and with the current link state.
     */
    private void refreshConnectStatus(){
        Log.e(TAG,"ConnectStatus == "+BleManager.getInstance().isScanning());
        pileInfoDao = new PileInfoDao(this);
        pileOrderDao = new PileOrderDao(this);

        pileInfo = pileInfoDao.queryPileInfo("1");

        // The disconnect button is hidden on every refresh, whichever branch follows.
        mDisconnectBtn.setVisibility(View.GONE);
        //pileInfo == null获取不到蓝牙的设备地址
        if(pileInfo!=null&&!StringUtil.isEmpty(pileInfo.getBleAddress())){

            if(!StringUtil.isEmpty(pileInfo.getPileName())){
                PileFilter.getInstance().setPileName(pileInfo.getPileName());
            }
            // The record is copied into PileFilter so that onClick and authPile read the same
            // address, password and auto-connect flag as the stored pile.
            PileFilter.getInstance().setCurrentBleAddress(pileInfo.getBleAddress());
            PileFilter.getInstance().setPilePairingPsw(pileInfo.getPilePsw());
            PileFilter.getInstance().setIsAutoConnect(pileInfo.getIsAutoConnect());

            if(!BleManager.getInstance().isScanning()) {
                // With no link and auto-connect 1, the cached values are shown at once and a
                // reconnect is started.
                if(pileInfo.getIsAutoConnect() == 1 ){
                    refreshPileInfoView(pileInfo);
                    connectBle(pileInfo.getBleAddress());
                }else{
                    // Without auto-connect, record "1" is deleted, PileFilter's name, flag,
                    // password and auth are cleared, and first_connect_key is set to true. The
                    // next refresh then takes the no-record branch.
                    showToast("暂无已连接的蓝牙设备，请连接");
                    mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
                    mPileDisConnect.setVisibility(View.VISIBLE);
                    mPileConnect.setVisibility(View.GONE);
                    pileInfoDao.deletePileInfo("1");
                    PileFilter.getInstance().setPileName("");
                    PileFilter.getInstance().setIsAutoConnect(0);
                    PileFilter.getInstance().setPilePairingPsw("");
                    PileFilter.getInstance().setHasAuth(false);
                    SharePreferenceUtil.getInstance().setBooleanValue(getApplicationContext(), "first_connect_key", true);
                    mConnectBtn.setBackgroundResource(R.drawable.booking_off);
                }
            }else{
                mConnectBtn.setBackgroundResource(R.drawable.booking_on);
                mConnectStatus.setBackgroundResource( R.drawable.ble_connect);
                // With a link up and all five cached fields present, the panel is filled from the
                // record alone and the pile is not queried.
                if(!StringUtil.isEmpty(pileInfo.getPileName())
                        &&!StringUtil.isEmpty(pileInfo.getPileCurrent())
                        &&!StringUtil.isEmpty(pileInfo.getPileVoltage())
                        &&!StringUtil.isEmpty(pileInfo.getPilePower())
                        &&!StringUtil.isEmpty(pileInfo.getPileSn())){

                    mPileDisConnect.setVisibility(View.GONE);
                    mPileConnect.setVisibility(View.VISIBLE);
                    mPileName.setText("电桩名：" + pileInfo.getPileName());
                    mPileNumber.setText("电桩号："+pileInfo.getPileSn());
                    mPilePower.setText("功率：" + pileInfo.getPilePower() + "kW");
                    mPileCurrent.setText("电流：" + pileInfo.getPileCurrent()+"A");
                    mPileVoltage.setText("电压：" + pileInfo.getPileVoltage() +"V");
                }else{
                    //查询是否鉴权
                    Log.e(TAG,"isHasAuth() === "+ PileFilter.getInstance().isHasAuth());
                    // Only an authenticated link is asked for ratings, 500 ms later. The dialog is
                    // dismissed right after the query is sent; queryPileInfo's callbacks dismiss
                    // it as well.
                    if(PileFilter.getInstance().isHasAuth()){
                        refreshPileInfoView(pileInfo);
                        showLoadingDialog(0,"");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPileInfo();
                                dismissLoadingDialog();
                            }
                        },500);
                    }
                }
            }
        }else{
            // Reached when no record exists or the record has no BLE address; only the
            // disconnected state is shown, and PileFilter is left as it was.
            showToast("未连接暂无已连接的蓝牙设备，请连接");
            mDisconnectBtn.setVisibility(View.GONE);
            mConnectStatus.setBackgroundResource(R.drawable.ble_disconnect);
            mPileDisConnect.setVisibility(View.VISIBLE);
            mPileConnect.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the pile for its ratings. On success, the values are written into pileInfo and record
     * "1" and then shown. On failure, only the dialog is dismissed and the code is logged.
     */
    private void queryPileInfo() {
        BleMsgService.queryPileInfo(new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "onSuccess ==== " + response.getResponseCode());
                dismissLoadingDialog();
                CQueryPileInfoResponse response1 = (CQueryPileInfoResponse) response;
                // Ratings are saved as strings before the labels are set, so a later refresh with
                // name and serial number present can show them without asking the pile again.
                pileInfo.setPilePower(""+response1.getRatedPower());
                pileInfo.setPileCurrent(""+response1.getRatedCurrent());
                // voltage is the reported factor times 220 V
                pileInfo.setPileVoltage(""+220*response1.getPhase().intValue());
                pileInfoDao.updatePileInfo("1",pileInfo);
                if (!StringUtil.isEmpty(""+response1.getRatedPower())) {
                    mPilePower.setText("功率：" + response1.getRatedPower() + "kW");
                } else {
                    mPilePower.setText("功率：" + "- -");
                }

                if (!StringUtil.isEmpty(""+response1.getRatedCurrent())) {
                    mPileCurrent.setText("电流：" + response1.getRatedCurrent() + "A");
                } else {
                    mPileCurrent.setText("电流：" + "- -");
                }
                mPileVoltage.setText("电压：" + 220*response1.getPhase().intValue() + " V");
            }

            @Override
            public void onFail(Response response) {
                dismissLoadingDialog();
                Log.e(TAG, "onFail ==== " + response.getResponseCode());
            }
        });
    }

    private void refreshPileInfoView(PileInfo pileInfo) {
        // The disconnected panel is shown only when all five fields are empty. If any one field is
        // set, the connected panel is shown and each empty field reads "- -".
        if (StringUtil.isEmpty(pileInfo.getPileName())
                && StringUtil.isEmpty(pileInfo.getPileCurrent())
                && StringUtil.isEmpty(pileInfo.getPileVoltage())
                && StringUtil.isEmpty(pileInfo.getPilePower())
                && StringUtil.isEmpty(pileInfo.getPileSn())) {
            mPileDisConnect.setVisibility(View.VISIBLE);
            mPileConnect.setVisibility(View.GONE);
        } else {

            mPileDisConnect.setVisibility(View.GONE);
            mPileConnect.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(pileInfo.getPileName())) {
                mPileName.setText("电桩名：" + pileInfo.getPileName());
            } else {
                mPileName.setText("电桩名：" + "- -");
            }

            if (!StringUtil.isEmpty(pileInfo.getPileSn())) {
                mPileNumber.setText("电桩号：" + pileInfo.getPileSn());
            } else {
                mPileNumber.setText("电桩号：" + "- -");
            }

            if (!StringUtil.isEmpty(pileInfo.getPilePower())) {
                mPilePower.setText("功率：" + pileInfo.getPilePower() + "kW");
            } else {
                mPilePower.setText("功率：" + "- -");
            }

            if (!StringUtil.isEmpty(pileInfo.getPileCurrent())) {
                mPileCurrent.setText("电流：" + pileInfo.getPileCurrent() + "A");
            } else {
                mPileCurrent.setText("电流：" + "- -");
            }

            if (!StringUtil.isEmpty(pileInfo.getPileVoltage())) {
                mPileVoltage.setText("电压：" + pileInfo.getPileVoltage() + "V");
            } else {
                mPileVoltage.setText("电压：" + "- -");
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // This refresh runs while Bluetooth is on: it reconnects or forgets the saved pile when no
        // link is up. Event 19401 also triggers a refresh.
        if(BluetoothAdapter.getDefaultAdapter().isEnabled()){
            refreshConnectStatus();
        }else{
            showToast("蓝牙暂时不可用");
        }
    }

    private void showChargingPage(String orderId){
        // Opens the charging screen only while hasChangingOrder is true; otherwise only a toast is
        // shown.
        if(hasChangingOrder){
            startActivity(new Intent(MyPileActivity.this, PileChargingActivity.class));
        }else{
            showToast("当前电桩正在充电中,请稍后重试");
        }

    }

    private void loadChangingOrder(){
        // Orders are filtered by the address in PileFilter and key "1". The last order in the list
        // supplies the number, and an empty number counts as no order. The status query always
        // follows.
        ArrayList<OrderInfo> orders = pileOrderDao.queryActiveOrders(PileFilter.getInstance().getCurrentBleAddress(),"1");
        // With no active orders, hasChangingOrder and changingOrderId are cleared.
        if(orders.size()>0){
            changingOrderId = orders.get(orders.size()-1).getOrderNo();
            Log.e(TAG,"order id = ==== "+changingOrderId);
            if(!StringUtil.isEmpty(changingOrderId)){
                hasChangingOrder = true;
            }else{
                hasChangingOrder = false;
            }
            Log.e(TAG,"existChangingOrder  = ==== "+hasChangingOrder);
        }else{
            changingOrderId = null;
            hasChangingOrder = false;
        }
        queryInterfaceStatus();
    }

    private void goToCharge(String orderId){
        //去开枪
        if(hasChangingOrder){
            queryChargeOrder(orderId);
        }
        startActivity(new Intent(MyPileActivity.this, PileChargeBeginActivity.class));
    }

    private void queryInterfaceStatus() {
        // Asks for the status of interface I_1. Idle, connect error, booked and unregistered each
        // block charging with a message, whatever the order state. Every other status branches on
        // hasChangingOrder, which loadChangingOrder set just before.
        showLoadingDialog(0,"");
        BleMsgService.queryPileInterfaceStatus(new Callback() {
            @Override
            public void onSuccess(Response response) {
                dismissLoadingDialog();
                Log.e(TAG, "onSuccess  response Code === " + response.toString());
                CQueryPileInterfaceStatusResponse interfaceResponse = (CQueryPileInterfaceStatusResponse) response;
                if(interfaceResponse.getPileInterfaceStatus()== PileInterfaceStatus.PILE_IDLE){
                    showToast("车与充电桩未连接，请连接");
                }else if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_CONNECT_ERROR){
                    showToast("车与充电桩连接错误，请重新连接");
                }else if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_ORDER){
                    showToast("当前电桩正在预约中，无法充电");
                }else if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_NOT_REGISTER){
                    showToast("当前电桩未注册");
                }else {
                    if(hasChangingOrder){
                        // A known order with the gun connected but idle goes to the begin screen,
                        // and a charging pile goes to the charging screen. Any other status
                        // refreshes the order from the pile and shows the pile's message.
                        if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_CONNECT_NOT_CHARGE){
                            //去开枪
                            goToCharge(changingOrderId);

                        }else if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_CHARGING){
                            //去充电页面
                            showChargingPage(changingOrderId);
                        }else{
                            queryChargeOrder(changingOrderId);
                            showToast(interfaceResponse.getMessage());
                        }
                    }else{
                        // Without a local order, only a connected idle gun leads anywhere;
                        // goToCharge then gets an empty id and, with hasChangingOrder false, sends
                        // no order query.
                        if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_CONNECT_NOT_CHARGE){
                            //去开枪
                            goToCharge("");

                        }else if(interfaceResponse.getPileInterfaceStatus()==PileInterfaceStatus.PILE_CHARGING){
                            showToast("该电桩正在充电中");
                        }else{
                            showToast("电桩返回信息");
                        }
                    }
                }
            }

            @Override
            public void onFail(Response response) {
                dismissLoadingDialog();
                showToast(response.getMessage());
                Log.e(TAG, "  onFail response Code === " + response.getResponseCode());
            }
        }, InterfaceCode.I_1);
    }



    private void queryChargeOrder(final String orderId) {
        // Fetches the pile's record of a charge order for the login user, passing retryCount
        // along. The local order row is updated only when the returned number equals orderId.
        BleMsgService.queryChargeOrder(new Callback() {
            @Override
            public void onSuccess(Response response) {
                CQueryChargeOrderResponse chargeOrderResponse = (CQueryChargeOrderResponse) response;
                if(!StringUtil.isEmpty(chargeOrderResponse.getOrderNo())&&(orderId.equals(chargeOrderResponse.getOrderNo()))){
                    OrderInfo orderInfo = new OrderInfo();
                    // The row keyed by the order number is updated with site name "2", start and
                    // end times, the charge time in the pile-power field and the charge quantity
                    // in the pile-current field.
                    orderInfo.setSiteName("2");
                    orderInfo.setStartTime(chargeOrderResponse.getStartTime().getTime());
                    orderInfo.setPilePower(""+chargeOrderResponse.getChargeTime());
                    orderInfo.setPileCurrent(""+chargeOrderResponse.getChargeQty());
                    orderInfo.setEndTime(chargeOrderResponse.getEndTime().getTime());
                    pileOrderDao.updateOrderInfo(chargeOrderResponse.getOrderNo(),orderInfo);
                    // A match resets the retry counter and clears hasChangingOrder, so
                    // showChargingPage and goToCharge then act as if no order were known.
                    retryCount = 0;
                    hasChangingOrder = false;
                }else{
                    // An empty or different order number raises retryCount and asks again at once.
                    // For example, after two mismatches the third request carries 2.
                    retryCount = retryCount + 1;
                    queryChargeOrder(orderId);
                }
            }

            @Override
            public void onFail(Response response) {
                // A failed request ends the retries; retryCount keeps its value and is sent with
                // the next call.
                showToast("更新本地订单信息失败");
            }
        }, BuProcessor.getInstance().getLoginUser().phone,retryCount);
    }

}
