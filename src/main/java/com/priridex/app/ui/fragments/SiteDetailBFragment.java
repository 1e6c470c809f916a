/*
 * Shows the site's charging piles in a paged list with pull-to-refresh and load-more. The host
 * NewSiteDetailActivity calls onSiteDetailLoaded, which stores the detail and loads page one.
 * Refresh reloads page one, and load-more asks for the next page. loadPiles sends the request
 * through GLRequestApi, appends each returned page to the list the adapter shares, and updates the
 * empty text, the load-more switch and the spinners. currentPage advances before a load-more
 * request and steps back when that request cannot be sent or fails.
 */
package com.priridex.app.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIPile;
import com.priridex.app.business.data.APIPileList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.ui.activity.main.NewSiteDetailActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.common.adpter.abslistview.CommonAdapter;
import com.priridex.common.adpter.abslistview.ViewHolder;
import com.priridex.common.base.BaseFragment;
import com.priridex.swiptolayout.OnLoadMoreListener;
import com.priridex.swiptolayout.OnRefreshListener;
import com.priridex.swiptolayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SiteDetailBFragment extends BaseFragment
    implements NewSiteDetailActivity.OnSiteDetailLoadListener, OnLoadMoreListener, OnRefreshListener {
  private SwipeToLoadLayout swipeLayout;
  private ListView listView;
  private TextView noMoreText;
  private CommonAdapter<APIPile> adapter;
  /**
   * Its pileInterfaces list backs the adapter, so clearing it or adding to it changes what the
   * ListView shows once the adapter is notified.
   */
  private APIPileList pileList = new APIPileList();
  /**
   * Page numbers start at 1, and each request asks for pageSize items.
   */
  private int currentPage = 1, pageSize = 20;
  private SimpleDateFormat dateFormat =
      new SimpleDateFormat("MM-dd HH:mm");
  private SiteDetail siteDetail;

  private void loadPiles(final boolean fromHeaderRefresh) {
    // Logs an analytics event on every call, including calls that stop early below.
    MobclickAgent.onEvent(getContext(), "priridex_list_piles");
    if (siteDetail == null) {
      // Undoes the increment made by onLoadMore, so a later attempt asks for the same page again.
      if (!fromHeaderRefresh) {
        currentPage--;
      }
      stopLoading(fromHeaderRefresh);
      return;
    }
    if (fromHeaderRefresh) {
      // A refresh empties the list and restarts at page one before the request is sent.
      this.pileList.pileInterfaces.clear();
      this.currentPage = 1;
    }
    HashMap<String, String> params = new HashMap<String, String>();
    // siteDetail must be set first; refresh or load more before the detail arrives stops above.
    params.put("site_id", siteDetail.site_id);
    params.put("current_page", this.currentPage + "");
    params.put("page_size", this.pageSize + "");
    GLRequestApi.instance().listInterfaces(new Response.Listener<ResponseData>() {

      @Override
      public void onResponse(ResponseData data) {
        // 20 and 21 mean the login session is no longer valid
        if (data.code == 20 || data.code == 21) {
          SettingsActivity.showSessionExpiredDialog(getActivity(),
              data.message);
        } else if (data.code == 0) {
          data.parseData(APIPileList.class);
          pileList.pileInterfaces.addAll(((APIPileList)data.parsedData)
              .pileInterfaces);
          // The empty text depends on the whole accumulated list, not on the latest page.
          if (pileList.pileInterfaces.size() <= 0) {
            noMoreText.setVisibility(View.VISIBLE);
          } else {
            noMoreText.setVisibility(View.GONE);
          }
          stopLoading(fromHeaderRefresh);
          // A page shorter than pageSize counts as the last one, e.g. 13 items with pageSize 20
          // turns load-more off. Exactly 20 items keep it on, so a further load may return
          // nothing.
          if (((APIPileList) data.parsedData).pileInterfaces.size() < pageSize) {
            swipeLayout.setLoadMoreEnabled(false);
          } else {
            swipeLayout.setLoadMoreEnabled(true);
          }
          adapter.notifyDataSetChanged();
        } else if (data.code == -1) {
          ((NewSiteDetailActivity)getActivity()).showToast(data.message);
          stopLoading(fromHeaderRefresh);
        }
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError e) {
        if (!fromHeaderRefresh) {
          // A failed load-more steps the page back. A failed refresh keeps page one.
          currentPage--;
        }
        stopLoading(fromHeaderRefresh);
      }
    }, params);
  }

  /**
   * Stops both indicators whichever action started the load, since the flag is not read.
   */
  private void stopLoading(boolean fromHeaderRefresh) {
    swipeLayout.setRefreshing(false);
    swipeLayout.setLoadingMore(false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fg_site_detail_b;
  }

  @Override
  protected void initViews() {
    pileList.pileInterfaces = new ArrayList<APIPile>();
    swipeLayout = (SwipeToLoadLayout)rootView.findViewById(R.id.swipeToLoadLayout);
    noMoreText = (TextView)rootView.findViewById(R.id.tv_no_more);
    listView = (ListView)rootView.findViewById(R.id.swipe_target);
    adapter = new CommonAdapter<APIPile>(getActivity(), R.layout.item_site_pile_list,
        pileList.pileInterfaces) {
      @Override
      protected void convert(ViewHolder helper, APIPile item, int position) {
        int resId = R.drawable.icon_slow;
        if (!TextUtils.isEmpty(item.getPile_pattern())) {
          // Pattern "0" gets the quick icon, and any other non-empty value gets the slow icon. An
          // empty pattern also gets the slow icon.
          resId = item.getPile_pattern().equals("0") ? R.drawable.icon_quick : R.drawable.icon_slow;
          helper.setImageResource(R.id.iv_speed, resId);
        } else {
          helper.setImageResource(R.id.iv_speed, R.drawable.icon_slow);
        }
        helper.setText(R.id.tv_pile_name, "" + (TextUtils.isEmpty(item.getPile_interface_name()) ? "未知" : item.getPile_interface_name()));
        // Power is parsed as a double, formatted with a precision argument of 0 and followed by
        // the power unit string. Name, power and park id each fall back to a placeholder when
        // empty.
        helper.setText(R.id.tv_pile_detail_pw, "" + (TextUtils.isEmpty(item.getPower()) ? "未知" : DataFormatUtil
            .calcMoneyPoint(0, Double.parseDouble(item.getPower())) + getResources().getString(R.string.power_unit)));
        helper.setText(R.id.tv_pile_detail_seat, "" + (TextUtils.isEmpty(item.getPark_id()) ? "未知" : item.getPark_id()));
        helper.setText(R.id.tv_pile_detail_seat_status, item.getPileSeatStatusZh());
        helper.setImageResource(R.id.iv_pile_status, item.getPileStatusImage());
      }

    };
    listView.setAdapter(adapter);
    ((NewSiteDetailActivity)getActivity()).addOnSiteDetailLoadListener(this);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setOnLoadMoreListener(this);
  }

  @Override
  public void onSiteDetailLoaded(SiteDetail detail) {
    siteDetail = detail;
    loadPiles(true);
  }

  @Override
  public void onLoadMore() {
    // Advanced before loading, and loadPiles steps it back if the request cannot be sent or fails.
    currentPage ++;
    loadPiles(false);
  }

  @Override
  public void onRefresh() {
    loadPiles(true);
  }
}
