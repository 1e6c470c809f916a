/*
 * Runs the app's main screen: an AMap map of charging sites, a bottom tab bar, a site filter
 * popup, QR scanning to start charging, and routing of notification extras. Camera moves, address
 * picks and filter taps write center, radius, zoom, pattern and booking into the shared PileFilter
 * singleton. requestSites then sends those values through GLRequestApi, and refreshMarkers draws
 * the response, keeping markerSiteMap as the link from each Marker to its SiteBase. Location fixes
 * arrive through the LocationSource and AMapLocationListener pair, and EventBus GLEvent commands
 * let other screens set the search address or ask the tab helpers to refresh. onCreate sets the
 * content view and injects the views before calling super.onCreate and initMap, because initMap's
 * switchTab and the map callbacks use those fields.
 */
package com.priridex.app.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APISites;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.datamaster.SiteBase;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.db.HistoryLocation;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.Constant;
import com.priridex.app.notification.AlertDialogActivity;
import com.priridex.app.notification.PowerOffDialogActivity;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.mySpending.Help3Util;
import com.priridex.app.ui.activity.myself.Help4Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.siteList.Help5Util;
import com.priridex.app.ui.activity.siteList.SiteListActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.views.RoundProgressBar;
import com.priridex.app.util.BarCodeUtil;
import com.priridex.app.util.CompareUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DensityUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.HashMapUtil;
import com.priridex.app.util.QuickAndSlowUtil;
import com.priridex.app.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainNewActivity extends BaseActivity implements View.OnClickListener,
		LocationSource, AMapLocationListener, AMap.CancelableCallback, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener
				, AMap.OnMarkerClickListener {
	public static final String TAG2 = MainNewActivity.class.getSimpleName();
	/**
	 * Set to true when a search or history address is picked. While it is true,
	 * onCameraChangeFinish requests sites without its movement test, and only a successful
	 * site-list response sets it back to false.
	 */
	private boolean fromSearch; // 判断移动地图 是否搜索
	/**
	 * Time in milliseconds when the exit hint was last shown. A second back press within 2000 ms
	 * of it finishes the activity.
	 */
	private long lastBackPressTime;
	private MapView mapView;
	private AMap aMap;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores every fix while it is
	 * null.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Last successful fix. Both values stay 0.0 until the first fix, so distance calculations and
	 * animateToLocation made before then use the point 0,0.
	 */
	private double latitude, longitude;
	/**
	 * Camera position at the last automatic site refresh; onCameraChangeFinish measures zoom
	 * changes against it.
	 */
	private CameraPosition lastCameraPosition;
	/**
	 * Site behind the most recently tapped marker. refreshMarkers with showDetail redraws it so
	 * that it appears highlighted.
	 */
	private SiteBase selectedSite;
	/**
	 * Latest successful site-list response; refreshMarkers reads its sites list as the new data.
	 */
	private APISites apiSites;                                          //请求数据
	/**
	 * Rebuilt by refreshMarkers from the values of markerSiteMap, so that the sites already on the
	 * map can be compared with a new response.
	 */
	private ArrayList<SiteBase> currentSites;                           //当前地图存在的点

	/**
	 * Compared with site_id while single-site markers are drawn, so that the matching marker gets
	 * the highlighted background. onMarkerClick sets it, and a plain refresh resets it to empty.
	 */
	private String lastSiteId = "";                                     //选中的最后siteid，用于高亮显示使用
	/**
	 * These fields are package-private, not private, so that MainNewActivity$$ViewInjector can
	 * assign them in inject and null them in reset.
	 */
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	ImageView bottomScan;
	ImageView twoCode;
	ImageView jumpToList;
	ImageView jumpToMap;
	FrameLayout listLayout;
	LinearLayout mapLayout;
	RelativeLayout sitesFilterContainer;
	View filterAttacherView;
	LinearLayout firstRoot;
	TextView addressText;
	ImageView siteIcon;
	TextView siteText;
	LinearLayout secondRoot;
	LinearLayout thirdRoot;
	LinearLayout fourthRoot;
	FrameLayout fiveRoot;
	/**
	 * Stays true until the first successful fix, and only that fix logs the coordinates and
	 * recenters the map on the user.
	 */
	private boolean firstLocate = true;

	/**
	 * Maps each marker on the map to the site it draws. Reverse lookups go through
	 * HashMapUtil.getKeyByValue, and refreshMarkers uses containsValue to skip sites that already
	 * have a marker.
	 */
	private HashMap<Marker, SiteBase> markerSiteMap = new HashMap<>();

	/**
	 * Used wherever a feature needs a session: it shows and highlights the map tab, then opens a
	 * yes/no dialog whose confirm button starts LoginActivity. The isFinishing check avoids
	 * showing a dialog fragment on a closing activity.
	 */
	private void showLoginPrompt() {
		firstRoot.setVisibility(View.VISIBLE);
		firstImage.setImageResource(R.drawable.bottom_map_on);
		Bundle args = new Bundle();
		args.putString("titleText", "提示");
		args.putString("leftText", "取消");
		args.putString("rightText", "确定");
		args.putString("content", "请登录后使用此功能");
		Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(args);
		dialog.setRightListener(new
				View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLogin();
					}
				});
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
		}
	}

	@Override
	public void initView() {
		//帮助引导初始化
		Help2Util.getInstance().setActivity(this);
		Help3Util.getInstance().setActivity(this);
		Help4Util.getInstance().setActivity(this);
		Help2Util.getInstance().initViews();
		Help3Util.getInstance().initViews();
		Help4Util.getInstance().initViews();
	}

	/**
	 * 打开充电中界面
	 */
	public void openChargeBegin(APILock apiLock) {
		Intent intent = new Intent(this, ChargeBeginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lock_result_key", apiLock);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 打开充电站详情
	 *
	 * @param siteId
	 */
	public void openSiteDetail(String siteId) {
		Intent intent = new Intent(this, NewSiteDetailActivity.class);
		intent.putExtra("show_sub_btn", true);
		intent.putExtra("site_id_key", siteId);
		startActivity(intent);
	}

	/*
	 *  定位激活
     */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		DLog.e(TAG2, "activate");
		locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new com.amap.api.location.AMapLocationClient(
					getApplicationContext());
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			locationOption.setInterval(10000);
			locationClient.startLocation();
		}
	}

	@Override
	public void initData() {
		//bind ui 事件引导
		Help2Util.getInstance().bindListeners();
		Help3Util.getInstance().bindListeners();
		Help4Util.getInstance().bindClickListeners();
		firstImage.setOnClickListener(this);
		secondImage.setOnClickListener(this);
		thirdImage.setOnClickListener(this);
		fourthImage.setOnClickListener(this);
		bottomScan.setOnClickListener(this);
		jumpToList.setOnClickListener(this);
		jumpToMap.setOnClickListener(this);
		twoCode.setOnClickListener(this);
	}

	/**
	 * 打开充电桩预约界面
	 *
	 * @param siteId
	 */
	public void openSiteSubscribe(String siteId) {
		Intent intent = new Intent(this, SiteSubscribeActivity.class);
		intent.putExtra("site_id_key", siteId);
		startActivity(intent);
	}

	@Override
	public void initListeners() {
		Help2Util.getInstance().setupAdapter();
		Help3Util.getInstance().setupAdapter();
		Help4Util.getInstance().refreshPhone();
	}

	/**
	 * 打开支付界面
	 *
	 * @param orderId
	 */
	public void openPay(String orderId) {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("order_id_key", orderId);
		startActivity(intent);
	}

	/**
	 * The injector binds this to the my-location button; it animates the camera to the last stored
	 * fix.
	 */
	void onClickMyLocation() {
		animateToLocation();
	}

	@Override
	public void deactivate() {
		DLog.e(TAG2, "deactivate");
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * Window coordinates of the last ACTION_DOWN and ACTION_UP. onCameraChangeFinish uses them to
	 * tell a drag of more than 100 px apart from small movements.
	 */
	private float touchDownX = 0f, touchUpX = 0f;
	private float touchDownY = 0f, touchUpY = 0f;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			touchUpY = event.getY();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Starts ChooseAddressActivity without asking for a result; picked search and history
	 * addresses are applied in onEventMainThread.
	 */
	void onClickAddressContainer() {
		startActivity(new Intent(getApplicationContext(), ChooseAddressActivity.class));
	}

	/**
	 * Each call that is not a dismiss builds a new popup in showFilterPopup, so the filter buttons
	 * are found again every time the popup opens.
	 */
	void toggleFilter() {
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			showFilterPopup();
		}
	}


	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (lastCameraPosition == null) {
			lastCameraPosition = cameraPosition;
		}

		// At zoom 10 or below the filter control is hidden; above 10 it is shown.
		if (cameraPosition.zoom <= 10) {
			sitesFilterContainer.setVisibility(View.GONE);
		} else {
			sitesFilterContainer.setVisibility(View.VISIBLE);
		}

		if (!fromSearch) { // 不是搜索就自动刷新
			// Example: with a baseline zoom of 14, a new zoom of 14.3 and a 50 px drag, 0.3 < 0.5
			// and 50 ≤ 100, so nothing is requested; a new zoom of 13.4 gives 0.6 and does trigger
			// a request. The touch values come from the last gesture, including for camera moves
			// made by code.
			if (Math.abs(lastCameraPosition.zoom - cameraPosition.zoom) >= 0.5 ||
					Math.abs(touchUpX - touchDownX) > 100 || Math.abs(touchUpY - touchDownY) > 100) {
				// The new camera position becomes the baseline, and its target, visible radius and
				// zoom are copied into PileFilter, so that requestSites queries the area now on
				// screen.
				lastCameraPosition = cameraPosition;
				PileFilter.getInstance().center = cameraPosition.target;
				PileFilter.getInstance().radius = calculateVisibleRadius();
				PileFilter.getInstance().zoom = cameraPosition.zoom;
				requestSites();
			}
		} else {
			// After a search, moveToCenter has already set PileFilter's center, radius and zoom,
			// so the request is sent without the movement test.
			requestSites();
		}
	}

	/**
	 * Returns 0,0 until the first successful fix.
	 */
	public LatLng getLocatedLatLng() {
		return new LatLng(latitude, longitude);
	}

	public void openLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/****************************
	 * 网络请求
	 *********************************/
	public void requestUnpaidOrder() {
		MobclickAgent.onEvent(this, "priridex_order_unpaid");
		HashMap<String, String> params = new HashMap<>();
		GLRequestApi.getInstance().listUnpaidOrders(new Response.Listener() {
			@Override
			public void onResponse(Object arg0) {
				ResponseData responseData = (ResponseData) arg0;
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(MainNewActivity.this, responseData.message);
				} else if (responseData.code == 0) {
				} else if (responseData.code == -11) {
					responseData.parseData(APIUnPaid.class);
					APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
					showPayDialog(apiUnPaid.order_no, responseData.message);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}, params);
	}

	/**
	 * 请求充电桩详情
	 *
	 * @param qrcode
	 */
	private void requestSiteDetail(final String qrcode) {
		MobclickAgent.onEvent(this, "priridex_site_detail");
		showLoadingDialog(0, "");
		HashMap<String, String> params = new HashMap<>();
		params.put("site_id", qrcode);
		GLRequestApi.getInstance().getSiteDetail(new Response.Listener() {
			@Override
			public void onResponse(Object arg0) {
				dismissLoadingDialog();
				ResponseData responseData = (ResponseData) arg0;
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(MainNewActivity.this, responseData.message);
				} else if (responseData.code == 0) {
					responseData.parseData(SiteDetail.class);
					SiteDetail siteDetail = (SiteDetail) responseData.parsedData;
					SiteDetailCache.getInstance().putSiteDetail(qrcode, siteDetail);
					LatLng start = new LatLng(latitude,
							longitude);
					LatLng end = new LatLng(siteDetail.gd_latitude,
							siteDetail.gd_longitude);
					float distance = AMapUtils
							.calculateLineDistance(start, end) / (float) 1000;
					showSiteDetailDialog(qrcode, String.valueOf(Math
							.round(distance * 100) / 100f), siteDetail.is_booking);
				} else if (responseData.code == -1) {
					showToast(responseData.message);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				showVolleyError(error);
			}
		}, params);
	}

	/**
	 * Same handling as requestSiteDetail, but the request goes through getSiteDetailWithSession.
	 * onMarkerClick chooses between the two by whether session_id is empty.
	 */
	private void requestSiteDetailLoggedIn(final String qrcode) {
		MobclickAgent.onEvent(this, "priridex_site_detail");
		showLoadingDialog(0, "");
		HashMap<String, String> params = new HashMap<>();
		params.put("site_id", qrcode);
		GLRequestApi.getInstance().getSiteDetailWithSession(new Response.Listener() {
			@Override
			public void onResponse(Object arg0) {
				dismissLoadingDialog();
				ResponseData responseData = (ResponseData) arg0;
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(MainNewActivity.this, responseData.message);
				} else if (responseData.code == 0) {
					responseData.parseData(SiteDetail.class);
					SiteDetail siteDetail = (SiteDetail) responseData.parsedData;
					SiteDetailCache.getInstance().putSiteDetail(qrcode, siteDetail);
					LatLng start = new LatLng(latitude,
							longitude);
					LatLng end = new LatLng(siteDetail.gd_latitude,
							siteDetail.gd_longitude);
					float distance = AMapUtils
							.calculateLineDistance(start, end) / (float) 1000;
					showSiteDetailDialog(qrcode, String.valueOf(Math
							.round(distance * 100) / 100f), siteDetail.is_booking);
				} else if (responseData.code == -1) {
					showToast(responseData.message);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				showVolleyError(error);
			}
		}, params);
	}

	/**
	 * 锁车(开始充电)
	 */
	private void requestLockInfo(String gun_id) {
		MobclickAgent.onEvent(this, "priridex_lock");
		showLoading("");
		HashMap<String, String> params = new HashMap<>();
		params.put("barcode", gun_id);
		GLRequestApi.getInstance().lockPile(new Response.Listener() {

			@Override
			public void onResponse(Object arg0) {
				dismissLoadingDialog();
				ResponseData responseData = (ResponseData) arg0;
				if (responseData.code != 0) {
					logLockFailed();
				}
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(MainNewActivity.this, responseData.message);
				} else if (responseData.code == 0) {
					responseData.parseData(APILock.class);
					APILock apiLock = (APILock) responseData.parsedData;
					openChargeBegin(apiLock);
				} else if (responseData.code == -1) {
					showToast(responseData.message);
				} else if (responseData.code == -11) {
					//你有未支付订单
					responseData.parseData(APIUnPaid.class);
					APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
					showPayDialog(apiUnPaid.order_no, responseData.message);
				} else if (responseData.code == -12) {
					//有正在充电的订单
					responseData.parseData(APIUnPaid.class);
					APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
					showChargingDialog(apiUnPaid.order_no, apiUnPaid.site_id, responseData.message);
				} else if (responseData.code == -14) {
					responseData.parseData(APIUnPaid.class);
					APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
					showSubscribeDialog(apiUnPaid.order_no, responseData.message);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoadingDialog();
				showVolleyError(error);
			}
		}, params);
	}

	/**
	 * 扫码后跳转到预约列表
	 */
	private void openSubscribeSuccess(String order_id) {
		Intent intent = new Intent(MainNewActivity.this,
				SiteSubscribeSuccessActivity.class);
		intent.putExtra("order_id_key", order_id);
		startActivity(intent);
	}

	/**
	 * 扫码成功后跳转到正在充电
	 */
	private void openCharging(String order_id) {
		Intent intent = new Intent(MainNewActivity.this, ChargingActivity.class);
		intent.putExtra("order_id_key", order_id);
		startActivity(intent);
	}

	/********************************
	 * 推送
	 ********************************/
	private void handleNotificationIntent() {
		//支付
		String order_no = getIntent().getStringExtra("notification_order_no");
		if (!TextUtils.isEmpty(order_no)) {
			Intent intent = new Intent(MainNewActivity.this, PayActivity.class);
			intent.putExtra("order_id_key", order_no);
			startActivity(intent);
		} else { //预约和弹框一起处理
			String site_id = getIntent().getStringExtra("notification_site_id");
			String total_num = getIntent().getStringExtra("0");
			if (!TextUtils.isEmpty(site_id)) {
				if (!TextUtils.isEmpty(site_id)) {
					Intent intent = new Intent(MainNewActivity.this, SiteSubscribeActivity.class);
					intent.putExtra("site_id_key", site_id);
					intent.putExtra("0", total_num);
					startActivity(intent);
				}
			}
			String content = getIntent().getStringExtra("notification_content");
			String order_id = getIntent().getStringExtra("notification_order_id");
			// The alert dialog needs both an order id and content.
			if (!TextUtils.isEmpty(order_id) && !StringUtil.isEmpty(content)) {
				Intent intent = new Intent(MainNewActivity.this, AlertDialogActivity.class);
				intent.putExtra("notification_content", content);
				intent.putExtra("notification_order_id", order_id);
				startActivity(intent);
			}
			//离线自动支付
			String order =  getIntent().getStringExtra("notification_pay_order_id");
			// Reuses notification_content for the power-off dialog, so this case also needs
			// non-empty content.
			if (!TextUtils.isEmpty(order) && !StringUtil.isEmpty(content)) {
				Intent intent = new Intent(MainNewActivity.this, PowerOffDialogActivity.class);
				intent.putExtra("notification_content", content);
				intent.putExtra("notification_pay_order_id", order);
				startActivity(intent);
			}
		}
	}

	/**
	 * Marks the favourites and spending helpers as having more to load, so the first switch to tab
	 * 1 or 2 starts a refresh.
	 */
	private void showHelp() {
		Help2Util.getInstance().setHasMore(true);
		Help3Util.getInstance().setHasMore(true);
	}

	/**
	 * Confirming opens SiteSubscribeSuccessActivity for the order. This prompt uses the same
	 * Dialog_Yes_No tag as the pay, charging and login prompts.
	 */
	private void showSubscribeDialog(final String orderNo, String content) {
		Bundle args = new Bundle();
		args.putString("titleText", "提示");
		args.putString("leftText", "取消");
		args.putString("rightText", "查看");
		args.putString("content", content);
		Dialog_Yes_No o_yes = Dialog_Yes_No.newInstance(args);
		o_yes.setRightListener(new
				View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSubscribeSuccess(orderNo);
					}
				});
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), o_yes, Dialog_Yes_No.TAG);
		}
	}

	/**
	 * distance arrives as an already-rounded kilometre string, and is_booking is passed through
	 * unchanged from SiteDetail.
	 */
	private void showSiteDetailDialog(String qrcode,
	                                  String distance, int is_booking) {
		Bundle args = new Bundle();
		args.putString("site_id", qrcode);
		args.putString("distance", distance);
		args.putInt("is_booking", is_booking);

		Dialog_Site_Detail dialog = Dialog_Site_Detail.newInstance(args);
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Site_Detail.TAG);
		}
	}

	/**
	 * 有正在充电的订单
	 *
	 * @param orderNo
	 * @param siteId
	 * @param content
	 */
	private void showChargingDialog(final String orderNo, String siteId, String content) {
		Bundle args = new Bundle();
		args.putString("titleText", "提示");
		args.putString("leftText", "取消");
		args.putString("rightText", "查看");
		args.putString("content", content);
		Dialog_Yes_No o_yes = Dialog_Yes_No.newInstance(args);
		o_yes.setRightListener(new
				View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCharging(orderNo);
					}
				});
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), o_yes, Dialog_Yes_No.TAG);
		}
	}


	/**
	 * 未支付订单弹框提示
	 */
	private void showPayDialog(final String orderNo, String content) {
		Bundle args = new Bundle();
		args.putString("titleText", "提示");
		args.putString("leftText", "取消");
		args.putString("rightText", "现在去支付");
		args.putString("content", content);
		Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(args);
		dialog.setRightListener(new
				View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPay(orderNo);
					}
				});
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
		}
	}

	/**
	 * 显示过滤控件
	 */
	PopupWindow filterPopup;
	/**
	 * Rebound to the views of the newest popup each time showFilterPopup runs.
	 */
	LinearLayout allSitesButton, quickSitesButton, slowSitesButton;
	Button bookButton;

	/**
	 * Inflates a full-size popup anchored below filterAttacherView. A touch on site_filter_root
	 * closes the popup. site_filter_root2 consumes every touch it receives, so those touches are
	 * not treated as dismissing touches.
	 */
	private void showFilterPopup() {
		LayoutInflater layoutInflater
				= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.view_site_filter_layout, null);

		filterPopup = new PopupWindow(
				popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		View filterContainer = popupView.findViewById(R.id.site_filter_root);
		filterContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (filterPopup != null && filterPopup.isShowing()) {
					filterPopup.dismiss();
				}
				return true;
			}
		});

		View filterContainer2 = popupView.findViewById(R.id.site_filter_root2);
		filterContainer2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		allSitesButton = (LinearLayout) popupView.findViewById(R.id.all_sites_btn);
		allSitesButton.setOnClickListener(this);
		quickSitesButton = (LinearLayout) popupView.findViewById(R.id.quick_sites_btn);
		quickSitesButton.setOnClickListener(this);
		slowSitesButton = (LinearLayout) popupView.findViewById(R.id.slow_sites_btn);
		slowSitesButton.setOnClickListener(this);
		bookButton = (Button) popupView.findViewById(R.id.book_btn);
		bookButton.setOnClickListener(this);
		// The button's background follows PileFilter.booking: 1 shows booking_on, and any other
		// value shows booking_off.
		if (PileFilter.getInstance().booking == 1) {
			bookButton.setBackgroundResource(R.drawable.booking_on);
		} else {
			bookButton.setBackgroundResource(R.drawable.booking_off);
		}
		filterPopup.showAsDropDown(filterAttacherView, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.first_image:
				switchTab(0);
				break;
			case R.id.second_image:
				switchTab(1);
				break;
			case R.id.third_image:
				switchTab(2);
				break;
			case R.id.fourth_image:
				switchTab(3);
				break;
			case R.id.bottom_scan:
				if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					openScanner();
				} else {
					showLoginPrompt();
				}
				break;
			case R.id.two_code:
				if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					openScanner();
				} else {
					showLoginPrompt();
				}
				break;
			case R.id.jump_to_list:
				openSiteList();
				break;
			// Each pattern button clears the filter through resetByBtn and then sets pile_pattern:
			// -1 for all, 0 for quick, 1 for slow. These match the labels that requestSites
			// chooses from the pattern.
			case R.id.all_sites_btn:
				PileFilter.getInstance().resetByBtn();
				PileFilter.getInstance().pattern = -1;
				requestSites();
				filterPopup.dismiss();
				break;
			case R.id.quick_sites_btn:
				PileFilter.getInstance().resetByBtn();
				PileFilter.getInstance().pattern = 0;
				requestSites();
				filterPopup.dismiss();
				break;
			case R.id.slow_sites_btn:
				PileFilter.getInstance().resetByBtn();
				PileFilter.getInstance().pattern = 1;
				requestSites();
				filterPopup.dismiss();
				break;
			// The toggle sets booking from 1 to -1, and from any other value to 1, updates the
			// background to match, and then requests sites again.
			case R.id.book_btn:
				if (PileFilter.getInstance().booking == 1) {
					PileFilter.getInstance().booking = -1;
					bookButton.setBackgroundResource(R.drawable.booking_off);
				} else {
					PileFilter.getInstance().booking = 1;
					bookButton.setBackgroundResource(R.drawable.booking_on);
				}
				requestSites();
				filterPopup.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the four tab roots to GONE and their icons to the unselected images, so that switchTab
	 * can turn exactly one of them on.
	 */
	private void resetTabs() {
		firstRoot.setVisibility(View.GONE);
		secondRoot.setVisibility(View.GONE);
		thirdRoot.setVisibility(View.GONE);
		fourthRoot.setVisibility(View.GONE);
		firstImage.setImageResource(R.drawable.bottom_map);
		secondImage.setImageResource(R.drawable.bottom_shoucang);
		thirdImage.setImageResource(R.drawable.bottom_cost);
		fourthImage.setImageResource(R.drawable.bottom_user);
	}

	// 0: 地图, 1: 收藏, 2: 消费, 3: 我的, 4: 列表
	private void switchTab(int id) {
		resetTabs();
		switch (id) {
			case 0:
				firstRoot.setVisibility(View.VISIBLE);
				firstImage.setImageResource(R.drawable.bottom_map_on);
				break;
			case 1:
				if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					if (Help2Util.getInstance().getHasMore() || Help2Util.getInstance().isEmpty()) {
						Help2Util.getInstance().setHasMore(false);
						Help2Util.getInstance().startRefresh();
					}
					secondRoot.setVisibility(View.VISIBLE);
					secondImage.setImageResource(R.drawable.bottom_shoucang_on);
				} else {
					showLoginPrompt();
				}
				break;
			case 2:
				if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					if (Help3Util.getInstance().getHasMore() || Help3Util.getInstance().isEmpty()) {
						Help3Util.getInstance().setHasMore(false);
						Help3Util.getInstance().startRefresh();
					}
					thirdRoot.setVisibility(View.VISIBLE);
					thirdImage.setImageResource(R.drawable.bottom_cost_on);
				} else {
					showLoginPrompt();
				}
				break;
			case 3:
				if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					Help4Util.getInstance().refreshUserInfo();
					fourthRoot.setVisibility(View.VISIBLE);
					fourthImage.setImageResource(R.drawable.bottom_user_on);
				} else {
					showLoginPrompt();
				}
				break;
			case 4:
				// Tab 4 needs no session. It uses Help5Util's pull flag the same way, starting an
				// automatic refresh only when pulling is enabled or the list is empty.
				if (Help5Util.getInstance().isPullEnabled() || Help5Util.getInstance().isEmpty()) {
					Help5Util.getInstance().setPullEnabled(false);
					Help5Util.getInstance().startAutoRefresh();
				}
				fiveRoot.setVisibility(View.VISIBLE);
				firstImage.setImageResource(R.drawable.bottom_user_on);
				break;
			default:
				break;
		}
	}



	/**
	 * Chooses which sites to draw and then draws them. If the previous draw ended with an
	 * aggregate marker, all markers are removed and the whole response is drawn. With showDetail,
	 * only the old focus site and the selected site are removed and redrawn. Otherwise the current
	 * markers are compared with the response: sites in list 0 lose their markers and list 2 is
	 * drawn. In that last path the focus site, if it still has a marker, is redrawn without
	 * highlight, because lastSiteId has been emptied.
	 */
	private void refreshMarkers(int nextMove, boolean showDetail) {

		ArrayList<SiteBase> sites = new ArrayList<SiteBase>();
		currentSites = new ArrayList<SiteBase>();
		if (lastAggregated) {
			for (Marker m : markerSiteMap.keySet()) {
				m.remove();
			}
			markerSiteMap.clear();
			focusSite = null;
			sites = apiSites.sites;
		} else {
			for (Marker m : markerSiteMap.keySet()) {
				currentSites.add(markerSiteMap.get(m));
			}

			if (showDetail) {
				//将要显示的点放到队列最前面
				if (focusSite != null) {
					removeMarker(focusSite);
					sites.add(0, focusSite);
					if (focusSite != selectedSite) {
						removeMarker(selectedSite);
						sites.add(1, selectedSite);
					}
				} else {
					removeMarker(selectedSite);
					sites.add(0, selectedSite);
				}
			} else {

				Map<Integer, ArrayList<SiteBase>> map = null;
				if (currentSites == null || currentSites.size() == 0) {
					sites = apiSites.sites;
				} else {
					map = CompareUtil.findListDiff(currentSites, apiSites.sites);
					if (map != null && map.size() != 0) {
						for (int i = 0; i < map.get(0).size(); i++) {
							if (HashMapUtil.getKeyByValue(markerSiteMap, map.get(0).get(i)) != null) {
								HashMapUtil.getKeyByValue(markerSiteMap, map.get(0).get(i)).remove();
								markerSiteMap.remove(HashMapUtil.getKeyByValue(markerSiteMap, map.get(0).get(i)));
							}
						}
						sites = map.get(2);
					}
				}
				lastSiteId = "";
				if (focusSite != null) {
					if (markerSiteMap.containsValue(focusSite)) {
						removeMarker(focusSite);
						sites.add(sites.size(), focusSite);
					} else {
						focusSite = null;
					}
				}
			}
		}

		if (sites == null || sites.size() == 0) {
			return;
		}

		int size = sites.size();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		LatLng latlng = null;

		for (int i = 0; i < size; i++) {
			latlng = new LatLng(sites.get(i).gd_latitude,
					sites.get(i).gd_longitude);
			if (nextMove == 1) {
				bounds.include(latlng);
			}
			// An aggregate_qty of 0 means a single site and is drawn with a ring of pile counts;
			// any other value draws a cluster bubble showing the count.
			int aggregateQty = sites.get(i).aggregate_qty;
			Log.d("xubohao[aggregateQty]", "" + aggregateQty);
			int[] pilesNum = QuickAndSlowUtil.getInstance().getNumsBySite(sites.get(i));
			MarkerOptions options = new MarkerOptions().position(latlng).anchor(0.5f, 0.5f);
			View view = null;
			RelativeLayout layout = null;

			if (aggregateQty == 0) {
				view = LayoutInflater.from(this).inflate(R.layout.marker_layout, null);
				layout = (RelativeLayout) view.findViewById(R.id.marker_layout_container);
				if (!TextUtils.isEmpty(lastSiteId)) {
					if (sites.get(i).site_id.equals(lastSiteId)) {
						layout.setBackgroundResource(R.drawable.map_site_on);
					}
				}
				RoundProgressBar roundProgressBar = (RoundProgressBar) view.findViewById(R.id.round_progressBar_id);
				ImageView siteIcon = (ImageView) view.findViewById(R.id.site_iv);
				roundProgressBar.setCircleColor(getResources().getColor(R.color.gl_gray_circle));
				siteIcon.setVisibility(View.VISIBLE);
				// The ring uses entries 0, 2 and 4 of QuickAndSlowUtil's count array as maximum,
				// progress and second progress.
				roundProgressBar.setMax(pilesNum[0]);
				roundProgressBar.setProgress(pilesNum[2]);
				roundProgressBar.setSecondProgress(pilesNum[4]);
				roundProgressBar.refresh();
				// lastAggregated is overwritten for each site, so after the loop it reflects only
				// the last site drawn.
				lastAggregated = false;
			} else {
				view = LayoutInflater.from(this).inflate(R.layout.marker2_layout, null);
				TextView siteNum = (TextView) view.findViewById(R.id.site2_num);
				siteNum.setText("" + aggregateQty);
				// The font shrinks with the number of digits: 1 digit is 18sp, 2 is 16sp, 3 is
				// 12sp, 4 is 9sp, 5 is 7sp. Six or more digits show 99999+ at 5sp; for example,
				// 250 has 3 digits and is drawn at 12sp.
				if (String.valueOf(aggregateQty).length() == 1) {
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				} else if (String.valueOf(aggregateQty).length() == 2) {
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				} else if (String.valueOf(aggregateQty).length() == 3) {
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else if (String.valueOf(aggregateQty).length() == 4) {
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
				} else if (String.valueOf(aggregateQty).length() == 5) {
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
				} else {
					siteNum.setText("99999+");
					siteNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				}
				lastAggregated = true;
			}
			options.icon(BitmapDescriptorFactory.fromView(view));
			// A site that already has a marker is not added a second time, so markerSiteMap keeps
			// at most one marker per distinct site value.
			if (!markerSiteMap.containsValue(sites.get(i))) {
				Marker marker = aMap.addMarker(options);
				markerSiteMap.put(marker, sites.get(i));
			}

			// With showDetail the list holds one or two sites. The focus becomes index 1 (the
			// selected site) when there are two, and the only site when there is one.
			if (showDetail) {
				if (sites.size() > 1) {
					if (i == 1) {
						focusSite = sites.get(i);
					}
				} else {
					focusSite = sites.get(i);
				}
			}
		}
	}

	/**
	 * Jumps without animation to zoom 13, with no tilt or bearing. initMap uses it to show
	 * Constant.SHANGHAI before any fix arrives.
	 */
	private void moveCameraToLatLng(LatLng latLang) {
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(latLang, 13.0f, 0, 0));
		aMap.moveCamera(update);
	}

	// 移动地图
	private void moveCameraToLatLngZoom(LatLng latLang, float zoom) {
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(latLang, zoom, 0, 0));
		aMap.moveCamera(update);
	}

	/**
	 * Precondition: the site must currently have a marker, because the result of the first lookup
	 * is dereferenced. The second lookup finds the key that is then dropped from the map.
	 */
	private void removeMarker(SiteBase site) {
		HashMapUtil.getKeyByValue(markerSiteMap, site).remove();
		markerSiteMap.remove(HashMapUtil.getKeyByValue(markerSiteMap, site));
	}

	/**
	 * The site whose marker was last redrawn as selected. refreshMarkers moves and redraws it, and
	 * clears it when all markers are replaced or when its marker no longer exists.
	 */
	private SiteBase focusSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_main_new);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		PileFilter.getInstance().init();
		initMap();
		showHelp();
		handleNotificationIntent();
		if (!StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) requestUnpaidOrder();
		initStatusBar();
	}

	@Override
	public void onEventMainThread(GLEvent event) {
		DLog.e(TAG2, event.toString());
		switch (event.command) {
			case 19201:
				// 选择了搜索地址
				if (!TextUtils.isEmpty(((PoiItem) event.data).getTitle())) {
					PoiItem item = (PoiItem) event.data;
					addressText.setText(item.getTitle());
					PileFilter.getInstance().center = new LatLng(item.getLatLonPoint().getLatitude()
							, item.getLatLonPoint().getLongitude());
					PileFilter.getInstance().radius = calculateVisibleRadius();
					PileFilter.getInstance().showType = 1;
					PileFilter.getInstance().zoom = PileFilter.getInstance().getZOOM_LOCATED_DEFAULT();
					fromSearch = true;
					moveToCenter();
				}
				break;
			case 19202:
				addressText.setText("搜索");
				break;
			case 19203:
				// 选择了历史地址
				if (!TextUtils.isEmpty(((HistoryLocation) event.data).getName())) {
					HistoryLocation historyLocation = (HistoryLocation) event.data;
					addressText.setText(historyLocation.getName());
					PileFilter.getInstance().center = new LatLng(historyLocation.getLat(),
							historyLocation.getLng());
					PileFilter.getInstance().radius = calculateVisibleRadius();
					PileFilter.getInstance().showType = 1;
					PileFilter.getInstance().zoom = PileFilter.getInstance().getZOOM_LOCATED_DEFAULT();
					fromSearch = true;
					moveToCenter();
				}
				break;
			case 19204:
				Help3Util.getInstance().startRefresh();
				Help4Util.getInstance().refreshUserInfo();
				break;
			case 19205:
				Help3Util.getInstance().startRefresh();
				Help4Util.getInstance().refreshUserInfo();
				break;
			case 19207:
				Help3Util.getInstance().startRefresh();
				break;
			case 19208:
				// Command 19208 carries a ready-made Intent in data, which is started for a result
				// with request code 1.
				startActivityForResult((Intent) event.data, 1);
				break;
			case 19211:
				Help3Util.getInstance().startRefresh();
				break;
			// Command 19401 has no break: after showing the map tab and hiding the user tab, it
			// falls through to the user-info refresh of 19301.
			case 19401:
				firstRoot.setVisibility(View.VISIBLE);
				firstImage.setImageResource(R.drawable.bottom_map_on);
				fourthRoot.setVisibility(View.GONE);
				fourthImage.setImageResource(R.drawable.bottom_user);
			case 19301:
				/* 刷新数据 */
				Help4Util.getInstance().refreshUserInfo();
				break;
			case 19402:
				/* 刷新数据 */
				Help4Util.getInstance().refreshUserInfo();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deactivate();
		mapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		BindCidMgnt.getInstance().bindCid(PushManager.getInstance().getClientid(getApplicationContext()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 99: 扫码返回, 199: 充电站列表返回
		if (requestCode == 99) {
			if (resultCode == 101
					|| resultCode == 100) {
				String content = data.getStringExtra("result");
				DLog.e(TAG2, content);
				if (resultCode == 100) {
					content = BarCodeUtil.getLidFromBarcode(content);
				}
				requestLockInfo(content);
			}
		} else if (requestCode == 199) {
			if (resultCode == 201) {
				switchTab(1);
			} else if (resultCode == 202) {
				switchTab(2);
			} else if (resultCode == 203) {
				switchTab(3);
			}
		}
	}

	@Override
	public void onBackPressed() {
		//引导
		Help2Util.getInstance().dismissGuide();
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				onSystemBarChanged(R.string.press_again_to_exit);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
	}

	/**
	 * Request code 99 sends the scan result to the lock branch of onActivityResult.
	 */
	private void openScanner() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 99);
	}

	/**
	 * 打开充电站列表
	 */
	private void openSiteList() {
		Intent intent = new Intent(this, SiteListActivity.class);
		startActivityForResult(intent, 199);
	}

	private void initMap() {
		// Guarded so that listeners, style and UI settings are applied once per map. AMap's own
		// my-location button is turned off, and the layout's my_location_btn is used instead.
		// Enabling my-location after setLocationSource leads AMap to call activate.
		if (aMap == null) {
			aMap = mapView.getMap();
			moveCameraToLatLng(Constant.SHANGHAI);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
			setMyLocationStyle();
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.getUiSettings().setTiltGesturesEnabled(false);// 禁止通过手势倾斜地图
			aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止通过手势旋转地图
			aMap.setMyLocationEnabled(true);
			switchTab(0);
		}
	}

	/**
	 * True when the last marker drawn by refreshMarkers was a cluster; the next refresh then
	 * removes every marker before drawing.
	 */
	private boolean lastAggregated = false;

	@Override
	public void onMapLoaded() {
		DLog.e(TAG2, "onMapLoaded");
	}

	/**
	 * Both circle colours have zero alpha, so only the location icon is visible around the user's
	 * position.
	 */
	private void setMyLocationStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(
						BitmapDescriptorFactory.fromResource(R.drawable.img_location_now));
		myLocationStyle.strokeColor(Color.parseColor("#00000000"));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * Jumps to PileFilter's center and zoom. The onCameraChangeFinish that follows is what
	 * requests sites.
	 */
	private void moveToCenter() {
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(
						PileFilter.getInstance().center, PileFilter.getInstance().zoom, 0, 0));
		aMap.moveCamera(update);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener == null || amapLocation == null) {
			return;
		}
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			locationClient.stopLocation();
			longitude = amapLocation.getLongitude();
			latitude = amapLocation.getLatitude();
			PileFilter.getInstance().setAddress(amapLocation.getAddress());
			PileFilter.getInstance().setLocatedLatitude(latitude);
			PileFilter.getInstance().setLocatedLongitude(longitude);
			locationChangedListener.onLocationChanged(amapLocation);
			BuProcessor.getInstance().setCity(amapLocation.getCity());

			if (firstLocate) {
				firstLocate = false;
				HashMap<String, String> map = new HashMap<>();
				StringBuilder latlng = new StringBuilder();
				latlng.append(amapLocation.getLongitude()).append(",").append(amapLocation.getLatitude());
				map.put("latlng", latlng.toString());
				MobclickAgent.onEvent(this, "latlng", map);
				// showType 1 makes the next successful requestSites call refreshMarkers with
				// nextMove 1 and then switch showType to 2.
				PileFilter.getInstance().center = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				PileFilter.getInstance().radius = calculateVisibleRadius();
				PileFilter.getInstance().zoom = 14.0f;
				PileFilter.getInstance().showType = 1;
				moveToCenter();
			}
		} else {
			String errText = "定位失败," + amapLocation.getErrorCode() + ": "
					+ amapLocation.getErrorInfo();
			DLog.e(TAG2, errText);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	/**
	 * 移动地图到向下偏移后的中心点
	 */
	private void moveToCenterOffset() {
		// Uses offsetLatLng with index 6, so the camera centers one sixth of the screen height
		// below PileFilter.center and the tapped site appears above the middle of the screen.
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(offsetLatLng(PileFilter.getInstance()
						.center, 6), PileFilter.getInstance().zoom, 0, 0));
		aMap.moveCamera(update);
	}

	/**
	 * Converts half the screen height at the current camera into metres. It projects the camera
	 * target to the screen, moves down by half the screen height, maps that point back to a LatLng
	 * and measures the straight-line distance. The result therefore reflects the camera at call
	 * time, not any move issued afterwards.
	 */
	private float calculateVisibleRadius() {
		Projection projection = aMap.getProjection();
		Point p = projection.toScreenLocation(aMap.getCameraPosition().target);
		LatLng latLng = projection.fromScreenLocation(new Point(p.x, p.y
				+ DensityUtil.getScreenHeight(getApplicationContext()) / 2));
		return AMapUtils.calculateLineDistance(
				aMap.getCameraPosition().target, latLng);
	}

	/**
	 * 获取屏幕上坐标对应的经纬度
	 *
	 * @param latLngCenter
	 * @param index
	 * @return
	 */
	private LatLng offsetLatLng(LatLng latLngCenter, int index) {
		// index divides the screen height: 6 moves the point down by one sixth of it, and 2 by
		// half.
		Projection projection = aMap.getProjection();
		Point p = projection.toScreenLocation(latLngCenter);
		LatLng lat = projection.fromScreenLocation(new Point(p.x, p.y
				+ DensityUtil.getScreenHeight(getApplicationContext()) / index));
		return lat;
	}

	/**
	 * 动画移动到当前定位位置
	 */
	private void animateToLocation() {
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(latitude,
						longitude), PileFilter.getInstance().getZOOM_LOCATED_DEFAULT(), 0, 0));
		aMap.animateCamera(update, 200, this);
	}

	@Override
	public void onCancel() {
	}

	/**
	 * 地图动画调用
	 */
	@Override
	public void onFinish() {
	}


	/**
	 * 标注点调用
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		DLog.e(TAG2, "onMarkerClick");
		selectedSite = markerSiteMap.get(marker);
		lastSiteId = selectedSite.site_id;
		if (selectedSite.aggregate_qty == 0) {
			if (!TextUtils.isEmpty(lastSiteId)) {
				PileFilter.getInstance().center = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
				moveToCenterOffset();
				if (TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					requestSiteDetail(lastSiteId);
				} else {
					requestSiteDetailLoggedIn(lastSiteId);
				}
				refreshMarkers(2, true);
			}
		} else {
			//聚合状态，放大
			LatLng newLatlng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
			if (PileFilter.getInstance().zoom <= 3) {
				moveCameraToLatLngZoom(newLatlng, 4);
			} else if (PileFilter.getInstance().zoom >= 4 && PileFilter.getInstance().zoom <= 6) {
				moveCameraToLatLngZoom(newLatlng, 7);
			} else if (PileFilter.getInstance().zoom >= 7 && PileFilter.getInstance().zoom <= 10) {
				moveCameraToLatLngZoom(newLatlng, 11);
			} else {
				aMap.moveCamera(CameraUpdateFactory.zoomIn());
			}
		}
		return true;
	}

	/**
	 * 获取列表信息
	 */
	private void requestSites() {
		MobclickAgent.onEvent(this, "priridex_site_list");
		HashMap<String, String> params = new HashMap<>();
		params.put("latitude", String.valueOf(PileFilter.getInstance().center.latitude));
		params.put("longitude", String.valueOf(PileFilter.getInstance().center.longitude));
		params.put("radius", PileFilter.getInstance().radius + "");
		params.put("pile_pattern", PileFilter.getInstance().pattern + "");
		params.put("is_booking", PileFilter.getInstance().booking + "");
		params.put("aggregation_level", PileFilter.getInstance().zoom + "");
		GLRequestApi.getInstance().listSites(new Response.Listener() {
			@Override
			public void onResponse(Object arg0) {
				ResponseData responseData = (ResponseData) arg0;
				if (responseData.code == 20 || responseData.code == 21) {
					SettingsActivity.showSessionExpiredDialog(MainNewActivity.this, responseData.message);
				} else if (responseData.code == 0) {
					fromSearch = false;
					responseData.parseData(APISites.class);
					apiSites = (APISites) responseData.parsedData;
					if (apiSites == null) {
						Log.d("mCurrentSites", "isnull");
					} else {
						if (PileFilter.getInstance().pattern == 0) {
							siteIcon.setBackgroundResource(R.drawable.icon_quick);
							siteText.setText("快速充电点");
						} else if (PileFilter.getInstance().pattern == 1) {
							siteIcon.setBackgroundResource(R.drawable.icon_slow);
							siteText.setText("慢速充电点");
						} else {
							siteIcon.setBackgroundResource(R.drawable.icon_all);
							siteText.setText("全部充电点");
						}
						if (apiSites.sites == null || apiSites.sites.size() == 0) {
							Log.d("mCurrentSites.sites", "isnull or 0");
							clearMarkers();
						} else { //正常情况
							if (PileFilter.getInstance().showType == 1) {
								PileFilter.getInstance().showType = 2;
								refreshMarkers(1, false);
							} else if (PileFilter.getInstance().showType == 2) {
								refreshMarkers(2, false);
							}
						}
					}
				} else if (responseData.code == -1) {
					showToast(responseData.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showVolleyError(volleyError);
			}
		}, params);
	}

	/**
	 * Removes every marker from the map and empties markerSiteMap, but leaves focusSite and
	 * lastAggregated unchanged.
	 */
	private void clearMarkers() {
		if (markerSiteMap != null) {
			for (HashMap.Entry<Marker, SiteBase> entry : markerSiteMap.entrySet()) {
				Marker key = entry.getKey();
				key.remove();
			}
			markerSiteMap.clear();
		}
	}

	/**
	 * Recorded for every non-zero lock response, including session expiry.
	 */
	private void logLockFailed() {
		MobclickAgent.onEvent(this, "priridex_lock_failed");
	}
}
