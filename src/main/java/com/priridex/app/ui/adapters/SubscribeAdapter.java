/*
 * Lists booking orders (`SubscribeOrder`) in `item_subscribe` rows showing address, a state icon
 * and coloured label, the booking fee, site name and booking time. `setOrders` replaces the
 * backing list, and `appendOrders` adds a later page while skipping `booking_order_no` values
 * already present. Both call `notifyDataSetChanged` so `getView` rebinds the rows. Rows are
 * recycled through a `ViewHolder` kept in the view tag.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.SubscribeOrder;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.priridex.app.util.DataFormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubscribeAdapter extends BaseAdapter {

    public final static String TAG = SubscribeAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private List<SubscribeOrder> orders = new ArrayList<>();
    /**
     * One formatter per adapter, used for every row's `booking_time`, with a pattern that includes
     * seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SubscribeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Throws `IndexOutOfBoundsException` for a position outside the list; `getItem` and `getView`
     * read through it.
     */
    public SubscribeOrder getOrder(int position) {
        return orders.get(position);
    }

    /**
     * A null list is ignored. Otherwise the caller's list object is kept, and `appendOrders` adds
     * into it.
     */
    public void setOrders(ArrayList<SubscribeOrder> orders) {
        if (orders != null) {
            this.orders = orders;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Dedupes by `booking_order_no`, covering both held orders and repeats within the new batch.
     * Example: held O1 with pulled O1, O2, O2 gives O1, O2. A null or empty batch returns without
     * notifying.
     */
    public void appendOrders(ArrayList<SubscribeOrder> pullorders) {
        if (pullorders != null && pullorders.size() > 0) {
            final Set<String> existing = new HashSet<String>();
            for (SubscribeOrder order : this.orders) {
                existing.add(order.booking_order_no);
            }
            for (SubscribeOrder order : pullorders) {
                if (!existing.contains(order.booking_order_no)) {
                    this.orders.add(order);
                    existing.add(order.booking_order_no);
                }
            }
            this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return (this.orders != null ? this.orders.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return this.getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id, not any field of the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its six views looked up once; recycled rows get them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_subscribe, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.sub_address);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.sub_iv);
            holder.statusText = (TextView) convertView.findViewById(R.id.sub_result);
            holder.siteNameText = (TextView) convertView.findViewById(R.id.site_id_value);
            holder.priceText = (TextView) convertView.findViewById(R.id.subscribe_price);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubscribeOrder order = this.getOrder(position);
        holder.addressText.setText(order.address);
        // Only Success, Cancel and Doing are styled. For any other state_id the icon, status and
        // fee texts are cleared.
        if (order.state_id == SubscribeStatusEnum.Success.getCode()) {
            // Success and Doing share the success icon and the same green; Cancel uses the failed
            // icon and grey. All three show `booking_money` through `calcMoneyPoint(2, ...)` with
            // the same fee label.
            holder.statusIcon.setBackgroundResource(R.drawable.subscribe_success);
            holder.statusText.setTextColor(Color.parseColor("#2ca01c"));
            holder.statusText.setText(SubscribeStatusEnum.Success.getName());

            holder.priceText.setText("预约费 " + DataFormatUtil.calcMoneyPoint(2, order.booking_money) + "元");
        } else if (order.state_id == SubscribeStatusEnum.Cancel.getCode()) {

            holder.statusIcon.setBackgroundResource(R.drawable.subscribe_failed);
            holder.statusText.setTextColor(Color.parseColor("#494949"));
            holder.statusText.setText(SubscribeStatusEnum.Cancel.getName());
            holder.priceText.setText("预约费 " + DataFormatUtil.calcMoneyPoint(2, order.booking_money) + "元");
        } else if (order.state_id == SubscribeStatusEnum.Doing.getCode()) {
            holder.statusIcon.setBackgroundResource(R.drawable.subscribe_success);
            holder.statusText.setTextColor(Color.parseColor("#2ca01c"));
            holder.statusText.setText(SubscribeStatusEnum.Doing.getName());
            holder.priceText.setText("预约费 " + DataFormatUtil.calcMoneyPoint(2, order.booking_money) + "元");
        } else {
            holder.statusIcon.setBackgroundResource(0);
            holder.statusText.setText("");
            holder.priceText.setText("");
        }
        // A null or empty `site_name` both fall back to the `R.string.null_count` text.
        if (order.site_name == null || order.site_name.isEmpty()) {
            holder.siteNameText.setText(R.string.null_count);
        } else {
            holder.siteNameText.setText(order.site_name);


        }
        // `new Date(long)` reads `booking_time` as epoch milliseconds, and the shared formatter
        // renders it in the device's default time zone. A zero value shows the epoch start rather
        // than a placeholder.
        holder.timeText.setText(dateFormat.format(new Date(order.booking_time)));
        return convertView;
    }

    /**
     * Caches the row's five text views and the status icon between binds.
     */
    public final class ViewHolder {
        TextView addressText;
        ImageView statusIcon;
        TextView statusText;
        TextView siteNameText;
        TextView timeText;
        TextView priceText;
    }
}
