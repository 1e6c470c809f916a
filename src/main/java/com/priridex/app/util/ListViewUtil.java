/*
 * Sets a ListView's height to the full height of all its items, so it shows every row without
 * scrolling on its own. It measures each item the adapter builds and adds padding and dividers.
 */
package com.priridex.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * listview工具类
 *
 */
public class ListViewUtil {
	
	/**
	 * 导航标签Listview显示高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if(listView == null){
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if(listAdapter==null){
			return;
		}
		int totalHeight = 0;
		// 计算所有子项的高度，累加
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();

		for (int i = 0; i < listView.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem instanceof ViewGroup) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// 设置ListView高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items. Three items of 50px, padding of 10+10 and a 2px divider
		// give 20+150+2*2=174; an empty list keeps only the padding.
		int dividerHeight = totalHeight + (Math.max(listView.getCount() - 1, 0) * listView .getDividerHeight());
		params.height =dividerHeight;
		listView.setLayoutParams(params);
	}
}
