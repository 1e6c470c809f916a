/*
 * Shows one site's details, looked up by the id in the launching intent: a header with picture,
 * name, opening hours, distance and address, above a three-tab pager of fragments. The detail
 * comes either from SiteDetailCache or from a network request. A successful request stores it in
 * siteDetail, notifies the registered OnSiteDetailLoadListeners, caches it and redraws the header.
 * Header taps all go through onClick, which opens favourite toggling, sharing, the map chooser,
 * the dialer, error correction and subscription; favourite and share first require a session_id.
 * Views come partly from ButterKnife injection and partly from initView, and the EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.ui.fragments.SiteDetailAFragment;
import com.priridex.app.ui.fragments.SiteDetailBFragment;
import com.priridex.app.ui.fragments.SiteDetailCFragment;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.StringUtil;
import com.priridex.app.util.shareHelper.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSiteDetailActivity extends BaseActivity implements View.OnClickListener, MapDialog.DialogMapListener,ShareDialog.DialogShareListener{

    /**
     * These four are filled by the ButterKnife injector rather than by initView, which is why they
     * are not private. Injection must happen before anything reads them.
     */
    protected RelativeLayout rlRight;
    protected ImageView ivRight;
    protected SlidingTabLayout slidingTabLayout;
    protected ViewPager vpSiteDetail;
    private ImageView siteDetailIv;
    private ImageView keepIv;
    private TextView companyNameTv;
    private TextView openTimeTv;
    private TextView distanceTv;
    private TextView companyAddressTv;
    private TextView startSubscribeTv;
    private TextView middleText;
    private LinearLayout navigationContainer;
    private APIShare apiShare;
    private LinearLayout keepLl;
    private LinearLayout phoneContainer;
    private LinearLayout errorCorrectionLl;
    private LinearLayout startSubscribeLl;
    private RelativeLayout detailRootContent;
    /**
     * Receivers of each successful network load, called in the order they were added.
     */
    protected List<OnSiteDetailLoadListener> onSiteDetailLoadListeners = new ArrayList<>();
    /**
     * Indexed by pager position by both the adapter and the tab strip, so it must keep the same
     * length and order as fragments.
     */
    private String[] tabTitles = {"详情","设备列表","评论"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Null until a load or a cache read succeeds. The click handlers and map callbacks use it
     * directly, so they expect it to be loaded by the time the user taps.
     */
    public SiteDetail siteDetail;
    /**
     * Read from the site_id_key extra in initListeners, then reused for the share request, error
     * correction and subscription.
     */
    public String siteId;

    /**
     * Serves the prebuilt fragments list as pages and tabTitles as their titles; it keeps no state
     * of its own.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Listeners added here fire only on the network paths, not when initListeners takes the detail
     * from the cache.
     */
    public void addOnSiteDetailLoadListener(OnSiteDetailLoadListener listener) {
        onSiteDetailLoadListeners.add(listener);
    }

    /**
     * 加载站点详情数据
     */
    private void loadSiteDetail(final String siteId) {
        // Posts site_id and handles the reply. The loading dialog is dismissed on every outcome;
        // codes 20 or 21 open the session-expired dialog, 0 is success and -1 shows the server
        // message. Any other code is dropped with no feedback.
        MobclickAgent.onEvent(this, "priridex_site_detail");
        showLoadingDialog(0, "");
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("site_id", siteId);
        GLRequestApi.getInstance().getSiteDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                NewSiteDetailActivity.this.dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(NewSiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    // Success runs parse, assign siteDetail, notify listeners, cache under siteId,
                    // then redraw, so listeners receive the detail before the header shows it.
                    response.parseData(SiteDetail.class);
                    siteDetail = (SiteDetail) response.parsedData;
                    if (onSiteDetailLoadListeners != null) {
                        for (OnSiteDetailLoadListener listener : onSiteDetailLoadListeners) {
                            listener.onSiteDetailLoaded(siteDetail);
                        }
                    }
                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                    updateViews();
                } else if (response.code == -1) {
                    NewSiteDetailActivity.this.showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NewSiteDetailActivity.this.dismissLoadingDialog();
                NewSiteDetailActivity.this.showVolleyError(error);
            }
        }, postParams);
    }

    /**
     * Same flow and response handling as loadSiteDetail, but the request goes through
     * getSiteDetailWithSession. initListeners picks this one when the login user has a non-empty
     * session_id.
     */
    private void loadSiteDetailAsGuest(final String siteId) {
        MobclickAgent.onEvent(this, "priridex_site_detail");
        showLoadingDialog(0, "");
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("site_id", siteId);
        GLRequestApi.getInstance().getSiteDetailWithSession(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                NewSiteDetailActivity.this.dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(NewSiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(SiteDetail.class);
                    siteDetail = (SiteDetail) response.parsedData;
                    if (onSiteDetailLoadListeners != null) {
                        for (OnSiteDetailLoadListener listener : onSiteDetailLoadListeners) {
                            listener.onSiteDetailLoaded(siteDetail);
                        }
                    }
                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                    updateViews();
                } else if (response.code == -1) {
                    NewSiteDetailActivity.this.showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NewSiteDetailActivity.this.dismissLoadingDialog();
                NewSiteDetailActivity.this.showVolleyError(error);
            }
        }, postParams);
    }

    /**
     * Redraws the header from siteDetail and does nothing while it is null, which leaves
     * detailRootContent hidden. An empty name or opening hours gets placeholder text; an empty
     * picture URL or address leaves that view as it was.
     */
    private void updateViews(){
        if (siteDetail != null) {
            detailRootContent.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(siteDetail.site_pic_url)) ImageLoader.getInstance().displayImage(siteDetail.site_pic_url, siteDetailIv);
            if (!StringUtil.isEmpty(siteDetail.site_name)) companyNameTv.setText(siteDetail.site_name);
            else companyNameTv.setText("站点名称未知");

            openTimeTv.setText(TextUtils.isEmpty(siteDetail.opening_hours) ? "未知" : siteDetail.opening_hours);
            // The straight-line distance in metres from the site's gd coordinates to PileFilter's
            // located position is turned into kilometres with two decimals. For example, 12345.6 m
            // gives 12.3456, times 100 is 1234.56, which rounds to 1235 and divides back to 12.35.
            String distance = String.valueOf(Math.round(AMapUtils.calculateLineDistance(new LatLng(siteDetail.gd_latitude, siteDetail.gd_longitude),
                    new LatLng(PileFilter.getInstance().getLocatedLatitude(), PileFilter.getInstance().getLocatedLongitude())) / 1000.f*100)/100.f);
            distanceTv.setText(distance + "公里");
            if (!StringUtil.isEmpty(siteDetail.address)) companyAddressTv.setText(siteDetail.address);
            // The subscribe button is enabled only when the show_sub_btn extra (default true)
            // holds and is_booking is 1. is_booking 0, or a false extra, greys and disables it;
            // any other is_booking value leaves the button as it was.
            if (getIntent().getBooleanExtra("show_sub_btn", true)) {
                if (siteDetail.is_booking == 1) {
                    startSubscribeTv.setBackgroundColor(getResources().getColor(R.color.red));
                    startSubscribeTv.setEnabled(true);
                } else if (siteDetail.is_booking == 0) {
                    startSubscribeTv.setBackgroundColor(getResources().getColor(R.color.grey));
                    startSubscribeTv.setEnabled(false);
                }
            } else {
                startSubscribeTv.setBackgroundColor(getResources().getColor(R.color.grey));
                startSubscribeTv.setEnabled(false);
            }
            updateStoreIcon();
        }
    }
    /**
     * Chooses the favourite icon from is_store: 0 gives the plain icon, any other value the filled
     * one. siteDetail must be non-null here.
     */
    private void updateStoreIcon(){
        if (siteDetail.is_store == 0) rightIv2.setBackgroundResource(R.drawable.shoucang);
        else rightIv2.setBackgroundResource(R.drawable.shoucang_on);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and ButterKnife injects before super.onCreate, so the injected pager,
        // tab strip and right-button fields exist before any later code reads them.
        setContentView(R.layout.ac_new_site_detail);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // middleText is assigned only in initView, so this line depends on initView having already
        // run.
        middleText.setText("站点详情");
        EventBus.getDefault().register(this);
        initStatusBar();
    }
    @Override
    public void initView() {
        // These header views are looked up by hand, unlike the four injected fields, and each id
        // must exist in ac_new_site_detail.
        navigationContainer = (LinearLayout) findViewById(R.id.navigation_container);
        phoneContainer = (LinearLayout) findViewById(R.id.phone_container);
        middleText = (TextView) findViewById(R.id.middle_text);
        rightIv2 = (ImageView) findViewById(R.id.right_iv2);
        rightRl2 = (RelativeLayout) findViewById(R.id.right_rl2);
        detailRootContent = (RelativeLayout) findViewById(R.id.detail_root_content);
        siteDetailIv = (ImageView) findViewById(R.id.site_detail_iv);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        keepIv = (ImageView) findViewById(R.id.keep_iv);
        keepLl = (LinearLayout) findViewById(R.id.keep_ll);
        openTimeTv = (TextView) findViewById(R.id.open_time_tv);
        distanceTv = (TextView) findViewById(R.id.distance_tv);
        companyAddressTv = (TextView) findViewById(R.id.company_address_tv);
        errorCorrectionLl = (LinearLayout) findViewById(R.id.error_correction_ll);
        startSubscribeTv = (TextView) findViewById(R.id.start_subscribe_tv);
        startSubscribeLl = (LinearLayout) findViewById(R.id.start_subscribe_ll);

        // Fragment order must match tabTitles, because the adapter and the tab strip both use the
        // position as the index.
        fragments.add(new SiteDetailAFragment());
        fragments.add(new SiteDetailBFragment());
        fragments.add(new SiteDetailCFragment());
        vpSiteDetail.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(vpSiteDetail, tabTitles);
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.button_share);
        rightRl2.setVisibility(View.VISIBLE);
        rightIv2.setVisibility(View.VISIBLE);
        // Tapping the header picture opens the image grid only once siteDetail and its
        // site_pic_urls are present; before that the tap is ignored.
        siteDetailIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (siteDetail != null && siteDetail.site_pic_urls != null) {
                    SiteImageGridActivity.start(NewSiteDetailActivity.this, siteDetail.site_pic_urls);
                }
            }
        });
    }
    @Override
    public void initData() {
        // All six header targets share this activity's onClick, which dispatches by view id.
        navigationContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        errorCorrectionLl.setOnClickListener(this);
        startSubscribeTv.setOnClickListener(this);
        rightRl2.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // The content stays hidden until updateViews finds a detail, and a missing site id
        // finishes the activity. With read_cache true the detail comes from SiteDetailCache
        // without a request, and a null result keeps the screen hidden. Otherwise the login user's
        // session_id decides which request is sent.
        detailRootContent.setVisibility(View.GONE);
        siteId = getIntent().getStringExtra("site_id_key");
        if (TextUtils.isEmpty(siteId)) {
            showToast("id 不能为空");
            finish();
        } else {
            if (getIntent().getBooleanExtra("read_cache", false)) {
                siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                updateViews();
            } else {
                if (TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
                    loadSiteDetail(siteId);
                } else {
                    loadSiteDetailAsGuest(siteId);
                }
            }
        }
    }

    public interface OnSiteDetailLoadListener {
        void onSiteDetailLoaded(SiteDetail siteDetail);
    }

    /**
     * Package-private so the injector in the same package can call it from the left button.
     */
    void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Favourite toggling needs a session_id; without one the login dialog appears. The request
        // asks for the opposite of the current state: is_store 0 sends op_type "1", any other
        // value sends "0". A tap before the detail loads is ignored.
        if (v.getId() == R.id.right_rl2) {
            if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
                if (siteDetail == null) return;
                if(siteDetail.is_store == 0) toggleStore(String.valueOf(siteDetail.site_id),"1");
                else toggleStore(String.valueOf(siteDetail.site_id),"0");
            } else showLoginDialog();
        } else if (v.getId() == R.id.navigation_container) {
            showMapChooser();
        } else if (v.getId() == R.id.phone_container) {//电话
            // A non-empty operator_tel opens the dialer pre-filled through a tel: URI without
            // placing the call; an empty one shows a toast.
            if (!"".equals(siteDetail.operator_tel)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + siteDetail.operator_tel));
                startActivity(intent);
            } else {
                showToast("该站点暂无客服电话!");
            }
        }
        else if (v.getId() == R.id.right_rl){
            // Sharing also requires a session_id. The share dialog opens only after loadShareInfo
            // gets a successful reply.
            if (TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) showLoginDialog();
            else loadShareInfo();
        }else if (v.getId() == R.id.error_correction_ll) {
            // Passes the site's name and phone from the loaded detail, plus siteId, to the
            // error-correction screen.
            Intent intent = new Intent(this, ErrorCorrectionActivity.class);
            intent.putExtra("site_name", siteDetail.site_name);
            intent.putExtra("site_id", siteId);
            intent.putExtra("tel", siteDetail.operator_tel);
            startActivity(intent);

        }
        else if (v.getId() == R.id.start_subscribe_tv) {
                // Passes siteId under the same site_id_key extra that this activity itself reads,
                // along with a fixed "0" extra.
                Intent intent=new Intent(this,SiteSubscribeActivity.class);
                intent.putExtra("site_id_key",siteId);
                intent.putExtra("0","0");
                startActivity(intent);
        }
    }

    /**
     * Builds a yes/no dialog whose right button opens LoginActivity; the left button only closes
     * it. The dialog is not shown once the activity is finishing.
     */
    private void showLoginDialog() {
        Bundle args = new Bundle();
        args.putString("titleText", "提示");
        args.putString("leftText", "取消");
        args.putString("rightText", "确定");
        args.putString("content", "请登录后使用此功能");
        Dialog_Yes_No dialog_login = Dialog_Yes_No.newInstance(args);
        dialog_login.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(NewSiteDetailActivity.this, LoginActivity.class);
                startActivity(loginIntent);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog_login, Dialog_Yes_No.TAG);
        }
    }


    private void showMapChooser() {
        // The chooser opens if at least one of the three listed map packages is installed;
        // otherwise a toast says no map app is available.
        if (MapDialog.isAppInstalled(this, "com.baidu.BaiduMap") || MapDialog.isAppInstalled(this, "com.tencent.map") || MapDialog.isAppInstalled(this, "com.autonavi.minimap")) {
            MapDialog mapDialog = MapDialog.newInstance();
            mapDialog.setMapListener(this);
            DialogFactory.showDialogFragment(this.getSupportFragmentManager(), mapDialog, MapDialog.TAG);
        } else {
            showToast(getResources().getString(R.string.no_map_app));
        }
    }

    @Override
    public void onMapAppSelected(int position) {
        // Position 0 starts in-app navigation with the gd coordinates. Positions 1, 2 and 3 hand
        // the baidu, gd or tx coordinate pair, with the address, to MapHelper under the same
        // number. Any other position does nothing.
        switch (position) {
            case 0:
                Intent intent=new Intent(NewSiteDetailActivity.this,GPSNaviActivity.class);
                intent.putExtra("stationLat",siteDetail.gd_latitude);
                intent.putExtra("stationLng",siteDetail.gd_longitude);
                startActivity(intent);
                break;
            case 1:
                MapHelper.mapInfo(this, siteDetail.baidu_latitude, siteDetail.baidu_longitude, siteDetail.address, 1);
                break;
            case 2:
                MapHelper.mapInfo(this, siteDetail.gd_latitude, siteDetail.gd_longitude, siteDetail.address, 2);
                break;
            case 3:
                MapHelper.mapInfo(this, siteDetail.tx_latitude, siteDetail.tx_longitude, siteDetail.address, 3);
                break;
        }
    }

    /**
     * rightRl2 is unclickable until either callback runs. On success the local is_store is set to
     * match opType, so the icon updates without a reload.
     */
    public void toggleStore(String siteId, final String opType) {
        MobclickAgent.onEvent(this, "priridex_site_store_save");
        rightRl2.setClickable(false);
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("site_id", siteId);
        postParams.put("op_type", opType);
        // A success also posts event 19403 with the new state (1 or 0) as its argument. It then
        // marks Help2Util unloaded, refreshes it and redraws the icon. Codes 20, 21 and -1 are
        // handled as in the detail loads.
        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                rightRl2.setClickable(true);
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(NewSiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    showToast(response.message);
                    if (opType.equals("1")) {
                        siteDetail.is_store = 1;
                        EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19403, 1));
                    } else {
                        siteDetail.is_store = 0;
                        EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19403, 0));
                    }
                    Help2Util.getInstance().setLoaded(false);
                    Help2Util.getInstance().refresh();
                    updateStoreIcon();
                } else if (response.code == -1) {
                    showToast(response.message);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rightRl2.setClickable(true);
                showVolleyError(error);
            }
        }, postParams);
    }


    /**
     * Assigned in initView like the other header views; rightRl2 is the favourite button and
     * rightIv2 shows its icon.
     */
    private RelativeLayout rightRl2;
    private ImageView rightIv2;

    /**
     * Unlike the detail loads, this request shows no loading dialog. apiShare is parsed before
     * showShareDialog is called, so the share callback reads this reply.
     */
    private void loadShareInfo() {
        MobclickAgent.onEvent(this, "site_share");
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("site_id", siteId);
        GLRequestApi.getInstance().shareSite(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(NewSiteDetailActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIShare.class);
                    apiShare = (APIShare) response.parsedData;
                    showShareDialog();
                } else if (response.code == -1) {
                    NewSiteDetailActivity.this.showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NewSiteDetailActivity.this.showVolleyError(error);
            }
        }, postParams);
    }

    private void showShareDialog() {
        ShareDialog shareDialog = ShareDialog.newInstance();
        shareDialog.setShareListener(this);
        DialogFactory.showDialogFragment(this.getSupportFragmentManager(), shareDialog, ShareDialog.TAG);
    }

    @Override
    public void onShareTargetSelected(int position) {
        // Only positions 1 and 2 share, passing the position as the string argument to
        // getShareData; any other selection does nothing.
        switch (position) {
            case 2:
                ShareHelper.shareInfo(this, ShareHelper.getShareData(apiShare,"2"));
                break;
            case 1:
                ShareHelper.shareInfo(this, ShareHelper.getShareData(apiShare,"1"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        // Events 19204 and 19206 both close this screen; any other command is only logged.
        DLog.e(TAG, event.toString());
        switch (event.command) {
            case 19204:
                this.finish();
                break;
            case 19206:
                this.finish();

        }
    }
}
