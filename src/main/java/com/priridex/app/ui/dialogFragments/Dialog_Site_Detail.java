/*
 * Shows a dialog for one site with its name, address, distance, keep star and slow/quick details,
 * using the SiteDetail that SiteDetailCache holds for the site_id argument. onCreateView inflates
 * the layout and injects the views. onViewCreated fills them, wires the listeners and registers
 * with EventBus, and onDestroy unregisters. The keep button sends a saveSiteStore request and, on
 * success, writes is_store on the cached SiteDetail and redraws the star; GLEvent posts can also
 * change the star. The navigation row opens MapDialog and gets the choice back through
 * onMapAppSelected, while the detail and subscribe buttons pass the site id to the host
 * MainNewActivity.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.activity.main.GPSNaviActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.SiteDetailCache;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.QuickAndSlowUtil;
import com.priridex.app.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class Dialog_Site_Detail extends BaseDialogFragment implements View.OnClickListener, MapDialog.DialogMapListener {

    public static final String TAG = Dialog_Site_Detail.class.getSimpleName();

    /**
     * The generated injector assigns these fields, so they are package-private; they hold views
     * only between inject and reset.
     */
    RelativeLayout detailRoot;
    LinearLayout bottomContainer;
    LinearLayout daoHangContainer;
    TextView distanceTv;
    RelativeLayout detailClose;
    TextView siteNameTv;
    TextView siteAddressTv;
    Button detailBtn;
    LinearLayout keepBtn;
    ImageView keepIv;
    LinearLayout slowAndQuickContainer;
    Button subscribeBtn;

    /**
     * siteDetail is the cached entry for siteId. updateKeepState and onEvent write is_store on it
     * and updateStarIcon reads it, so it must be non-null before any of them run.
     */
    private SiteDetail siteDetail;
    private String siteId;
    private String distance;
    /**
     * A value of 1 shows the subscribe button and 0 hides it; any other value leaves the
     * visibility the layout gives it.
     */
    private int isBooking;

    public Dialog_Site_Detail() {
    }

    /**
     * The bundle must hold site_id and may hold distance as a String and is_booking as an int;
     * onViewCreated reads all three.
     */
    public static Dialog_Site_Detail newInstance(Bundle arg) {
        Dialog_Site_Detail instance = new Dialog_Site_Detail();
        instance.setArguments(arg);
        return instance;
    }

    /**
     * The chooser opens only when at least one of the three map packages is installed, otherwise a
     * short toast is shown. This dialog registers as the chooser's listener, so the selection
     * comes back to onMapAppSelected.
     */
    private void showMapDialog() {
        if ((MapDialog.isAppInstalled(getActivity(), "com.baidu.BaiduMap") ||
                MapDialog.isAppInstalled(getActivity(), "com.tencent.map") ||
                MapDialog.isAppInstalled(getActivity(), "com.autonavi.minimap"))) {
            MapDialog dialog = MapDialog.newInstance();
            dialog.setMapListener(this);
            DialogFactory.showDialogFragment(getActivity().getSupportFragmentManager(), dialog, MapDialog.TAG);

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_map_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An is_store of 0 shows the off star; any other value shows the on star.
     */
    private void updateStarIcon() {
        if (siteDetail.is_store == 0) {
            keepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            keepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    /**
     * The confirm button opens LoginActivity. No left listener is set, so cancel only closes the
     * prompt. The prompt is skipped while the host activity is finishing.
     */
    private void showLoginDialog() {

        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "确定");
        bundle.putString("content", "请登录后使用此功能");

        Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(bundle);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        if(!getActivity().isFinishing()) {
            DialogFactory.showDialogFragment(getActivity().getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
        }
    }

    @Override
    public void onMapAppSelected(int type) {
        // type uses the DialogMapListener codes. Voice navigation uses the gd_* coordinates of this
        // map; codes 1 to 3 each use their own coordinate pair.
        switch (type) {
            case 0:  //voice
                Intent intent = new Intent(getActivity(), GPSNaviActivity.class);
                intent.putExtra("stationLat", siteDetail.gd_latitude);
                intent.putExtra("stationLng", siteDetail.gd_longitude);
                getActivity().startActivity(intent);
                break;
            case 1: //baidu
                MapHelper.mapInfo(getActivity(), siteDetail.baidu_latitude, siteDetail.baidu_longitude, siteDetail.address, 1);
                break;
            case 2: //gaode
                MapHelper.mapInfo(getActivity(), siteDetail.gd_latitude, siteDetail.gd_longitude, siteDetail.address, 2);
                break;
            case 3: //tencent
                MapHelper.mapInfo(getActivity(), siteDetail.tx_latitude, siteDetail.tx_longitude, siteDetail.address, 3);
                break;
        }
    }

    /**
     * opType "1" keeps the site and "0" removes it. keepBtn stays unclickable until a response or
     * an error arrives, so a second tap cannot send a duplicate request. Example: tapping a site
     * whose cached is_store is 0 sends op_type 1, and on code 0 the cached is_store becomes 1 and
     * the star turns on.
     */
    public void updateKeepState(String siteId, final String opType) {
        MobclickAgent.onEvent(getActivity(), "priridex_site_store_save");
        keepBtn.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("op_type", opType);
        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData result) {
                keepBtn.setClickable(true);

                // Codes 20 and 21 open the session-expired dialog, 0 is success and -1 shows the
                // server message; any other code only re-enables the button. The getActivity
                // checks cover a reply that arrives after the dialog has been detached.
                if (result.code == 20 || result.code == 21) {
                    if (getActivity() != null) SettingsActivity.showSessionExpiredDialog(getActivity(), result.message);
                } else if (result.code == 0) {
                    if (getActivity() != null) ((MainNewActivity) getActivity()).showToast(result.message);
                    if (opType.equals("1")) {
                        // Writes is_store on the cached entry and then reads that entry back into
                        // siteDetail, so this dialog and other readers of the cache see the same
                        // value.
                        SiteDetailCache.getInstance().getSiteDetail(Dialog_Site_Detail.this.siteId).is_store = 1;
                        siteDetail = SiteDetailCache.getInstance().getSiteDetail(Dialog_Site_Detail.this.siteId);
                    } else {
                        SiteDetailCache.getInstance().getSiteDetail(Dialog_Site_Detail.this.siteId).is_store = 0;
                        siteDetail = SiteDetailCache.getInstance().getSiteDetail(Dialog_Site_Detail.this.siteId);
                    }
                    updateStarIcon();

                    Help2Util.getInstance().notifyKeepChanged();

                } else if (result.code == -1) {
                    if (getActivity() != null) ((MainNewActivity) getActivity()).showToast(result.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The button is re-enabled on failure too, otherwise a network error would lock it
                // for the rest of the dialog's life.
                keepBtn.setClickable(true);
                if (getActivity() != null) ((MainNewActivity) getActivity()).showVolleyError(volleyError);
            }
        }, params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keep_btn:
                // A non-empty session_id counts as logged in; without one, no request is sent and
                // the login prompt is shown.
                if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) { //已经登录
                    SiteDetail detail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                    // The cached is_store picks the request: 0 sends op_type "1", any other value
                    // sends "0".
                    if (detail.is_store == 0) { //save
                        updateKeepState(siteId, "1");

                    } else { //cancel save
                        updateKeepState(siteId, "0");
                    }

                } else {
                    showLoginDialog();
                }

                break;

            // This and the subscribe case cast the host to MainNewActivity, so the dialog must be
            // shown from that activity.
            case R.id.detail_btn:
                ((MainNewActivity) getActivity()).openSiteDetail(siteId);
                break;

            case R.id.subscribe_btn:
                ((MainNewActivity) getActivity()).openSiteSubscribe(siteId);
                break;

            case R.id.detail_close_btn:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated into the base class's container and the views are injected
        // from there. The base view is the one returned.
        View ret = inflater.inflate(R.layout.dialog_site_detail, this.container, true);
        ButterKnife.inject(this, ret);
        setTranslucentStatus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives GLEvent posts while registered. For command 19403, a firstArg of 1 or 0 is written
     * to is_store and the star is redrawn; other firstArg values and other commands are ignored.
     */
    public void onEvent(GLEvent e) {
        switch (e.command) {
            case 19403:
                if (e.firstArg == 1) { //设置为已收藏
                    siteDetail.is_store = 1;
                    updateStarIcon();
                } else if (e.firstArg == 0) { //取消收藏
                    siteDetail.is_store = 0;
                    updateStarIcon();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must be non-null here, so the dialog has to be created through newInstance
        // with a bundle.
        siteId = getArguments().getString("site_id");
        distance = getArguments().getString("distance");
        isBooking = getArguments().getInt("is_booking");

        siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);

        // 缓存中没有该站点时直接关闭
        if (siteDetail == null) {
            // Returning here skips all view filling, listener wiring and EventBus registration for
            // this instance.
            this.dismiss();
            return;
        }

        // An empty name or address leaves the text the layout already has.
        if (!TextUtils.isEmpty(siteDetail.site_name)) siteNameTv.setText(siteDetail.site_name);
        if (!TextUtils.isEmpty(siteDetail.address)) siteAddressTv.setText(siteDetail.address);
        if (isBooking == 1) { //可以预约
            subscribeBtn.setVisibility(View.VISIBLE);
        } else if (isBooking == 0) {
            subscribeBtn.setVisibility(View.GONE);
        }
        // Example: a distance of "3.2" is shown as the fixed prefix followed by "3.2km". INVISIBLE
        // rather than GONE keeps the row's space when there is no distance.
        if (!TextUtils.isEmpty(distance)) {
            distanceTv.setText("距您" + distance + "km");
            distanceTv.setVisibility(View.VISIBLE);
        } else {
            distanceTv.setVisibility(View.INVISIBLE);
        }

        updateStarIcon();
        QuickAndSlowUtil.getInstance().setViews(getActivity().getApplicationContext(), siteDetail, slowAndQuickContainer, R.color.gl_main_bg);

        daoHangContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapDialog();
            }
        });

        // A tap on detailRoot closes the dialog. bottomContainer consumes every touch that none of
        // its child views takes, so taps on its empty areas stop there and do not close it.
        detailRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // These four views share onClick, which branches on the view id.
        keepBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        subscribeBtn.setOnClickListener(this);
        detailClose.setOnClickListener(this);

        // Registration comes last, after siteDetail is known to be non-null, because onEvent
        // writes to it.
        EventBus.getDefault().register(Dialog_Site_Detail.this);
    }
}
