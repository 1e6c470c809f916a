/*
 * List adapter for the second-level categories of a two-level picker. It shows each item's name in
 * a recycled row and colors the row at the selected position. The selection is set from outside
 * and appears only after the list redraws.
 */
package com.priridex.app.ui.activity.siteList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.activity.siteList.model.SecondClass;

import java.util.List;

public class SecondClassAdapter extends BaseAdapter {
    private List<SecondClass> items;
    private Context context;
    /**
     * Defaults to 0, so the first row shows the selected color until a caller changes it.
     */
    private int selectedPosition = 0;

    public SecondClassAdapter(Context context, List<SecondClass> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Does not notify the list. The color changes when the rows are next redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (null == items)? 0: items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.right_listview_item, null) ;
            holder.nameText = (TextView) convertView.findViewById(R.id.right_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the text color marks the selection here, and the background is left as inflated.
        // Both branches set the color, so recycled rows are reset.
        if (position == selectedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_494949));
        }

        holder.nameText.setText(items.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
    }

}
