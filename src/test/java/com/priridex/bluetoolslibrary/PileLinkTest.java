/*
 * Drives the Bluetooth pile library end to end through BleManager and BleMsgService against a
 * ChargingPile object. setUp clears BleManager's static connection, grants the Bluetooth
 * permissions, enables the adapter, runs InitResource.init and makes a pile with a known name and
 * MAC before BleManager.init. Tests then connect the way the screens do, authenticate with the
 * pile password, and send commands whose answers land in a Result. The command tests authenticate
 * before any other command.
 */
package com.priridex.bluetoolslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleGattCallback;
import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.bluetools.scan.PeriodScanCallback;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PileInterfaceStatus;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.response.CQueryCardNoResponse;
import com.priridex.bluetoolslibrary.response.CQueryChargeDetailResponse;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.response.CQueryPileInterfaceStatusResponse;
import com.priridex.bluetoolslibrary.response.CStartChargeResponse;
import com.priridex.bluetoolslibrary.response.CStopChargeResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;
import com.priridex.bluetoolslibrary.utils.InitResource;
import com.priridex.stubs.pile.ChargingPile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The pile library as the myPile screens drive it, against the stand-in pile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PileLinkTest {

    private static final String MAC = "A0:B1:C2:D3:E4:F5", USER = "13800138000";
    private ChargingPile pile;

    /** What a screen's Callback sees. */
    static class Result extends Callback {
        /**
         * Holds the last response passed to onSuccess or onFail. The tests read these fields right
         * after each BleMsgService call, so they expect the answer to be delivered before the call
         * returns.
         */
        Response ok, fail;

        @Override
        public void onSuccess(Response response) {
            ok = response;
        }

        @Override
        public void onFail(Response response) {
            fail = response;
        }
    }

    @Before
    public void setUp() throws Exception {
        // a fresh process: BleManager keeps its BleBluetooth in a static field
        java.lang.reflect.Field f = BleManager.class.getDeclaredField("bluetooth");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // what GlApplication does at start
        InitResource.init();
        pile = new ChargingPile("GL-PILE", MAC);
        // With 20 ms per charge minute, the 400 ms slept in chargesAndKeepsTheOrder make at least
        // 20 minutes of charge time.
        pile.msPerMinute = 20;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BleManager.getInstance().init(activity);
    }

    /** connectByMac as MyPileActivity does it, enabling notify once services are found. */
    private void connect() throws InterruptedException {
        // The latch is released by either a failure or service discovery; a connection that never
        // reaches discovery leaves it held until the wait loop gives up.
        final CountDownLatch ready = new CountDownLatch(1);
        final BleException[] failed = new BleException[1];
        assertTrue(BleManager.getInstance().connectByMac(MAC, 5000L, false, new BleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                // Discovery is started here as the screens do it, and notify is expected to be on
                // by the time onServicesDiscovered runs.
                gatt.discoverServices();
            }

            @Override
            public void onConnectFail(BleException exception) {
                failed[0] = exception;
                ready.countDown();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                assertTrue(BleManager.getInstance().isNotifying());
                ready.countDown();
            }
        }));
        // Waits at most 50 rounds, each a 20 ms real wait plus 100 ms of looper time, which gives
        // 5000 ms of looper time, the same as the connect timeout above.
        for (int i = 0; i < 50 && !ready.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A connect failure also releases the latch, so it is checked before readiness.
        assertNull(failed[0]);
        assertTrue(BleManager.getInstance().isReady());
    }

    private void auth(String password, Result r) {
        BleMsgService.bleAuth(r, USER, password);
    }

    @Test
    public void scansAndConnects() throws Exception {
        final List<BluetoothDevice> seen = new ArrayList<>();
        PeriodScanCallback scan = new PeriodScanCallback(1000) {
            @Override
            public void onScanTimeout() {
            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Repeated reports of the same device are dropped, so the size check counts
                // distinct devices.
                if (!seen.contains(device)) {
                    seen.add(device);
                }
            }
        };
        BleManager.getInstance().startScan(scan);
        // 300 ms of looper time, inside the 1000 ms scan period, is expected to be enough for the
        // pile to be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BleManager.getInstance().stopScan(scan);
        assertEquals(1, seen.size());
        assertEquals(MAC, seen.get(0).getAddress());
        assertFalse(BleManager.getInstance().isConnected());

        connect();
        assertTrue(BleManager.getInstance().isConnected());
        assertTrue(BleManager.getInstance().isScanning());
        BleManager.getInstance().close();
        assertFalse(BleManager.getInstance().isConnected());
    }

    @Test
    public void authenticatesWithThePilePassword() throws Exception {
        connect();
        Result wrong = new Result();
        // A password other than the pile's is expected to fail with UNAUTH and give no success
        // response.
        auth("87654321", wrong);
        assertNull(wrong.ok);
        assertEquals(ResponseCode.UNAUTH, wrong.fail.getResponseCode());

        Result right = new Result();
        auth("12345678", right);
        CBleAuthResponse response = (CBleAuthResponse) right.ok;
        assertEquals(ResponseCode.SUCCESS, response.getResponseCode());
        // On success the response carries the pile's serial number.
        assertEquals("0051203000000001", response.getPileSn());
    }

    @Test
    public void chargesAndKeepsTheOrder() throws Exception {
        connect();
        auth("12345678", new Result());
        Result status = new Result();
        BleMsgService.queryPileInterfaceStatus(status, InterfaceCode.I_1);
        // Before charging, interface 1 is expected to report connected but not charging.
        assertEquals(PileInterfaceStatus.PILE_CONNECT_NOT_CHARGE,
                ((CQueryPileInterfaceStatusResponse) status.ok).getPileInterfaceStatus());

        Result start = new Result();
        BleMsgService.startCharge(start, InterfaceCode.I_1, USER, ChargeType.AUTO, 0L, 0);
        String orderNo = ((CStartChargeResponse) start.ok).getOrderNo();
        // The order number the pile returns is 14 characters long.
        assertEquals(14, orderNo.length());

        Thread.sleep(200);
        Result detail = new Result();
        BleMsgService.queryChargeDetail(detail, InterfaceCode.I_1, USER);
        CQueryChargeDetailResponse d1 = (CQueryChargeDetailResponse) detail.ok;
        assertTrue(d1.getChargeQty() > 0);
        Thread.sleep(200);
        // detail is reused, so d2 is the response to this second query, and it must show more
        // charge than d1.
        BleMsgService.queryChargeDetail(detail, InterfaceCode.I_1, USER);
        CQueryChargeDetailResponse d2 = (CQueryChargeDetailResponse) detail.ok;
        assertTrue(d2.getChargeQty() > d1.getChargeQty());

        Result stop = new Result();
        BleMsgService.stopCharge(stop, InterfaceCode.I_1, USER);
        assertEquals(orderNo, ((CStopChargeResponse) stop.ok).getOrderNo());

        Result order = new Result();
        BleMsgService.queryChargeOrder(order, USER, 0);
        CQueryChargeOrderResponse o = (CQueryChargeOrderResponse) order.ok;
        assertEquals(orderNo, o.getOrderNo());
        // 400 ms at 20 ms per minute gives at least 20 charge minutes. The order's end time minus
        // its start time must equal those minutes × 60000 ms exactly, for example 1200000 ms for
        // 20 minutes.
        assertTrue(o.getChargeTime() >= 20);
        assertTrue(o.getChargeQty() >= d2.getChargeQty());
        assertEquals(o.getChargeTime() * 60000L, o.getEndTime().getTime() - o.getStartTime().getTime());

        Result none = new Result();
        // Asking with 1 instead of 0 after a single charge finds no order and fails with ERROR.
        BleMsgService.queryChargeOrder(none, USER, 1);
        assertNull(none.ok);
        assertEquals(ResponseCode.ERROR, none.fail.getResponseCode());
    }

    /** CRC-16 at the frame's end (the pile drops bad ones), 040A found by its upper-case code,
     * and a reply split over several notifications put back together, even inside its header. */
    @Test
    public void framesRoundTrip() throws Exception {
        connect();
        auth("12345678", new Result());
        // Card slot 0 is filled on the pile and then read back by querying index 0.
        pile.cards[0] = "1122334455667788";
        // With notifySize at 7 the reply arrives split over several notifications that the library
        // must join; rejected staying at 0 shows that the pile accepted every frame sent.
        pile.notifySize = 7;
        Result card = new Result();
        BleMsgService.queryCardNo(card, 0);
        assertNotNull(card.ok);
        assertEquals("1122334455667788", ((CQueryCardNoResponse) card.ok).getCardNo());
        assertEquals(0, pile.rejected);

        // At 2 the split also cuts the reply's header, and the card number must still come back
        // whole.
        pile.notifySize = 2;
        Result split = new Result();
        BleMsgService.queryCardNo(split, 0);
        assertEquals("1122334455667788", ((CQueryCardNoResponse) split.ok).getCardNo());
    }
}
