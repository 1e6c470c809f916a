/*
 * Binds the twelve views that Dialog_Site_Detail uses and clears them again. inject looks up each
 * view by id in source and casts it to the widget type of its field, so it must run after the
 * layout is inflated and before any field is read. reset sets every field back to null so the
 * views can be released.
 */
package com.priridex.app.ui.dialogFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class Dialog_Site_Detail$$ViewInjector {
  /**
   * findRequiredView is the library's required lookup, so a missing id fails at injection instead
   * of leaving a null field. The quoted text names the binding in that failure message. Each cast
   * must match the widget the layout declares for that id, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final Dialog_Site_Detail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_detail_root, "field 'mDetalRoot'");
    target.detailRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialog_bottom_container, "field 'mBottomContainer'");
    target.bottomContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.daohang_container, "field 'mDaoHangContainer'");
    target.daoHangContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.distance_to_tv, "field 'mDistanceTv'");
    target.distanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_close_btn, "field 'mDetailClose'");
    target.detailClose = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
    target.siteNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
    target.siteAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_btn, "field 'mDetailBtn'");
    target.detailBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepBtn'");
    target.keepBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
    target.keepIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.slow_and_quick_container, "field 'mSlowAndQuickContainer'");
    target.slowAndQuickContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.subscribe_btn, "field 'mSubscribeBtn'");
    target.subscribeBtn = (Button) view;
  }

  /**
   * Clears exactly the fields that inject sets, so a new binding needs both an inject line and a
   * null here.
   */
  public static void reset(Dialog_Site_Detail target) {
    target.detailRoot = null;
    target.bottomContainer = null;
    target.daoHangContainer = null;
    target.distanceTv = null;
    target.detailClose = null;
    target.siteNameTv = null;
    target.siteAddressTv = null;
    target.detailBtn = null;
    target.keepBtn = null;
    target.keepIv = null;
    target.slowAndQuickContainer = null;
    target.subscribeBtn = null;
  }
}
