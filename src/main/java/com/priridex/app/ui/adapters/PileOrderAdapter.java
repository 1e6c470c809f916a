/*
 * Shows a list of per-pile charge records as rows with a status icon and text, start time, pile
 * label, power, total energy and charge duration. setOrders replaces the whole list and redraws
 * it. getView reuses recycled rows through a tag-held ViewHolder and fills every field on each
 * call. Empty string fields fall back to placeholder text.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.util.StringUtil;
import com.priridex.app.util.TimeUtil;

import java.util.ArrayList;

public class PileOrderAdapter extends BaseAdapter {
    public static final String TAG = PileOrderAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Starts empty, so getCount and getView work before setOrders is called.
     */
    private ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();

    public PileOrderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public OrderInfo getOrder(int position) {
        return this.orders.get(position);
    }

    /**
     * A null list is ignored. Otherwise the caller's list object is kept and the view redraws.
     */
    public void setOrders(ArrayList<OrderInfo> orders) {
        if (orders != null) {
            this.orders = orders;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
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
            view = inflater.inflate(R.layout.item_order_pile, null);
            holder.statusIcon = (ImageView) view.findViewById(R.id.pile_charge_status_iv);
            holder.statusText = (TextView) view.findViewById(R.id.pile_charge_status_tv);
            holder.startTime = (TextView) view.findViewById(R.id.charge_start_time_tv);
            holder.pileName = (TextView) view.findViewById(R.id.order_pile_name_tv);
            holder.power = (TextView) view.findViewById(R.id.order_pile_power_tv);
            holder.sumEnergy = (TextView) view.findViewById(R.id.order_pile_sum_tv);
            holder.chargeTime = (TextView) view.findViewById(R.id.order_pile_time_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderInfo order = getOrder(position);
        // The status comes from the value returned by getSiteName. The codes "1", "2" and "3"
        // choose an icon and text; "1" and "3" share the same icon. Any other value, including
        // null, clears the icon and text so that a recycled row shows no stale status.
        if ("1".equals(order.getSiteName())) {
            holder.statusIcon.setBackgroundResource(R.drawable.charging);
            holder.statusText.setText("正在充电中");
        } else if ("2".equals(order.getSiteName())) {
            holder.statusIcon.setBackgroundResource(R.drawable.charge_finish);
            holder.statusText.setText("充电已完成");
        } else if ("3".equals(order.getSiteName())) {
            holder.statusIcon.setBackgroundResource(R.drawable.charging);
            holder.statusText.setText("预约充电");
        } else {
            holder.statusIcon.setBackgroundResource(0);
            holder.statusText.setText("");
        }
        holder.startTime.setText(TimeUtil.longToTime(order.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.pileName.setText(order.getPileId());
        // The power label prints the value from getPileNumber as is, or a dash placeholder when it
        // is empty.
        if (!StringUtil.isEmpty(order.getPileNumber()))
            holder.power.setText("功率：" + order.getPileNumber());
        else
            holder.power.setText("功率：- -");
        if (!StringUtil.isEmpty(order.getPilePower())) {
            // The getPilePower value is treated as a whole number of minutes and split into hours
            // and minutes; for example, 135 becomes 2 hours and 15 minutes. It must be an integer
            // string, because Integer.parseInt is applied to it twice.
            int hour = Integer.parseInt(order.getPilePower()) / 60;
            String chargeTime = hour + " 小时 " + Integer.parseInt(order.getPilePower()) % 60 + " 分钟";
            holder.chargeTime.setText("充电时间：" + chargeTime);
        } else
            holder.chargeTime.setText("充电时间：0");
        // Total energy is shown as the raw string with a kWh suffix, or 0 when empty.
        if (!StringUtil.isEmpty(order.getPileCurrent()))
            holder.sumEnergy.setText("总充电量：" + order.getPileCurrent() + "kwh");
        else
            holder.sumEnergy.setText("总充电量：0");
        return view;
    }

    public final class ViewHolder {
        ImageView statusIcon;
        TextView statusText;
        TextView startTime;
        TextView pileName;
        TextView power;
        TextView sumEnergy;
        TextView chargeTime;
    }
}
