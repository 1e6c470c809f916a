/*
 * List adapter for the first-level categories of a two-level picker. It shows each item's name in
 * a recycled row and styles the selected row differently from the rest. The selection is set from
 * outside and read back through getSelectedPosition.
 */
package com.priridex.app.ui.activity.siteList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.activity.siteList.model.FirstClassItem;

import java.util.List;

public class FirstClassAdapter extends BaseAdapter {
    private List<FirstClassItem> items;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    private int selectedPosition = 0;

    public FirstClassAdapter(Context context, List<FirstClassItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify the list, so the new highlight appears only after the list redraws its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, and getView is then never asked for a row.
        return (null == items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must use their own list to map a position to a
        // FirstClassItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when the list has none to recycle. The holder stored in the
        // tag avoids repeated findViewById calls.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);

            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.left_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the text color, so a recycled row never keeps the
        // styling of its previous position.
        if (position == selectedPosition) {
            convertView.setBackgroundResource(R.color.bg_white);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
        } else {
            convertView.setBackgroundResource(R.drawable.selector_left_normal);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_494949));
        }

        holder.nameText.setText(items.get(position).getName());

        if (null != items.get(position).getSecondList() && items.get(position).getSecondList().size() > 0) {
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
    }

}
