/*
 * Reacts to a stop-charge notice received over Bluetooth LE. When the BLE manager is scanning, it
 * checks whether the charging screen is the running activity. If so, it replaces that screen with
 * the pile order details screen. Either way, it then posts a short toast on the main thread.
 */
package com.priridex.app.ui.activity.myPile.receiveListener;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.ui.activity.myPile.PileOrderDetailsActivity;
import com.priridex.app.util.AppUtils;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.listener.BleListener;
import com.priridex.bluetoolslibrary.request.CNotifyStopChargeRequest;

public class ChargeStopListener implements BleListener<CNotifyStopChargeRequest>{

    @Override
    public void handle(CNotifyStopChargeRequest cNotifyStopChargeRequest) {

        try {
            Log.e("ChargeStopListener ==", "onReceived ");

            // Acts only while BleManager reports it is scanning; at any other time the notice is
            // ignored and no toast is shown.
            if (BleManager.getInstance().isScanning()) {

                // The current activity is matched against this class path so that only the
                // charging screen gets replaced by the details screen.
                boolean flag = AppUtils.isActivityRunning(BuProcessor.getInstance().getCurrentActivity(), "myPile.PileChargingActivity");

                if(flag){

                    Intent intent = new Intent(BuProcessor.getInstance().getCurrentActivity(), PileOrderDetailsActivity.class);
                    intent.putExtra("fromCharging",true);

                    BuProcessor.getInstance().getCurrentActivity().startActivity(intent);
                    // The charging activity is finished after the new screen is started, so back
                    // navigation does not return to it.
                    BuProcessor.getInstance().getCurrentActivity().finish();
                }
                // This thread's Looper quits once handle returns, so the toast is shown from the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BuProcessor.getInstance().getContext(),"充电结束",Toast.LENGTH_SHORT).show();
                    }
                });

            }

        } catch (Exception e) {
            // Any exception in the block is printed and swallowed, so handle never throws back to
            // the BLE layer.
            e.printStackTrace();
        }

    }
}
