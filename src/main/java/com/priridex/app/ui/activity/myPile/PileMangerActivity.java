/*
 * Offers the management actions for the user's pile: finding nearby equipment, password pairing,
 * changing the remark or the pile password, reset, and turning off auto-connect. Most actions
 * first check BleManager.isScanning(), which this screen treats as the Bluetooth connection state,
 * and show a not-connected toast when it is false. Pairing collects a password in a dialog and
 * sends it through BleMsgService.bleAuth. On success it saves the serial number and password to
 * pile record "1" and marks PileFilter as authenticated. onResume shows the connected pile's name
 * taken from PileFilter.
 */
package com.priridex.app.ui.activity.myPile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.DialogHelper;
import com.priridex.app.ui.dialogFragments.Dialog_Password_Pairing;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

public class PileMangerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by PileMangerActivity$$ViewInjector.inject in onCreate; package-private so the
     * injector can set them.
     */
    TextView titleTv;
    RelativeLayout leftRl;
    LinearLayout pileNearLl;
    LinearLayout pilePswLl;
    LinearLayout pileRemarkLl;
    LinearLayout changePswLl;
    LinearLayout pileResetLl;
    LinearLayout pileIgnoreLl;
    //连接成功后的展示布局
    LinearLayout pileNameLl;
    TextView pileNameTv;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Every option row and the back button go to onClick; pileNameLl gets no listener.
        pileNearLl.setOnClickListener(this);
        leftRl.setOnClickListener(this);
        pilePswLl.setOnClickListener(this);
        pileRemarkLl.setOnClickListener(this);
        changePswLl.setOnClickListener(this);
        pileResetLl.setOnClickListener(this);
        pileIgnoreLl.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Logs the same isScanning flag that the click handlers use as their connection check.
        Log.e(TAG, "isConnect ==== " + BleManager.getInstance().isScanning());
        titleTv.setText("我的电桩");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled child screen returns here
        // without any action.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // Request 100 is the NearEquipmentActivity started from onClick; a result of 101
            // finishes this screen too, and any other result leaves it open.
            case 100:
                if (resultCode == 101) {
                    finish();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pile_near_ll:
                startActivityForResult(new Intent(PileMangerActivity.this,
                        NearEquipmentActivity.class), 100);
                break;
            case R.id.pile_psw_ll:
                // When PileFilter already reports authentication, pairing is skipped with a toast.
                // Otherwise the dialog's callback runs pairPile and dismisses the dialog without
                // waiting for the result.
                if (BleManager.getInstance().isScanning()) {
                    if (PileFilter.getInstance().isHasAuth()) {
                        showToast("当前连接密码已配对过，无需再次配对");
                    } else {
                        final Dialog_Password_Pairing dialog = Dialog_Password_Pairing.newInstance(new Bundle());
                        dialog.setPairingListener(new Dialog_Password_Pairing.IBeginPairing() {
                            @Override
                            public void beginPairing(String password) {
                                pairPile(password);
                                dialog.dismiss();
                            }
                        });
                        if(!isFinishing()) {
                            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Password_Pairing.TAG);
                        }
                    }
                } else {
                    showToast("未连接蓝牙");
                }
                break;
            case R.id.pile_remark_ll:
                if (BleManager.getInstance().isScanning()) {
                    startActivity(new Intent(this, ChangeRemarkActivity.class));
                } else {
                    showToast("未连接蓝牙");
                }
                break;
            case R.id.pile_change_psw_ll:
                if (BleManager.getInstance().isScanning()) {
                    startActivity(new Intent(this, ChangePilePswActivity.class));
                } else {
                    showToast("未连接蓝牙");
                }
                break;
            case R.id.pile_reset_ll:
                // Reset is gated on a non-empty pile name in PileFilter, not on isScanning like
                // the other actions.
                if (!StringUtil.isEmpty(PileFilter.getInstance().getPileName())) {
                    DialogHelper.showAlertDialog(this, R.drawable.pile_reset,
                            "复位将重置密码与设置", "确定", ""
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showToast("复位成功");
                                }
                            }, true);
                } else {
                    showToast("未连接蓝牙");
                }
                break;
            case R.id.pile_ignore_ll:
                // Confirming writes 0 as the auto-connect value of pile record "1".
                if (BleManager.getInstance().isScanning()) {
                    DialogHelper.showAlertDialog(this, R.drawable.pile_ignore,
                            "点击忽略，下次将不再自动连接该设备", "确定", ""
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new PileInfoDao(PileMangerActivity.this)
                                            .updateAutoConnect("1", 0);
                                    showToast("忽略成功");
                                }
                            }, true);
                } else {
                    showToast("未连接蓝牙");
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the password together with the logged-in user's phone through bleAuth. On success, the
     * serial from the response and the password are written to record "1", PileFilter gets the
     * password and the authenticated flag that onClick checks, and the screen closes. On failure
     * only a retry toast appears and nothing is stored.
     */
    private void pairPile(String password) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Response response) {
                CBleAuthResponse response1 = (CBleAuthResponse) response;
                // A null response shows nothing and leaves the screen open.
                if (response1 != null) {
                    showToast("密码配对成功");
                    new PileInfoDao(PileMangerActivity.this)
                            .updatePileSn("1", response1.getPileSn());
                    // The new password is kept as MyPileActivity's pairing keeps it, for the next visit.
                    new PileInfoDao(PileMangerActivity.this).updatePilePsw("1", password);
                    PileFilter.getInstance().setPilePairingPsw(password);
                    PileFilter.getInstance().setHasAuth(true);
                    finish();
                }
            }

            @Override
            public void onFail(Response response) {
                Log.e("t onFail  Code", response.getResponseCode() + "");

                showToast("密码配对失败请重试");
            }
        };
        BleMsgService.bleAuth(callback, BuProcessor.getInstance().getLoginUser().phone, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so they are set by the time the base class's
        // onCreate runs.
        setContentView(R.layout.ac_my_pile_manager);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name row appears only when connected and PileFilter holds a name; INVISIBLE rather
        // than GONE keeps its space in the layout. Because this runs in onResume, the row is
        // refreshed after returning from the nearby equipment, remark or password screens.
        if (BleManager.getInstance().isScanning()) {
            if (!StringUtil.isEmpty(PileFilter.getInstance().getPileName())) {
                pileNameLl.setVisibility(View.VISIBLE);
                pileNameTv.setText(PileFilter.getInstance().getPileName());
            } else {
                pileNameLl.setVisibility(View.INVISIBLE);
            }
        } else {
            pileNameLl.setVisibility(View.INVISIBLE);
        }
    }
}
