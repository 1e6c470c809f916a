/*
 * A site-detail tab that only shows its fixed layout, since initViews does nothing.
 */
package com.priridex.app.ui.fragments;

import com.priridex.app.R;
import com.priridex.common.base.BaseFragment;

public class SiteDetailCFragment extends BaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fg_site_detail_c;
	}

	@Override
	protected void initViews() {

	}
}
