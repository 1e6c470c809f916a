/*
 * Fills the first site-detail tab with prices, amenities, charger counts and a remark. initViews
 * finds the views and registers the fragment with the host NewSiteDetailActivity. The host then
 * passes the loaded SiteDetail to onSiteDetailLoaded, which stores it and calls populateViews.
 * initViews must run before the detail arrives, because populateViews writes into the views it
 * found. The host must be a NewSiteDetailActivity, or the cast fails.
 */
package com.priridex.app.ui.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.ServiceTypeEnum;
import com.priridex.app.ui.activity.main.NewSiteDetailActivity;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.common.base.BaseFragment;

import java.util.ArrayList;

public class SiteDetailAFragment extends BaseFragment
    implements NewSiteDetailActivity.OnSiteDetailLoadListener {

  private TextView slowPriceText, slowServiceText, fastPriceText,
  fastServiceText, parkingMoneyText, noServiceText, slowSumText,
  fastSumText, slowFreeText, fastFreeText, slowBusyText, fastBusyText,
  remarkText;
  private ImageView wifiIcon, parkingIcon, foodIcon, waterIcon,
    entertainmentIcon;
  /**
   * The last detail received from the host. populateViews reads only this field, so it must be set
   * before that method runs.
   */
  private SiteDetail siteDetail;

  @Override
  protected int getLayoutId() {
    return R.layout.fg_site_detail_a;
  }

  @Override
  protected void initViews() {
    ((NewSiteDetailActivity)getActivity()).addOnSiteDetailLoadListener(this);
    slowPriceText = (TextView)rootView.findViewById(R.id.slow_unit_price_tv);
    slowServiceText = (TextView)rootView.findViewById(R.id.slow_service_tv);
    fastPriceText = (TextView)rootView.findViewById(R.id.fast_unit_price_tv);
    fastServiceText = (TextView)rootView.findViewById(R.id.fast_service_tv);
    parkingMoneyText = (TextView)rootView.findViewById(R.id.parking_money_tv);
    noServiceText = (TextView)rootView.findViewById(R.id.no_service);
    wifiIcon = (ImageView)rootView.findViewById(R.id.wifi_service_iv);
    parkingIcon = (ImageView)rootView.findViewById(R.id.parking_service_iv);
    foodIcon = (ImageView)rootView.findViewById(R.id.food_service_iv);
    waterIcon = (ImageView)rootView.findViewById(R.id.water_service_iv);
    entertainmentIcon =
        (ImageView)rootView.findViewById(R.id.entertainment_servicce_iv);
    slowSumText = (TextView)rootView.findViewById(R.id.slow_sum_tv);
    fastSumText = (TextView)rootView.findViewById(R.id.fast_sum_tv);
    slowFreeText = (TextView)rootView.findViewById(R.id.tv_slow_pile_free);
    fastBusyText = (TextView)rootView.findViewById(R.id.tv_fast_pile_busy);
    fastFreeText = (TextView)rootView.findViewById(R.id.tv_fast_pile_free);
    slowBusyText = (TextView)rootView.findViewById(R.id.tv_slow_pile_busy);
    remarkText = (TextView)rootView.findViewById(R.id.tv_remark);
  }

  @Override
  public void onSiteDetailLoaded(SiteDetail detail) {
    siteDetail = detail;
    Log.d("site", "detail is load");
    populateViews();
  }

  public void populateViews() {
    // iterate price data.
    ArrayList<SitePrice> prices = siteDetail.price_data;
    // Prices are read only when exactly two entries are present. Any other count, or null, leaves
    // all four price texts unchanged.
    if (prices != null && prices.size() == 2) {
      String unit = "";
      for (int i = 0; i < 2; i ++) {
        SitePrice price = siteDetail.price_data.get(i);
        // An entry goes to the slow texts when its pile_pattern equals SLOW and to the fast texts
        // otherwise, so two entries of the same kind write the same group twice.
        if (price.pile_pattern == PilePatternEnum.SLOW.getValue()) {
          // The service fee unit is per order when service_price_type equals ORDER and per kWh
          // otherwise. The electricity price always uses the per-kWh unit.
          unit = price.service_price_type == ServiceTypeEnum.ORDER.getValue()
              ? "元/单" : "元/度";
          slowPriceText.setText("电费：" + DataFormatUtil.calcMoneyPoint(2,
              price.price) + "元/度");
          slowServiceText.setText("服务费：" + DataFormatUtil.calcMoneyPoint(2,
              price.service_price) + unit);
        } else {
          unit = price.service_price_type == ServiceTypeEnum.ORDER.getValue()
              ? "元/单" : "元/度";
          fastPriceText.setText("电费：" + DataFormatUtil.calcMoneyPoint(2,
              price.price) + "元/度");
          fastServiceText.setText("服务费：" + DataFormatUtil.calcMoneyPoint(2,
              price.service_price) + unit);
        }
      }
    }
    // Appending an empty string turns the value into text before it reaches setText.
    parkingMoneyText.setText(siteDetail.parking_price + "");

    // The no-service text appears only when all five flags are 0. Otherwise each flag equal to
    // exactly 1 shows its icon, so a flag with any other value shows nothing in either branch.
    if (siteDetail.parking_supplied == 0 && siteDetail.dining_supplied == 0
      && siteDetail.hotwater_supplied == 0 && siteDetail.entertainment_supplied == 0
      && siteDetail.is_wifi == 0) {
      noServiceText.setVisibility(View.VISIBLE);
    } else {
      if (siteDetail.parking_supplied == 1) {
        parkingIcon.setVisibility(View.VISIBLE);
      }
      if (siteDetail.dining_supplied == 1) {
        foodIcon.setVisibility(View.VISIBLE);
      }
      if (siteDetail.hotwater_supplied == 1) {
        waterIcon.setVisibility(View.VISIBLE);
      }
      if (siteDetail.entertainment_supplied == 1) {
        entertainmentIcon.setVisibility(View.VISIBLE);
      }
      if (siteDetail.is_wifi == 1) {
        wifiIcon.setVisibility(View.VISIBLE);
      }
    }
    // 设备状态。
    slowSumText.setText("总数 " + siteDetail.total_qty);
    fastSumText.setText("总数 " + siteDetail.quick_total_qty);
    // Free counts come from the ava_qty fields and busy counts from the charging_qty fields, with
    // the quick_ prefixed fields used for fast piles.
    slowFreeText.setText(siteDetail.ava_qty + "");
    fastFreeText.setText(siteDetail.quick_ava_qty + "");
    slowBusyText.setText(siteDetail.charging_qty + "");
    fastBusyText.setText(siteDetail.quick_charging_qty + "");
    // A null or empty remark shows a placeholder instead.
    remarkText.setText(TextUtils.isEmpty(siteDetail.remark)
        ? "暂无" : siteDetail.remark);
  }
}
