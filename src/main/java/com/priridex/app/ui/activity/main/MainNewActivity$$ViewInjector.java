/*
 * Copies the main screen's views into the fields of a MainNewActivity and attaches three click
 * handlers; reset later nulls the same fields. inject looks up each view by resource id through
 * the Finder, casts it to the field's widget type and stores it. The description string passed
 * with each lookup names the field or method, for use in the lookup's failure message. The filter
 * container, the my-location button and the search container each get a DebouncingOnClickListener
 * that calls back into the activity. reset clears only the fields and leaves the listeners on the
 * views.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class MainNewActivity$$ViewInjector {
  /**
   * Every lookup here is required, so if any listed id is missing from the layout found through
   * source, injection fails with the description string. The caller must therefore set the content
   * view first, as MainNewActivity.onCreate does before calling ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.main.MainNewActivity target, Object source) {
    target.firstImage = (ImageView) finder.findRequiredView(source, R.id.first_image, "field 'firstImage'");
    target.secondImage = (ImageView) finder.findRequiredView(source, R.id.second_image, "field 'secondImage'");
    target.thirdImage = (ImageView) finder.findRequiredView(source, R.id.third_image, "field 'thirdImage'");
    target.fourthImage = (ImageView) finder.findRequiredView(source, R.id.fourth_image, "field 'fourthImage'");
    target.bottomScan = (ImageView) finder.findRequiredView(source, R.id.bottom_scan, "field 'bottomScan'");
    target.twoCode = (ImageView) finder.findRequiredView(source, R.id.two_code, "field 'twoCode'");
    target.jumpToList = (ImageView) finder.findRequiredView(source, R.id.jump_to_list, "field 'jumpToList'");
    target.jumpToMap = (ImageView) finder.findRequiredView(source, R.id.jump_to_map, "field 'jumpToMap'");
    target.listLayout = (FrameLayout) finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
    target.mapLayout = (LinearLayout) finder.findRequiredView(source, R.id.map_ll, "field 'mapLl'");
    View view;
    // This single lookup supplies both the sitesFilterContainer field and the click target, which
    // is why its description names a field and a method. The handler calls toggleFilter.
    view = finder.findRequiredView(source, R.id.sites_filter_container, "field 'sitesFilterContainer' and method 'onClickSiteFilter'");
    target.sitesFilterContainer = (RelativeLayout) view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the others to doClick, so a
    // fast double tap does not open and then close the filter popup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toggleFilter();
        }
      });
    target.filterAttacherView = finder.findRequiredView(source, R.id.attacher_view_for_filter, "field 'mFilterAttacher'");
    target.firstRoot = (LinearLayout) finder.findRequiredView(source, R.id.root_container1, "field 'firstRoot'");
    target.addressText = (TextView) finder.findRequiredView(source, R.id.search_input_edit, "field 'mAddressTv'");
    target.siteIcon = (ImageView) finder.findRequiredView(source, R.id.current_iv, "field 'mSiteIv'");
    target.siteText = (TextView) finder.findRequiredView(source, R.id.site_current_tv, "field 'mSiteTv'");
    target.secondRoot = (LinearLayout) finder.findRequiredView(source, R.id.root_container2, "field 'secondRoot'");
    target.thirdRoot = (LinearLayout) finder.findRequiredView(source, R.id.root_container3, "field 'thirdRoot'");
    target.fourthRoot = (LinearLayout) finder.findRequiredView(source, R.id.root_container4, "field 'fourthRoot'");
    target.fiveRoot = (FrameLayout) finder.findRequiredView(source, R.id.root_container5, "field 'fiveRoot'");
    // The my-location button and the search container are never stored in fields; only their
    // listeners are kept, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_location_btn, "method 'onClickMyLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMyLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.search_container, "method 'onClickAddressContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAddressContainer();
        }
      });
  }

  /**
   * Call this only on a target that inject has filled. Afterwards, any of the activity's code that
   * reads these view fields would see null.
   */
  public static void reset(com.priridex.app.ui.activity.main.MainNewActivity target) {
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.fourthImage = null;
    target.bottomScan = null;
    target.twoCode = null;
    target.jumpToList = null;
    target.jumpToMap = null;
    target.listLayout = null;
    target.mapLayout = null;
    target.sitesFilterContainer = null;
    target.filterAttacherView = null;
    target.firstRoot = null;
    target.addressText = null;
    target.siteIcon = null;
    target.siteText = null;
    target.secondRoot = null;
    target.thirdRoot = null;
    target.fourthRoot = null;
    target.fiveRoot = null;
  }
}
