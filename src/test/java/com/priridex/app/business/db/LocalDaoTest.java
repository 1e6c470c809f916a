/*
 * Writes a pile, an order and a card through their DAOs and reads each one back. Every read goes
 * through a second DAO instance, so values must come from the database and not from the writing
 * object. Robolectric gives each test an empty database, which is why each read expects exactly
 * one row.
 */
package com.priridex.app.business.db;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDaoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pileIsWrittenAndReadBack() {
        PileInfo pile = new PileInfo();
        pile.setPileId("1");
        pile.setBleName("PILE-01");
        pile.setBleAddress("00:11:22:33:44:55");
        pile.setPileName("家用桩");
        pile.setPilePsw("123456");
        pile.setPilePower("7");
        pile.setIsAutoConnect(1);
        new PileInfoDao(app).insertPileInfo(pile);

        // The key "1" is the id given to setPileId above.
        PileInfo read = new PileInfoDao(app).queryPileInfo("1");

        assertEquals("00:11:22:33:44:55", read.getBleAddress());
        assertEquals("家用桩", read.getPileName());
        assertEquals("123456", read.getPilePsw());
        assertEquals("7", read.getPilePower());
        assertEquals(1, read.getIsAutoConnect());
    }

    @Test
    public void orderIsWrittenAndReadBack() {
        OrderInfo order = new OrderInfo("A100", "1", "00:11:22:33:44:55", "01",
                "1", "7", 1000L, 0L, "0", "0");
        new PileOrderDao(app).insertOrderInfo(order);

        // The query uses the address and the "01" passed as the order's fourth constructor
        // argument; the order just written is expected as the only active one.
        ArrayList<OrderInfo> active = new PileOrderDao(app).queryActiveOrders("00:11:22:33:44:55", "01");

        assertEquals(1, active.size());
        assertEquals("A100", active.get(0).getOrderNo());
        // The seventh constructor argument, 1000L, is expected back through getStartTime.
        assertEquals(1000L, active.get(0).getStartTime());
    }

    @Test
    public void cardIsWrittenAndReadBack() {
        // The third argument, 5000L, is read back through getBindTime below.
        new CardInfoDao(app).insertCardInfo(new CardInfo("C-9", "卡一", 5000L));

        ArrayList<CardInfo> cards = new CardInfoDao(app).queryAllCardInfo();

        assertEquals(1, cards.size());
        assertEquals("C-9", cards.get(0).getCardId());
        assertEquals("卡一", cards.get(0).getCardName());
        assertEquals(5000L, cards.get(0).getBindTime());
    }
}
