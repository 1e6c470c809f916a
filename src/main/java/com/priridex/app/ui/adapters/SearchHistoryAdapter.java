/*
 * List adapter with one row per earlier search. It holds the caller's list by reference, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.db.HistoryLocation;

import java.util.List;

/**
 * Rows of the places searched before, by name, over the caller's own list.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HistoryLocation> locations;

    public SearchHistoryAdapter(Context context, List<HistoryLocation> locations) {
        this.inflater = LayoutInflater.from(context);
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the list view asks getItem and getView for none.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when none is recycled; the name is set either way.
            view = inflater.inflate(R.layout.item_search_history_adapter, parent, false);
        }
        ((TextView) view.findViewById(R.id.search_history_item_name)).setText(locations.get(position).getName());
        return view;
    }
}
