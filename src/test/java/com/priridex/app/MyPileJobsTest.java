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

import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myPile.MyPileActivity;
import com.priridex.app.ui.activity.myPile.NearEquipmentActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Password_Pairing;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.stubs.pile.ChargingPile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own pile over Bluetooth, from the launcher ("me" tab, my pile) against stubs/pile. */
@RunWith(RobolectricTestRunner.class)
public class MyPileJobsTest {

    private static final String MAC = "A0:B1:C2:D3:E4:F5", USER = "13900000016";
    private ChargingPile pile;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // a fresh process: these singletons keep their state in static fields
        fresh(BleManager.class, "bluetooth");
        fresh(com.priridex.app.business.datamaster.PileFilter.class, "ins");
        fresh(de.greenrobot.event.EventBus.class, "defaultInstance");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        pile = new ChargingPile("GL-PILE", MAC);
        pile.msPerMinute = 20;
    }

    private static void fresh(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logged in, "me" tab, my pile. */
    private MyPileActivity openMyPile() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn(USER);
        main.findViewById(R.id.fourth_image).performClick();
        main.findViewById(R.id.my_pile_container).performClick();
        return AppHost.follow(main);
    }

    /** The pile kept in SQLite as NearEquipmentActivity keeps it after pairing. */
    private void savedPile(String password) {
        PileInfo info = new PileInfo();
        info.setPileId("1");
        info.setBleName("GL-PILE");
        info.setBleAddress(MAC);
        info.setPileName("我的电桩");
        info.setPilePsw(password);
        info.setIsAutoConnect(1);
        new PileInfoDao(RuntimeEnvironment.getApplication()).insertPileInfo(info);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        final DialogFragment[] d = new DialogFragment[1];
        AppHost.runUntil(() -> (d[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && d[0].getView() != null);
        return d[0];
    }

    private static void enterPassword(DialogFragment d, String password) {
        ((EditText) d.getView().findViewById(R.id.password_pairing_et)).setText(password);
        d.getView().findViewById(R.id.password_pairing_btn).performClick();
    }

    private static void toast(String text) throws Exception {
        AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** NearEquipmentActivity up to the pairing dialog: the scan lists the pile, a tap connects. */
    private DialogFragment connectFromNear(NearEquipmentActivity near) throws Exception {
        ListView list = (ListView) near.findViewById(R.id.ble_list);
        AppHost.runUntil(() -> list.getAdapter().getCount() > 0);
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
        toast("密码配对失败,请重试");
        assertTrue(pairing.isAdded());
        assertFalse(near.isFinishing());

        enterPassword(pairing, "12345678");
        toast("密码配对成功");
        assertTrue(near.isFinishing());
        assertEquals(101, shadowOf(near).getResultCode());
        PileInfo saved = new PileInfoDao(near).queryPileInfo("1");
        assertEquals(MAC, saved.getBleAddress());
        assertEquals("12345678", saved.getPilePsw());
        assertEquals(pile.sn, saved.getPileSn());
        assertEquals(1, saved.getIsAutoConnect());
    }

    @Test
    public void anEmptyPairingPasswordIsNotSent() throws Exception {
        MyPileActivity myPile = openMyPile();
        myPile.findViewById(R.id.pile_start_connect).performClick();
        NearEquipmentActivity near = AppHost.follow(myPile);
        DialogFragment pairing = connectFromNear(near);
        enterPassword(pairing, "   ");
        toast("配对密码不能为空");
        assertTrue(pairing.isAdded());
        assertEquals(null, new PileInfoDao(near).queryPileInfo("1").getPileSn());
    }

    @Test
    public void myPileReconnectsTheSavedPileAndShowsIt() throws Exception {
        savedPile("12345678");
        MyPileActivity myPile = openMyPile();
        toast("密码配对成功");
        AppHost.runUntil(() -> text(myPile, R.id.my_pile_voltage).equals("电压：220 V"));
        assertEquals("电桩名：我的电桩", text(myPile, R.id.my_pile_name));
        assertEquals("电桩号：" + pile.sn, text(myPile, R.id.my_pile_number));
        PileInfo saved = new PileInfoDao(myPile).queryPileInfo("1");
        assertEquals("功率：" + saved.getPilePower() + "kW", text(myPile, R.id.my_pile_power));
        assertEquals("电流：" + saved.getPileCurrent() + "A", text(myPile, R.id.my_pile_current));
        assertNotNull(saved.getPilePower());

        myPile.findViewById(R.id.pile_start_connect).performClick();
        toast("连接断开");
        assertFalse(BleManager.getInstance().isScanning());
    }
}
