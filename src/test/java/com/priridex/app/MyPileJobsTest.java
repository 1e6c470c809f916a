/*
 * Tests the user's own charging pile over Bluetooth, driven from the launcher against the
 * ChargingPile stub. setUp nulls static singleton fields by reflection so each test starts like a
 * new process. It also grants the Bluetooth permissions, turns the shadow adapter on and builds a
 * pile under a fixed address. openMyPile walks from main through the fourth tab to my pile.
 * savedPile seeds the SQLite row that makes my pile reconnect and pair on open. The dialog, toast
 * and confirm helpers poll with AppHost.runUntil. The tests then cover pairing, charging, order
 * sync, card binding, pile management and the time request, asserting on the UI, the app's
 * database and the stub pile's own fields.
 */
package com.priridex.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priridex.app.business.db.CardInfoDao;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myPile.ChangePilePswActivity;
import com.priridex.app.ui.activity.myPile.ChangeRemarkActivity;
import com.priridex.app.ui.activity.myPile.MyCardActivity;
import com.priridex.app.ui.activity.myPile.MyCardBindActivity;
import com.priridex.app.ui.activity.myPile.MyCardListActivity;
import com.priridex.app.ui.activity.myPile.MyPileActivity;
import com.priridex.app.ui.activity.myPile.NearEquipmentActivity;
import com.priridex.app.ui.activity.myPile.PileChargeBeginActivity;
import com.priridex.app.ui.activity.myPile.PileChargingActivity;
import com.priridex.app.ui.activity.myPile.PileMangerActivity;
import com.priridex.app.ui.activity.myPile.PileOrderActivity;
import com.priridex.app.ui.activity.myPile.PileOrderDetailsActivity;
import com.priridex.app.ui.adapters.CardAdapter;
import com.priridex.app.ui.adapters.PileOrderAdapter;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Password_Pairing;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.stubs.pile.ChargingPile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own pile over Bluetooth, from the launcher ("me" tab, my pile) against stubs/pile. */
@RunWith(RobolectricTestRunner.class)
public class MyPileJobsTest {

