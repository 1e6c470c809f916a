/*
 * The base for LE scan callbacks that end themselves after a time limit. startTimeout posts a
 * delayed task on the main looper; the task stops the scan through the BleBluetooth given by
 * setBluetooth and then calls onScanTimeout. Calling startTimeout again restarts the timer, and
 * cancelTimeout drops it.
 */
package com.priridex.bluetoolslibrary.bluetools.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleBluetooth;

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    protected BleBluetooth bluetooth;

    protected long timeoutMillis;

    protected Handler handler = new Handler(Looper.getMainLooper());

    public PeriodScanCallback(long timeout) {
        // The value passed in replaces the 10000 ms default, and a zero or negative value disables
        // the timer in startTimeout.
        this.timeoutMillis = 10000L;
        this.timeoutMillis = timeout;
    }

    /**
     * Returns this so the call can be chained. It must be called before the timeout fires, because
     * the posted task calls stopScan on this field.
     */
    public PeriodScanCallback setBluetooth(BleBluetooth bluetooth) {
        this.bluetooth = bluetooth;
        return this;
    }

    public abstract void onScanTimeout();

    public void startTimeout() {
        if (this.timeoutMillis > 0) {
            // Clears any pending timeout first, so at most one timer is live per callback.
            cancelTimeout();
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PeriodScanCallback.this.bluetooth.stopScan((BluetoothAdapter.LeScanCallback) PeriodScanCallback.this);
                    PeriodScanCallback.this.onScanTimeout();
                }
            }, this.timeoutMillis);
        }
    }


    public void cancelTimeout() {
        // The null token removes every pending task on this callback's own handler, which is
        // created per instance.
        this.handler.removeCallbacksAndMessages(null);
    }
}
