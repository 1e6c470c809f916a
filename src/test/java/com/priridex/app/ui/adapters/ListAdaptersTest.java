/*
 * Checks how CouponAdapter and SearchHistoryAdapter hold their rows. page builds coupon lists from
 * names, and rowText renders one row through getView and reads the text of a chosen TextView from
 * it.
 */
package com.priridex.app.ui.adapters;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.business.db.HistoryLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ArrayList<Coupon> page(String... names) {
        ArrayList<Coupon> coupons = new ArrayList<Coupon>();
        for (String name : names) {
            Coupon coupon = new Coupon();
            coupon.coupon_name = name;
            coupon.money = 5;
            coupons.add(coupon);
        }
        return coupons;
    }

    private static String rowText(android.widget.BaseAdapter adapter, int position, int id) {
        // Passing null as the convertView makes the adapter inflate a new row on every call.
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponRefreshReplacesRowsAndLoadMoreAppends() {
        CouponAdapter adapter = new CouponAdapter(app);
        adapter.setData(page("a", "b"));
        // Two rows from setData plus one from addData give three, with the appended "c" at
        // position 2.
        adapter.addData(page("c"));
        assertEquals(3, adapter.getCount());
        assertEquals("c", rowText(adapter, 2, R.id.coupon_item_name));

        // setData replaces rather than appends, so the count drops from three to one.
        adapter.setData(page("d"));
        assertEquals(1, adapter.getCount());
        assertEquals("d", rowText(adapter, 0, R.id.coupon_item_name));
    }

    @Test
    public void searchHistoryShowsTheCallersListAsItChanges() {
        ArrayList<HistoryLocation> history = new ArrayList<HistoryLocation>(Arrays.asList(
                new HistoryLocation("人民广场", 31.23, 121.47, "上海")));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(app, history);
        assertEquals("人民广场", rowText(adapter, 0, R.id.search_history_item_name));

        // Clearing the caller's list also empties the adapter, which shows the adapter reads the
        // very list object it was given.
        history.clear();
        assertEquals(0, adapter.getCount());
    }
}
