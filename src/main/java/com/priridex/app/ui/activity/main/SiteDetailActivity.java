/*
 * Shows one site's details, loaded either from SiteDetailCache or from the server, and lets the
 * user book it, star it or start navigation to it. initListeners reads the site id from the intent
 * and hides the content. It then chooses the cache or one of two fetch methods by whether the
 * logged-in user has a session id. Each successful fetch stores the result in siteDetail and the
 * cache and calls fillViews, which reveals the content. The store toggle and the map-choice
 * callback read siteDetail, so they depend on a load having completed.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PlaceProEnum;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.util.CallPhoneUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SiteDetailActivity extends BaseActivity implements MapDialog.DialogMapListener {
    /**
     * Set from the site_id_key extra in initListeners. openSubscribe forwards it, while
     * onStoreClick uses siteDetail.site_id instead.
     */
    public String siteId;

    TextView titleTv;

    LinearLayout contentRoot;

    TextView siteNameTv;

    TextView siteAddressTv;

    LinearLayout slowQuickContainer;

    TextView spacePropertyTv;

    RatingBar spaceRatingBar;

    TextView wuyePhoneTv;

    TextView companyPhoneTv;

    Button subscribeBtn;

    ImageView keepIv;

    LinearLayout keepLinear;

    /**
     * Null until a fetch succeeds or the cache holds this id, and fillViews does nothing while it
     * is null.
     */
    private SiteDetail siteDetail;

    /**
     * This variant is used when the logged-in user has a session id, and its answer goes through
     * the same branches as fetchSiteDetailAnonymous.
     */
    private void fetchSiteDetail(final String siteId) {
        MobclickAgent.onEvent(this, "priridex_site_detail");

        showLoadingDialog(0, "");
        HashMap<String, String> param = new HashMap<>();
        param.put("site_id", siteId);
        GLRequestApi.getInstance().getSiteDetailWithSession(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();

                // Code 20 or 21 shows the session-expired dialog, 0 parses and shows the detail,
                // and -1 toasts the server message. Any other code only closes the loading dialog
                // and leaves the content hidden.
                if (response.code == 20 ||
                        response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(SiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(SiteDetail.class);
                    siteDetail = (SiteDetail) response.parsedData;
                    // Caching here lets a later screen opened with read_cache true skip the
                    // request, as long as no other site was cached in between.
                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                    fillViews();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, param);
    }

    /**
     * Same flow as fetchSiteDetail but through getSiteDetail, which takes no session. It is chosen
     * when the session id is empty.
     */
    private void fetchSiteDetailAnonymous(final String siteId) {
        MobclickAgent.onEvent(this, "priridex_site_detail");

        showLoadingDialog(0, "");
        HashMap<String, String> param = new HashMap<>();
        param.put("site_id", siteId);
        GLRequestApi.getInstance().getSiteDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();

                if (response.code == 20 ||
                        response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(SiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(SiteDetail.class);
                    siteDetail = (SiteDetail) response.parsedData;
                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                    fillViews();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, param);
    }

    @Override
    public void initView() {

    }

    /**
     * Offers the map choice only when at least one of the three listed map apps is installed. With
     * none installed, a toast is shown and no dialog opens.
     */
    private void showMapDialog() {
        if (MapDialog.isAppInstalled(this, "com.baidu.BaiduMap") ||
                MapDialog.isAppInstalled(this, "com.tencent.map") ||
                MapDialog.isAppInstalled(this, "com.autonavi.minimap")) {
            MapDialog dialog = MapDialog.newInstance();
            dialog.setMapListener(this);
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, MapDialog.TAG);
        } else {
            showToast(getResources().getString(R.string.no_map_app));
        }
    }

    private void openSubscribe() {
        Intent intentSubscribe = new Intent(this, SiteSubscribeActivity.class);
        intentSubscribe.putExtra("site_id_key", siteId);
        intentSubscribe.putExtra("0", "0");
        startActivity(intentSubscribe);
    }

    /**
     * is_store 0 shows the empty star, and any other value, including 1, shows the filled one.
     */
    private void updateStoreIcon() {
        if (siteDetail.is_store == 0) {
            keepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            keepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    /**
     * Empty name, address, property and phone strings leave whatever text the views already hold
     * rather than blanking them.
     */
    private void fillViews() {
        if (siteDetail != null) {
            contentRoot.setVisibility(View.VISIBLE);
            QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), siteDetail, slowQuickContainer, R.color.gl_main_bg);
            if (!TextUtils.isEmpty(siteDetail.site_name)) {
                siteNameTv.setText(siteDetail.site_name);
            }
            if (!TextUtils.isEmpty(siteDetail.address)) {
                siteAddressTv.setText(siteDetail.address);
            }

            // is_booking values other than 0 and 1 leave the button as initListeners set it from
            // the show_sub_btn extra, while 1 and 0 override that extra.
            if (siteDetail.is_booking == 1) {
                subscribeBtn.setVisibility(View.VISIBLE);
            } else if (siteDetail.is_booking == 0) {
                subscribeBtn.setVisibility(View.GONE);
            }

            // A property code matching one of three PlaceProEnum entries is replaced by that
            // entry's name, and an unmatched code is shown as it came.
            String properties = siteDetail.site_properties;
            if (!TextUtils.isEmpty(properties)) {
                if (properties.equals(PlaceProEnum.Site_Point.getCodeStr())) {
                    properties = PlaceProEnum.Site_Point.getName();
                } else if (properties.equals(PlaceProEnum.Site_Station.getCodeStr())) {
                    properties = PlaceProEnum.Site_Station.getName();
                } else if (properties.equals(PlaceProEnum.Site_Home.getCodeStr())) {
                    properties = PlaceProEnum.Site_Home.getName();
                }
                spacePropertyTv.setText(properties);
            }
            // The rating is fixed at five of five stars and made non-interactive. No value from
            // siteDetail feeds it.
            spaceRatingBar.setNumStars(5);
            spaceRatingBar.setRating(5);
            spaceRatingBar.setEnabled(false);
            updateStoreIcon();

            if (!TextUtils.isEmpty(siteDetail.wuye_tel)) {
                wuyePhoneTv.setText(siteDetail.wuye_tel);
            }
            CallPhoneUtil.removeBotLine(wuyePhoneTv);
            if (!TextUtils.isEmpty(siteDetail.operator_tel)) {
                companyPhoneTv.setText(siteDetail.operator_tel);
            }
            CallPhoneUtil.removeBotLine(companyPhoneTv);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Choice 0 opens GPSNaviActivity with the gd coordinate pair. Choices 1, 2 and 3 pass the
     * address and the baidu, gd or tx pair to MapHelper with that same index. Any other value does
     * nothing.
     */
    @Override
    public void onMapAppSelected(int which) {
        switch (which) {
            case 0:
                Intent intentGPSNavi = new Intent(this, GPSNaviActivity.class);
                //传给导航界面经纬度
                intentGPSNavi.putExtra("stationLat", siteDetail.gd_latitude);
                intentGPSNavi.putExtra("stationLng", siteDetail.gd_longitude);
                startActivity(intentGPSNavi);
                break;
            case 1://百度地图定位
                MapHelper.mapInfo(this, siteDetail.baidu_latitude
                        , siteDetail.baidu_longitude
                        , siteDetail.address, 1);
                break;

            case 2://高德地图定位
                MapHelper.mapInfo(this, siteDetail.gd_latitude, siteDetail.gd_longitude, siteDetail.address, 2);
                break;

            case 3://腾讯地图定位
                MapHelper.mapInfo(this, siteDetail.tx_latitude, siteDetail.tx_longitude, siteDetail.address, 3);
                break;
        }
    }

    /**
     * Sends a star change for the given site. On success, opType "1" sets is_store to 1 and any
     * other value sets it to 0, then the icon is redrawn.
     */
    public void updateStore(String siteId, final String opType) {
        MobclickAgent.onEvent(this, "priridex_site_store_save");

        // The keep button stays unclickable until the request answers, so a second tap cannot send
        // an overlapping change. Both the response and the error listener turn it back on.
        keepLinear.setClickable(false);
        HashMap<String, String> param = new HashMap<>();
        param.put("site_id", siteId);
        param.put("op_type", opType);
        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                keepLinear.setClickable(true);

                if (response.code == 20 ||
                        response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(SiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    showToast(response.message);
                    if (opType.equals("1")) {
                        siteDetail.is_store = 1;
                    } else {
                        siteDetail.is_store = 0;
                    }
                    // Help2Util is flagged as not loaded and notified only after a successful
                    // change. Failures and session errors leave it as it was.
                    Help2Util.getInstance().setLoaded(false);
                    Help2Util.getInstance().notifyDataChanged();
                    updateStoreIcon();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                keepLinear.setClickable(true);

                showVolleyError(error);
            }
        }, param);
    }

    @Override
    public void initListeners() {
        siteId = getIntent().getStringExtra("site_id_key");
        // An empty or absent site_id_key toasts and finishes without loading anything. Otherwise
        // the content stays hidden until fillViews reveals it.
        if (TextUtils.isEmpty(siteId)) {
            showToast("id 不能为空");
            finish();
        } else {
            titleTv.setText("详情");

            // show_sub_btn defaults to true, so callers that omit it see the booking button until
            // a loaded is_booking of 0 hides it.
            if (getIntent().getBooleanExtra("show_sub_btn", true)) {
                subscribeBtn.setVisibility(View.VISIBLE);
            } else {
                subscribeBtn.setVisibility(View.GONE);
            }

            // 内容在数据填充前隐藏
            contentRoot.setVisibility(View.INVISIBLE);

            // The cache keeps only the most recently stored site. If another id was cached since,
            // getSiteDetail returns null, fillViews skips everything and the content stays
            // invisible.
            if (getIntent().getBooleanExtra("read_cache", false)) {
                // 直接从缓存中读取
                siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                fillViews();
            } else {
                // An empty session id routes to the request without a session, and any non-empty
                // one uses the session-bearing request.
                if (TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
                    fetchSiteDetailAnonymous(siteId);
                } else {
                    fetchSiteDetail(siteId);
                }
            }
        }
    }

    void goBack() {
        finish();
    }

    void onSubscribeClick() {
        openSubscribe();
    }

    void onNavigationClick() {
        showMapDialog();
    }

    /**
     * Flips the current star state: is_store 0 sends opType "1", and anything else sends "0".
     * siteDetail must already be loaded.
     */
    void onStoreClick() {
        if (siteDetail.is_store == 0) {
            updateStore(String.valueOf(siteDetail.site_id), "1");
        } else {
            updateStore(String.valueOf(siteDetail.site_id), "0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and fields are bound before the base onCreate runs, so work started
        // there can already reach the bound views.
        setContentView(R.layout.ac_site_detail);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Commands 19204 and 19206 both close the screen, and every other command is only logged.
     */
    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
            default:
                break;
        }

    }
}
