/*
 * Lists AMap POI search results, showing each item's title in a single-text row. setPoiItems
 * supplies the list. getView reuses recycled rows through a tag-held ViewHolder.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.priridex.app.R;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {
	/**
	 * Stays null until setPoiItems is called, and getCount reports 0 in that case.
	 */
	private List<PoiItem> poiItems;
	private Context context = null;
	private LayoutInflater inflater = null;

	public PoiAddressAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	public PoiItem getPoiItem(int position) {
		return poiItems.get(position);
	}

	/**
	 * Stores the list without calling notifyDataSetChanged, so a visible list only redraws when
	 * the caller notifies it or the view is refreshed in some other way.
	 */
	public void setPoiItems(List<PoiItem> items) {
		poiItems = items;
	}

	@Override
	public int getCount() {
		return poiItems != null ? poiItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPoiItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_address, null);
			holder.addressText = (TextView) view.findViewById(R.id.address_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PoiItem item = poiItems.get(position);
		// Only the POI title is shown; the other PoiItem fields are not used here.
		holder.addressText.setText(item.getTitle());
		return view;
	}

	public final class ViewHolder {
		public TextView addressText;
	}
}
