/*
 * Drives the charging-site screens end to end under Robolectric with native graphics, against a
 * stub server started before every test. The helpers act as a user would. tapMap turns a map
 * coordinate into pixels and sends a down/up pair. dialog and tapUntilShown poll through
 * AppHost.runUntil until a fragment is up. byText and firstList walk the view tree depth-first.
 * Most tests begin with mainWithMap, which logs in and waits for the camera to reach zoom 14. They
 * then reach the site card through openCard or the detail activity through openDetail, and assert
 * on views, started intents, the stub server's notes and the WeChat SDK's last request.
 */
package com.priridex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.priridex.app.business.db.HistoryLocationDao;
import com.priridex.app.ui.activity.main.BigImagePagerActivity;
import com.priridex.app.ui.activity.main.ChooseAddressActivity;
import com.priridex.app.ui.activity.main.ErrorCorrectionActivity;
import com.priridex.app.ui.activity.main.GPSNaviActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.NewSiteDetailActivity;
import com.priridex.app.ui.activity.main.SiteImageGridActivity;
import com.priridex.app.ui.activity.siteList.SiteListActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding charging sites: each job from the launcher against stubs/server and stubs/amap. Real bitmaps
 * (the shared thumbnail is a PNG the size WeChat takes), in the same sandbox as StartExample, whose
 * server copy would otherwise hold the port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindSitesJobsTest {
    /**
     * The stub site the card, detail, favourite and navigation tests open. The my-location button
     * is expected to recentre on the same point, which is why the card reads a distance of zero.
     */
    static final LatLng SITE_101 = new LatLng(31.2304, 121.4737);

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the login and site requests each test makes find the stub
        // server listening.
        AppHost.startServer();
    }

    /** Taps the map view where the point shows, as a finger would. */
    static void tapMap(MapView map, LatLng at) {
        // Needs the map to be laid out already; the projection maps the coordinate to pixels
        // inside the map view, which is where the events are dispatched.
        Point p = map.getMap().getProjection().toScreenLocation(at);
        // Both events share the down time t, and the up comes 50 ms later, well short of a long
        // press, so the map reads a plain tap.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The dialog fragment shown under tag, once its view is up. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(final FragmentActivity activity, final String tag) throws Exception {
        // Waits for the view as well as the fragment, because a fragment can be found by tag
        // before its view is created, and callers go straight to getView().
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // Unchecked cast to the caller's T; a wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first view under root showing the text. */
    static View byText(View root, String text) {
        // Pre-order, depth-first, in child order, and root itself is checked first; the match must
        // be the whole text, so a label that only contains it is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, and the callers' performClick then fails with a
        // NullPointerException.
        return null;
    }

    /** Lets the app take the server's answers for a while (the map gives no sign when its markers are in). */
    static void settle() throws Exception {
        // A fixed wall-clock wait of 1.5 s; running it through runUntil keeps the app's queued
        // work moving while the test waits.
        final long end = System.currentTimeMillis() + 1500;
        AppHost.runUntil(() -> System.currentTimeMillis() > end);
    }

    /** The first list under root: the drop-down menu's sort panel. */
    static ListView firstList(View root) {
        // Same walk as byText. The sort panel is the menu's first ListView in child order, so a
        // layout that puts another list earlier would break the sort step.
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Fails with ClassCastException if the id is not a TextView, and with NullPointerException
        // if it is not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen with the map centred on the first location fix and its sites drawn. */
    static MainNewActivity mainWithMap(String mobile) throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn(mobile);
        final MapView map = (MapView) main.findViewById(R.id.map);
        // An exact float compare, so it waits for a camera move that lands on 14f itself; a fix
        // that set another zoom would never end the wait.
        AppHost.runUntil(() -> map.getMap().getCameraPosition().zoom == 14f);
        return main;
    }

    /** Taps the marker at the point (again each half second while the sites are still coming) until the card shows. */
    static void tapUntilShown(MainNewActivity main, LatLng at, String tag) throws Exception {
        // A one-element array so the lambda can update the next tap time; starting at 0 makes the
        // first poll tap at once.
        final long[] next = {0};
        AppHost.runUntil(() -> {
            // Checked before any tap, so no further tap lands once the card fragment is present.
            if (main.getSupportFragmentManager().findFragmentByTag(tag) != null) return true;
            if (System.currentTimeMillis() > next[0]) {
                // Retaps at most every 500 ms; a tap before the markers are drawn hits nothing, so
                // single taps could miss while sites are still loading.
                next[0] = System.currentTimeMillis() + 500;
                tapMap((MapView) main.findViewById(R.id.map), at);
            }
            return false;
        });
    }

    /** Taps site 101's marker and waits for the site card. */
    static Dialog_Site_Detail openCard(MainNewActivity main) throws Exception {
        // tapUntilShown only waits for the fragment to exist; dialog() then waits for its view so
        // the caller can read it.
        tapUntilShown(main, SITE_101, Dialog_Site_Detail.TAG);
        return dialog(main, Dialog_Site_Detail.TAG);
    }

    static NewSiteDetailActivity openDetail(MainNewActivity main) throws Exception {
        // The card's detail button starts the detail activity, and AppHost.follow hands that
        // started activity back.
        openCard(main).getView().findViewById(R.id.detail_btn).performClick();
        final NewSiteDetailActivity detail = AppHost.follow(main);
        // Waits for siteDetail to be filled, so callers can read the loaded header and toggle
        // favourites on real data.
        AppHost.runUntil(() -> detail.siteDetail != null);
        return detail;
    }

    @Test
    public void mapDrawsSitesAndClustersFiltersRecentresAndOpensTheCard() throws Exception {
        final MainNewActivity main = mainWithMap("13900000001");
        final MapView map = (MapView) main.findViewById(R.id.map);
        View card = openCard(main).getView();
        assertEquals("人民广场充电站", text(card, R.id.site_name_tv));
        // Zero distance, because the first location fix and the site are one point.
        assertEquals("距您0.0km", text(card, R.id.distance_to_tv));
        assertTrue(((ViewGroup) card.findViewById(R.id.slow_and_quick_container)).getChildCount() > 0);
        card.findViewById(R.id.detail_close_btn).performClick();

        // Zoomed out, the sites of an area come as one cluster; tapping it zooms in.
        map.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(SITE_101, 11f, 0, 0)));
        settle();
        // The midpoint of the site at (31.2304, 121.4737) and the one at (31.2400, 121.4900),
        // which gives (31.2352, 121.48185). At zoom 11 the two are drawn as one cluster, and this
        // point is where the test expects that cluster marker to be tapped.
        tapMap(map, new LatLng((31.2304 + 31.2400) / 2, (121.4737 + 121.4900) / 2));
        // A zoom above 11 is the only sign the cluster tap took effect.
        AppHost.runUntil(() -> map.getMap().getCameraPosition().zoom > 11f);

        main.findViewById(R.id.sites_filter_container).performClick();
        // The filter is a PopupWindow, not a fragment, so it is reached through the shadow
        // application's latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.quick_sites_btn).performClick();
        // The current-filter label changing is the sign that the quick-site filter was applied.
        AppHost.runUntil(() -> "快速充电点".equals(text(main.getWindow().getDecorView(), R.id.site_current_tv)));

        // Moves the camera well off the site first, so the recentre below is a real camera move.
        // The 1e-6 tolerance then tells the site's point apart from anywhere nearby.
        map.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.0, 121.0), 14f, 0, 0)));
        main.findViewById(R.id.my_location_btn).performClick();
        AppHost.runUntil(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - SITE_101.latitude) < 1e-6);
    }

    static <T> T find(Activity activity, int id) {
        // Unchecked cast; the view type comes from the assignment target, so a mismatch fails at
        // the caller.
        return (T) activity.findViewById(id);
    }

    @Test
    public void addressSearchRecentresTheMapAndKeepsAHistoryUntilCleared() throws Exception {
        final MainNewActivity main = mainWithMap("13900000002");
        main.findViewById(R.id.search_container).performClick();
        ChooseAddressActivity choose = AppHost.follow(main);
        // Typed on while the first search is pending: the list shows the whole text's places.
        ((EditText) find(choose, R.id.address_editText)).setText("上海");
        ((EditText) find(choose, R.id.address_editText)).setText("上海虹桥");
        final ListView results = find(choose, R.id.address_listView);
        // The list stays empty until an answer arrives, so this waits for one before picking.
        AppHost.runUntil(() -> results.getAdapter().getCount() > 0);
        // Picks the first result by position; a null view is enough for the list's item listener.
        results.performItemClick(null, 0, 0);
        // The picker finishes as soon as an item is chosen; the search box and map centre below
        // show the choice carried back to main.
        assertTrue(choose.isFinishing());
        assertEquals("上海虹桥站", text(main.getWindow().getDecorView(), R.id.search_input_edit));
        LatLng centre = ((MapView) find(main, R.id.map)).getMap().getCameraPosition().target;
        // The map centre must equal the chosen place's coordinates from the stub answer, to 1e-6.
        assertEquals(31.1945, centre.latitude, 1e-6);
        assertEquals(121.3203, centre.longitude, 1e-6);

        main.findViewById(R.id.search_container).performClick();
        choose = AppHost.follow(main);
        // Reopening the picker shows the single place picked above as history.
        assertEquals(1, ((ListView) find(choose, R.id.search_lv)).getAdapter().getCount());
        choose.findViewById(R.id.del_all_history).performClick();
        // Clearing history asks first; the right button of the yes/no dialog confirms.
        dialog(choose, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(View.GONE, choose.findViewById(R.id.search_history_ll).getVisibility());
        // The stored history must be gone too, not just the panel hidden.
        assertTrue(new HistoryLocationDao(choose).getHistory().isEmpty());
    }

    @Test
    public void siteListSortsFiltersByAreaOpensARowAndItsButtonsSwitchTheMainTabs() throws Exception {
        final MainNewActivity main = mainWithMap("13900000003");
        main.findViewById(R.id.jump_to_list).performClick();
        final SiteListActivity list = AppHost.follow(main);
        // The pull-to-refresh wrapper holds the real ListView, whose adapter is the site adapter.
        final ListView rows = ((com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView) find(list, R.id.site_list)).getRefreshableView();
        final com.priridex.app.ui.adapters.SiteAdapter sites = (com.priridex.app.ui.adapters.SiteAdapter) rows.getAdapter();
        // The first page holds ten sites.
        AppHost.runUntil(() -> sites.getCount() == 10);
        // A pull-up loads the next page, and the eleventh row must be the stub's extra site.
        WalletJobsTest.pullUp(find(list, R.id.site_list));
        AppHost.runUntil(() -> sites.getCount() == 11 && "静安寺充电站".equals(sites.getSite(10).site_name));

        View menu = list.findViewById(R.id.dropDownMenu);
        byText(menu, "智能排序").performClick();
        ListView sorts = firstList(menu);
        // The third sort option puts that site first, which is what the wait below checks.
        sorts.performItemClick(null, 2, 2);
        AppHost.runUntil(() -> "静安寺充电站".equals(sites.getSite(0).site_name));
        rows.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewSiteDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row's site id travels in the intent extra under the key site_id_key.
        assertEquals("103", opened.getStringExtra("site_id_key"));

        byText(menu, "位置区域").performClick();
        ListView left = find(list, R.id.pop_listview_left);
        // Left list position 1 picks a district, and right list position 1 then narrows the rows
        // to two.
        left.performItemClick(null, 1, 1);
        ListView right = find(list, R.id.pop_listview_right);
        right.performItemClick(null, 1, 1);
        AppHost.runUntil(() -> sites.getCount() == 2);
        // The area tab now shows the chosen district's name, so it is found by that label to
        // reopen it.
        byText(menu, "黄浦区").performClick();
        left.performItemClick(null, 0, 0);
        right.performItemClick(null, 3, 3); // 5km after an area: the radius is the filter
        AppHost.runUntil(() -> sites.getCount() == 10);

        // The combined filter applies only on its OK button; with type_rb1 set, one site remains.
        byText(menu, "综合筛选").performClick();
        menu.findViewById(R.id.type_rb1).performClick();
        menu.findViewById(R.id.ok_btn).performClick();
        AppHost.runUntil(() -> sites.getCount() == 1 && "外滩充电点".equals(sites.getSite(0).site_name));

        list.findViewById(R.id.contacts_layout_new).performClick();
        // Hands the list activity's result back to main, which then shows root_container2.
        AppHost.returnResult(main, list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.root_container2).getVisibility());
    }

    @Test
    public void siteDetailShowsHeaderTabsPilesCallsAndPhotos() throws Exception {
        MainNewActivity main = mainWithMap("13900000004");
        final NewSiteDetailActivity detail = openDetail(main);
        assertEquals("人民广场充电站", text(detail.getWindow().getDecorView(), R.id.company_name_tv));
        assertEquals("00:00-24:00", text(detail.getWindow().getDecorView(), R.id.open_time_tv));
        // The parking fee fills in later than the name and hours, so it is waited for instead of
        // asserted at once.
        AppHost.runUntil(() -> "10.0".equals(text(detail.getWindow().getDecorView(), R.id.parking_money_tv)));
        ViewPager tabs = find(detail, R.id.vp_site_detail);
        tabs.setCurrentItem(1);
        final ListView piles = (ListView) ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1)
                .getView().findViewById(R.id.swipe_target);
        // The piles come from the server, so the wait ends when all four stub piles are listed.
        AppHost.runUntil(() -> piles.getAdapter().getCount() == 4);
        // Builds the first row through the adapter to read its status view.
        assertEquals("空闲", text(piles.getAdapter().getView(0, null, piles), R.id.tv_pile_detail_seat_status));
        tabs.setCurrentItem(2);
        assertNotNull(((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView());

        detail.findViewById(R.id.phone_container).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number, so no call permission is needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63210001", dial.getDataString());

        detail.findViewById(R.id.site_detail_iv).performClick();
        SiteImageGridActivity grid = AppHost.follow(detail);
        android.widget.GridView photos = find(grid, R.id.gv_site_image);
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the second photo opens the pager on index 1 of the same two photos.
        photos.performItemClick(null, 1, 1);
        BigImagePagerActivity big = AppHost.follow(grid);
        ViewPager pager = find(big, R.id.big_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void favouritesStarFromDetailAndCardListInTheTabAndUnstarRemoves() throws Exception {
        final MainNewActivity main = mainWithMap("13900000005");
        final NewSiteDetailActivity detail = openDetail(main);
        detail.findViewById(R.id.right_rl2).performClick();
        // The star is sent to the server; is_store turning to 1 is the sign the answer was taken.
        AppHost.runUntil(() -> detail.siteDetail.is_store == 1);
        detail.finish();

        main.findViewById(R.id.second_image).performClick();
        final ListView kept = ((com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView) find(main, R.id.keep_list_view)).getRefreshableView();
        // The favourites tab loads from the server, and the one row is the site starred above.
        AppHost.runUntil(() -> kept.getAdapter().getCount() == 1);
        kept.performItemClick(null, 0, 0);
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("site_id_key"));

        main.findViewById(R.id.first_image).performClick();
        View card = openCard(main).getView();
        card.findViewById(R.id.keep_btn).performClick();
        // The keep button is clickable again once the unstar request has been answered.
        AppHost.runUntil(() -> card.findViewById(R.id.keep_btn).isClickable());
        main.findViewById(R.id.second_image).performClick();
        AppHost.runUntil(() -> kept.getAdapter().getCount() == 0);
    }

    @Test
    public void sharingASiteAndTheAppSendsTheServersPageToWeChat() throws Exception {
        MainNewActivity main = mainWithMap("13900000006");
        NewSiteDetailActivity detail = openDetail(main);
        // lastReq is static, so it is cleared first; otherwise a request from an earlier step or
        // test would satisfy the wait.
        WXAPIFactory.lastReq = null;
        detail.findViewById(R.id.right_rl).performClick();
        dialog(detail, ShareDialog.TAG).getView().findViewById(R.id.dialog_share_wx).performClick();
        AppHost.runUntil(() -> WXAPIFactory.lastReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("推荐一个充电站：人民广场充电站", req.message.title);
        // The shared link points at the stub server's site detail page for site 101.
        assertEquals("http://127.0.0.1:8089/getSiteDetail?site_id=101", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // In the WeChat SDK, scene 0 sends to a chat and scene 1, asserted below for the app
        // share, posts to the timeline.
        assertEquals(0, req.scene);
        detail.finish();

        WXAPIFactory.lastReq = null;
        main.findViewById(R.id.fourth_image).performClick();
        main.findViewById(R.id.user_share_container).performClick();
        dialog(main, ShareDialog.TAG).getView().findViewById(R.id.dialog_share_wx_zone).performClick();
        AppHost.runUntil(() -> WXAPIFactory.lastReq != null);
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("一起来用充电App找桩充电", req.message.title);
        assertEquals(1, req.scene);
    }

    @Test
    public void errorReportSendsItsKindAndCommentToTheServer() throws Exception {
        ErrorCorrectionActivity report = openReport();
        // Picks the second kind, which the stub server records as type 2 together with the site id
        // and the typed text.
        report.findViewById(R.id.erroe2_radio).performClick();
        ((EditText) find(report, R.id.feedback_et)).setText("地址写错了");
        report.findViewById(R.id.submit_btn).performClick();
        // Submission ends by finishing the report screen, so the server note is read only after
        // that.
        AppHost.runUntil(report::isFinishing);
        assertEquals("correct 101 type 2: 地址写错了", StubServer.lastNote());
    }

    @Test
    public void anEmptyErrorReportIsRefused() throws Exception {
        ErrorCorrectionActivity report = openReport();
        report.findViewById(R.id.submit_btn).performClick();
        // With no kind chosen and no text, the app refuses with a toast, keeps the screen, and
        // sends nothing.
        assertEquals("提交内容不能为空,请重新选择或填写", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertNull(StubServer.lastNote());
    }

    ErrorCorrectionActivity openReport() throws Exception {
        // Each call logs in afresh and walks main, card and detail to the report screen.
        NewSiteDetailActivity detail = openDetail(mainWithMap("13900000007"));
        detail.findViewById(R.id.error_correction_ll).performClick();
        return AppHost.follow(detail);
    }

    @Test
    public void navigationOffersInstalledMapAppsAndOpensInAppNavigationToTheSite() throws Exception {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Only packages installed in the shadow package manager count as map apps, so the chooser
        // is built from these two.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        MainNewActivity main = mainWithMap("13900000008");
        Dialog_Site_Detail card = openCard(main);
        card.getView().findViewById(R.id.daohang_container).performClick();
        View chooser = dialog(main, MapDialog.TAG).getView();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.dialog_map_baidu).getVisibility());
        // The third option stays hidden because no matching app was installed.
        assertEquals(View.GONE, chooser.findViewById(R.id.dialog_map_tencent).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.dialog_map_gaode).getVisibility());
        chooser.findViewById(R.id.dialog_map_baidu).performClick();
        Intent bd = shadowOf(main).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", bd.getPackage());
        // The coordinates in this URI differ from SITE_101, so the test pins the exact values the
        // app sends.
        assertTrue(bd.getDataString(), bd.getDataString().contains("latlng:31.236335,121.480237"));
        // Waits for the chooser to close; otherwise dialog() below could return the old fragment
        // under the same tag.
        AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MapDialog.TAG) == null);
        card.getView().findViewById(R.id.daohang_container).performClick();
        chooser = dialog(main, MapDialog.TAG).getView();
        chooser.findViewById(R.id.dialog_map_voice).performClick();
        GPSNaviActivity navi = AppHost.follow(main);
        // In-app navigation gets the site's own coordinates as extras, and its distance reads
        // zero.
        assertEquals(31.2304, navi.getIntent().getDoubleExtra("stationLat", 0), 1e-9);
        assertEquals(121.4737, navi.getIntent().getDoubleExtra("stationLng", 0), 1e-9);
        AppHost.runUntil(() -> "距电站0.00km".equals(text(navi.getWindow().getDecorView(), R.id.gps_distance_tv)));
    }
}