    /**
     * The stub advertises under MAC, and the saved row uses the same address, so reconnection
     * finds it. USER is both the login and the user the library commands send.
     */
    private static final String MAC = "A0:B1:C2:D3:E4:F5", USER = "13900000016";
    /**
     * Built fresh in setUp; tests set its status and cards and read back its password, clock and
     * chargeDelay.
     */
    private ChargingPile pile;
    /**
     * Kept from openMyPile so the ignore test can reopen my pile from the same main screen later.
     */
    private MainNewActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // a fresh process: these singletons keep their state in static fields
        fresh(BleManager.class, "bluetooth");
        fresh(com.priridex.app.business.datamaster.PileFilter.class, "ins");
        fresh(de.greenrobot.event.EventBus.class, "defaultInstance");
        // Grants the runtime permissions the app needs to scan and connect.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The default adapter is shown as enabled so the app finds Bluetooth already on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The name matches the bleName savedPile writes.
        pile = new ChargingPile("GL-PILE", MAC);
        pile.msPerMinute = 20;
    }

    private static void fresh(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null target sets a static field. A renamed field fails here with NoSuchFieldException
        // instead of leaving stale state behind.
        f.set(null, null);
    }

    /** Logged in, "me" tab, my pile. */
    private MyPileActivity openMyPile() throws Exception {
        main = AppHost.launchLoggedIn(USER);
        main.findViewById(R.id.fourth_image).performClick();
        main.findViewById(R.id.my_pile_container).performClick();
        return AppHost.follow(main);
    }

    /** The pile kept in SQLite as NearEquipmentActivity keeps it after pairing. */
    private void savedPile(String password) {
        // Pile id "1" is the key every queryPileInfo call in the tests reads.
        PileInfo info = new PileInfo();
        info.setPileId("1");
        info.setBleName("GL-PILE");
        info.setBleAddress(MAC);
        info.setPileName("我的电桩");
        info.setPilePsw(password);
        // With auto-connect set to 1, the tests expect my pile to reconnect and pair as soon as it
        // opens.
        info.setIsAutoConnect(1);
        new PileInfoDao(RuntimeEnvironment.getApplication()).insertPileInfo(info);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        final DialogFragment[] d = new DialogFragment[1];
        // The array carries the found fragment out of the lambda; the wait also requires its view,
        // since callers go straight to getView().
        AppHost.runUntil(() -> (d[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && d[0].getView() != null);
        return d[0];
    }

    private static void enterPassword(DialogFragment d, String password) {
        ((EditText) d.getView().findViewById(R.id.password_pairing_et)).setText(password);
        d.getView().findViewById(R.id.password_pairing_btn).performClick();
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that a later one has replaced
        // would be missed.
        AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** NearEquipmentActivity up to the pairing dialog: the scan lists the pile, a tap connects. */
    private DialogFragment connectFromNear(NearEquipmentActivity near) throws Exception {
        ListView list = (ListView) near.findViewById(R.id.ble_list);
        AppHost.runUntil(() -> list.getAdapter().getCount() > 0);
        // Exactly one row, because the stub pile is the only device advertising.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        return dialog(near, Dialog_Password_Pairing.TAG);
    }

    @Test
    public void findsPairsAndSavesThePile() throws Exception {
        MyPileActivity myPile = openMyPile();
        myPile.findViewById(R.id.pile_start_connect).performClick();
        NearEquipmentActivity near = AppHost.follow(myPile);
        DialogFragment pairing = connectFromNear(near);

        enterPassword(pairing, "87654321");
        // A wrong password shows the failure toast, and the dialog stays up for another try.
        toast("密码配对失败,请重试");
        assertTrue(pairing.isAdded());
        assertFalse(near.isFinishing());

        enterPassword(pairing, "12345678");
        toast("密码配对成功");
        assertTrue(near.isFinishing());
        // The result code the pairing screen finishes with is checked along with the saved row.
        assertEquals(101, shadowOf(near).getResultCode());
        PileInfo saved = new PileInfoDao(near).queryPileInfo("1");
        assertEquals(MAC, saved.getBleAddress());
        assertEquals("12345678", saved.getPilePsw());
        // The serial number comes from the pile during pairing, so it matches the stub's sn only
        // after a real exchange.
        assertEquals(pile.sn, saved.getPileSn());
        assertEquals(1, saved.getIsAutoConnect());
    }

    @Test
    public void anEmptyPairingPasswordIsNotSent() throws Exception {
        MyPileActivity myPile = openMyPile();
        myPile.findViewById(R.id.pile_start_connect).performClick();
        NearEquipmentActivity near = AppHost.follow(myPile);
        DialogFragment pairing = connectFromNear(near);
        // Spaces alone count as empty, so no pairing request is made.
        enterPassword(pairing, "   ");
        toast("配对密码不能为空");
        assertTrue(pairing.isAdded());
        // No serial number is stored, so nothing was exchanged with the pile.
        assertEquals(null, new PileInfoDao(near).queryPileInfo("1").getPileSn());
    }

    @Test
    public void myPileReconnectsTheSavedPileAndShowsIt() throws Exception {
        savedPile("12345678");
        MyPileActivity myPile = openMyPile();
        // Opening my pile with a saved auto-connect row reconnects and pairs without any tap.
        toast("密码配对成功");
        // The readings come after pairing, so this waits for the voltage before checking the rest.
        AppHost.runUntil(() -> text(myPile, R.id.my_pile_voltage).equals("电压：220 V"));
        assertEquals("电桩名：我的电桩", text(myPile, R.id.my_pile_name));
        assertEquals("电桩号：" + pile.sn, text(myPile, R.id.my_pile_number));
        PileInfo saved = new PileInfoDao(myPile).queryPileInfo("1");
        assertEquals("功率：" + saved.getPilePower() + "kW", text(myPile, R.id.my_pile_power));
        assertEquals("电流：" + saved.getPileCurrent() + "A", text(myPile, R.id.my_pile_current));
        // Guards against the two text checks above passing on a row whose power was never written.
        assertNotNull(saved.getPilePower());

        // While connected, the connect button disconnects; afterwards the scanner must not be left
        // running.
        myPile.findViewById(R.id.pile_start_connect).performClick();
        toast("连接断开");
        assertFalse(BleManager.getInstance().isScanning());
    }

    /** My pile, reconnected and authenticated with the saved password. */
    private MyPileActivity connectedMyPile() throws Exception {
        savedPile("12345678");
        MyPileActivity myPile = openMyPile();
        toast("密码配对成功");
        return myPile;
    }

    /** Taps the positive button of the alert dialog showing this message. */
    private static void confirm(String messageStart) throws Exception {
        // Matches on the message's start because some messages carry variable text, such as the
        // swiped card number.
        AppHost.runUntil(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : (TextView) d.findViewById(R.id.txt_msg_dialog);
            return msg != null && msg.getText().toString().startsWith(messageStart);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos_dialog).performClick();
    }

    private PileChargeBeginActivity openChargeBegin(MyPileActivity myPile) throws Exception {
        myPile.findViewById(R.id.pile_start_charge_ll).performClick();
        return AppHost.follow(myPile);
    }

    @Test
    public void startsATimedChargeOnlyWhenPluggedIn() throws Exception {
        PileChargeBeginActivity begin = openChargeBegin(connectedMyPile());
        // The timed option opens a picker; accepting its default gives 30 minutes, which is sent
        // as the charge delay below.
        begin.findViewById(R.id.timed_way_radio).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("0小时30分钟", text(begin, R.id.charge_timed_tv));

        pile.status = 1; // idle: no car plugged in
        begin.findViewById(R.id.pile_begin_charge_btn).performClick();
        // The app refuses before touching the pile, so the stub's status is unchanged.
        toast("车与充电桩未连接，请连接");
        assertEquals(1, pile.status);

        pile.status = ChargingPile.PLUGGED;
        begin.findViewById(R.id.pile_begin_charge_btn).performClick();
        AppHost.runUntil(begin::isFinishing);
        assertEquals(ChargingPile.CHARGING, pile.status);
        assertEquals(30, pile.chargeDelay);
        // The first stored order; the test pins the values the app writes into its siteName and
        // pileName columns at start.
        OrderInfo order = new PileOrderDao(begin).queryAllOrderInfos().get(0);
        assertEquals("3", order.getSiteName());
        assertEquals(MAC, order.getPileName());
    }

    /** From my pile, the auto way, to the charging screen. */
    private PileChargingActivity startAutoCharge() throws Exception {
        PileChargeBeginActivity begin = openChargeBegin(connectedMyPile());
        begin.findViewById(R.id.pile_auto_way_radio).performClick();
        begin.findViewById(R.id.pile_begin_charge_btn).performClick();
        return AppHost.follow(begin);
    }

    @Test
    public void watchesTheChargeAndStopsIt() throws Exception {
        PileChargingActivity charging = startAutoCharge();
        // The first reading marks the charge as running.
        AppHost.runUntil(() -> text(charging, R.id.charging_current_vol).equals("220.00V"));
        String first = text(charging, R.id.charging_board_tv);
        // The real sleep lets the stub produce new readings, and idling the main looper for 15 s
        // runs the app's scheduled refreshes. Between them, the board value must rise.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(Double.parseDouble(text(charging, R.id.charging_board_tv)) > Double.parseDouble(first));

        charging.findViewById(R.id.stop_pile_charge_btn).performClick();
        DialogFragment finish = dialog(charging, Dialog_Cancel_Subscribe_Success.TAG);
        finish.getView().findViewById(R.id.finish_btn).performClick();
        PileOrderDetailsActivity details = AppHost.follow(charging);
        assertTrue(charging.isFinishing());
        // Stopping returns the stub to plugged, not idle, since the car stays connected.
        assertEquals(ChargingPile.PLUGGED, pile.status);
        String orderNo = new PileOrderDao(details).queryAllOrderInfos().get(0).getOrderNo();
        AppHost.runUntil(() -> text(details, R.id.pile_order_id_tv).equals(orderNo));
        // After the stop, the same order's siteName column has moved from the start value to "2".
        assertEquals("2", new PileOrderDao(details).queryOrderInfo(orderNo).getSiteName());
    }

    @Test
    public void aStopThePileReportsOpensTheOrder() throws Exception {
        PileChargingActivity charging = startAutoCharge();
        // A stop reported by the pile, with no tap in the app; the app opens the order details by
        // itself.
        pile.notifyStopCharge();
        PileOrderDetailsActivity details = AppHost.follow(charging);
        toast("充电结束");
        assertTrue(charging.isFinishing());
        String orderNo = new PileOrderDao(details).queryAllOrderInfos().get(0).getOrderNo();
        AppHost.runUntil(() -> text(details, R.id.pile_order_id_tv).equals(orderNo));
        assertEquals("2", new PileOrderDao(details).queryOrderInfo(orderNo).getSiteName());
    }

    /** A charge started and stopped on the pile by the library, as another phone would. */
    private void chargeOnThePile() throws Exception {
        // Successes are ignored and any failure ends the test, so a rejected start or stop cannot
        // pass silently.
        Callback ignore = new Callback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFail(Response response) {
                throw new AssertionError(response.getMessage());
            }
        };
        BleMsgService.startCharge(ignore, InterfaceCode.I_1, USER, ChargeType.AUTO, 0L, 0);
        Thread.sleep(1000); // order numbers are the start time in seconds
        BleMsgService.stopCharge(ignore, InterfaceCode.I_1, USER);
    }

    @Test
    public void chargeRecordsAreSyncedFromThePileAndOpened() throws Exception {
        MyPileActivity myPile = connectedMyPile();
        // Two charges, a second apart, leave two records with distinct order numbers on the pile
        // for the app to sync.
        chargeOnThePile();
        chargeOnThePile();
        myPile.findViewById(R.id.pile_my_record_ll).performClick();
        PileOrderActivity records = AppHost.follow(myPile);
        ListView list = (ListView) records.findViewById(R.id.my_pile_order);
        AppHost.runUntil(() -> list.getAdapter().getCount() == 2);
        // The second row's order number, taken before the tap, must appear on the details screen.
        String orderNo = ((PileOrderAdapter) list.getAdapter()).getOrder(1).getOrderNo();
        list.performItemClick(null, 1, 1);
        PileOrderDetailsActivity details = AppHost.follow(records);
        assertEquals(orderNo, text(details, R.id.pile_order_id_tv));
    }

    @Test
    public void aSwipedCardIsBoundListedAndUnbound() throws Exception {
        MyPileActivity myPile = connectedMyPile();
        pile.cards[1] = "AABBCCDDEEFF0011"; // bound at the pile before
        myPile.findViewById(R.id.pile_my_card_ll).performClick();
        MyCardActivity cards = AppHost.follow(myPile);
        cards.findViewById(R.id.bind_card_tv).performClick();
        MyCardBindActivity bind = AppHost.follow(cards);
        bind.findViewById(R.id.card_begin_bind_btn).performClick();
        // The card is swiped only after binding has started, so the app is listening for it.
        pile.swipeCard("1122334455667788");
        confirm("当前刷卡卡号为");
        confirm("绑定成功");
        assertTrue(bind.isFinishing());
        // The new card lands in the stub's slot 2, beside the one already in slot 1.
        assertEquals("1122334455667788", pile.cards[2]);

        cards.findViewById(R.id.manage_card_tv).performClick();
        MyCardListActivity manage = AppHost.follow(cards);
        ListView list = (ListView) manage.findViewById(R.id.car_list);
        AppHost.runUntil(() -> list.getAdapter().getCount() == 2);
        CardAdapter adapter = (CardAdapter) list.getAdapter();
        // The two rows may arrive in either order, so the pre-bound card's index is looked up
        // instead of assumed.
        int synced = "AABBCCDDEEFF0011".equals(adapter.getCardInfo(0).getCardId()) ? 0 : 1;
        assertEquals("AABBCCDDEEFF0011", adapter.getCardInfo(synced).getCardId());
        // A long press on the row is what offers to unbind it, confirmed through the yes/no
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, synced, synced);
        dialog(manage, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
        toast("解绑成功");
        assertEquals(null, pile.cards[1]);
        assertEquals(1, adapter.getCount());
        // Unbinding clears the card on the pile, in the list and in the app's card table.
        assertFalse(new CardInfoDao(manage).existsCardInfo("AABBCCDDEEFF0011"));
    }

    @Test
    public void pileManagerPairsRenamesChangesPasswordAndStopsAutoConnect() throws Exception {
        savedPile("00000000"); // the pile's password was changed elsewhere
        MyPileActivity myPile = openMyPile();
        toast("密码配对失败,请重试");
        // The failed auto-pairing leaves its dialog up; it is dismissed so the manager screen can
        // be reached.
        dialog(myPile, Dialog_Password_Pairing.TAG).dismiss();
        myPile.findViewById(R.id.pile_manager_ll).performClick();
        PileMangerActivity manager = AppHost.follow(myPile);
        manager.findViewById(R.id.pile_psw_ll).performClick();
        // Re-pairing from the manager with the right password also overwrites the stored one.
        enterPassword(dialog(manager, Dialog_Password_Pairing.TAG), "12345678");
        toast("密码配对成功");
        assertTrue(manager.isFinishing());
        assertEquals("12345678", new PileInfoDao(manager).queryPileInfo("1").getPilePsw()); // the next visit pairs with it

        myPile.findViewById(R.id.pile_manager_ll).performClick();
        manager = AppHost.follow(myPile);
        manager.findViewById(R.id.pile_remark_ll).performClick();
        ChangeRemarkActivity remark = AppHost.follow(manager);
        ((EditText) remark.findViewById(R.id.et_remark)).setText("车库桩");
        remark.findViewById(R.id.btn_confirm).performClick();
        assertEquals("车库桩", new PileInfoDao(remark).queryPileInfo("1").getPileName());

        manager.findViewById(R.id.pile_change_psw_ll).performClick();
        ChangePilePswActivity psw = AppHost.follow(manager);
        ((EditText) psw.findViewById(R.id.et_psw)).setText("11112222");
        ((EditText) psw.findViewById(R.id.et_psw_confirm)).setText("11112222");
        // Both fields match, so the change is sent to the pile and then saved locally.
        psw.findViewById(R.id.btn_confirm).performClick();
        toast("密码修改成功");
        assertEquals("11112222", pile.password);
        assertEquals("11112222", new PileInfoDao(psw).queryPileInfo("1").getPilePsw());

        manager.findViewById(R.id.pile_ignore_ll).performClick();
        confirm("点击忽略");
        // Ignoring needs confirmation and only turns auto-connect off; the address is cleared on
        // the next visit below.
        assertEquals(0, new PileInfoDao(manager).queryPileInfo("1").getIsAutoConnect());
        // next time my pile opens with the link down, it forgets the pile
        BleManager.getInstance().close();
        // Uses the main screen kept in the field, since the my pile screen opened from it may be
        // gone.
        main.findViewById(R.id.my_pile_container).performClick();
        MyPileActivity again = AppHost.follow(main);
        toast("暂无已连接的蓝牙设备，请连接");
        assertEquals(null, new PileInfoDao(again).queryPileInfo("1").getBleAddress());
    }

    @Test
    public void thePileAsksForTheTimeAndGetsIt() throws Exception {
        connectedMyPile();
        // Six rounds; clock is cleared each time so the wait sees a fresh answer, not the previous
        // one.
        for (int i = 0; i < 6; i++) {
            pile.clock = null;
            // The lower bound is rounded down to a whole second, so 1234567 ms becomes 1234000. A
            // clock value with no millisecond part still passes.
            long before = System.currentTimeMillis() / 1000 * 1000;
            pile.requestTime();
            AppHost.runUntil(() -> pile.clock != null);
            assertTrue(pile.clock.getTime() >= before && pile.clock.getTime() <= System.currentTimeMillis());
        }
    }
}
