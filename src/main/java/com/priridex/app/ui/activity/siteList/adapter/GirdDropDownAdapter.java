/*
 * List adapter for a simple drop-down of strings. Rows are recycled through a ViewHolder whose
 * text view is bound by injection. The selected row is colored differently, and changing the
 * selection triggers a redraw.
 */
package com.priridex.app.ui.activity.siteList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;

import java.util.List;

public class GirdDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Holds a row index, or -1 for no selection. It starts at 0.
     */
    private int selectedPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    private void bindHolder(int position, ViewHolder holder) {
        holder.mText.setText(items.get(position));

        // 设置选中位置的颜色，其它位置使用未选中的颜色
        if (-1 != selectedPosition) {
            if (selectedPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            }
        } else {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
        }
    }

    /**
     * Notifies the list so the new highlight is drawn at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the other adapters, this one needs a non-null list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            // The holder binds its view once, when the row is inflated. Recycled rows reuse that
            // holder from the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindHolder(position, holder);
        return convertView;
    }

    static class ViewHolder {
        TextView mText;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
