/*
 * Backs a list of charging orders, building one row per order with site, pile, energy, time,
 * status and amount. The list is filled by setOrders, which replaces it, or by addOrders, which
 * appends only orders whose order_no is new; both redraw the list. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag and rewrites the fields from the Order. The order's
 * state picks the status icon, text colour and time text. The amount shown depends only on whether
 * money is zero.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderMgntAdapter extends BaseAdapter {
    public static final String TAG = OrderMgntAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Starts empty rather than null. It is replaced wholesale by setOrders and grown in place by
     * addOrders.
     */
    private List<Order> orders = new ArrayList<Order>();

    public OrderMgntAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public Order getOrder(int position) {
        return this.orders.get(position);
    }

    /**
     * A null argument is ignored and leaves the current list and display unchanged. Otherwise the
     * adapter keeps the caller's list object itself, so later addOrders calls append to that same
     * list.
     */
    public void setOrders(ArrayList<Order> os) {
        if (os != null) {
            this.orders = os;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends orders whose order_no is not yet in the list.
     */
    public void addOrders(ArrayList<Order> os) {
        if (os == null || os.size() <= 0) {
            return;
        }
        // Seeds the set with every order_no already shown. This makes the check below cost one
        // lookup per incoming order.
        HashSet<String> oset = new HashSet<String>();
        for (Order order : this.orders) {
            oset.add(order.order_no);
        }
        for (Order order : os) {
            if (!oset.contains(order.order_no)) {
                this.orders.add(order);
                // Recording each added order_no also drops duplicates inside the incoming batch.
                // For example, with A and B shown and an incoming batch of B, C, C, only one C is
                // appended. Because HashSet accepts null, at most one order with a null order_no
                // can be in the list.
                oset.add(order.order_no);
            }
        }
        this.notifyDataSetChanged();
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
        // Ids are just positions, so they are not stable across setOrders or addOrders.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a fresh row. A recycled row reuses the holder
        // stored in its tag, which is why every field below must be set or reset on each call.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_order_mgnt, null);
            holder.moneyContainer = (LinearLayout) view.findViewById(R.id.money_container);
            holder.moneyValue = (TextView) view.findViewById(R.id.money_value_tv);
            holder.moneyUnknown = (TextView) view.findViewById(R.id.money_unknow);

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            holder.companyPurchaseIcon = (ImageView) view.findViewById(R.id.iv_company_purchase);
            holder.statusIndicator = (ImageView) view.findViewById(R.id.status_indicator);
            holder.chargingIcon = (ImageView) view.findViewById(R.id.status_charging_iv);
            holder.statusDesc = (TextView) view.findViewById(R.id.status_desc);

            holder.siteName = (TextView) view.findViewById(R.id.site_name_tv);
            holder.siteTypeIndicator = (ImageView) view.findViewById(R.id.site_type_indicator);
            holder.siteTypeText = (TextView) view.findViewById(R.id.site_type_tv);
            holder.pileId = (TextView) view.findViewById(R.id.pile_id_value);

            holder.totalElecContainer = (RelativeLayout) view.findViewById(R.id.total_elec_container);
            holder.totalChargeValue = (TextView) view.findViewById(R.id.total_charge_value);
            holder.timeContainer = (LinearLayout) view.findViewById(R.id.time_container);
            holder.timeValue = (TextView) view.findViewById(R.id.time_value);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Order order = getOrder(position);
        holder.siteName.setText(order.site_name);
        // Any pile_interface code other than the Standard one is labelled with the UnStandard
        // name.
        String pile_interface = "";
        if (order.pile_interface == PileInterfaceEnum.Standard.getCode()) {
            pile_interface = PileInterfaceEnum.Standard.getName();
        } else {
            pile_interface = PileInterfaceEnum.UnStandard.getName();
        }

        if (order.is_corporate_order == 1) {
            holder.companyPurchaseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.companyPurchaseIcon.setVisibility(View.GONE);
        }
        // Hides both pattern views first so a recycled row does not keep a previous order's
        // indicator. They reappear only when pile_pattern matches QUICK or SLOW.
        holder.siteTypeIndicator.setVisibility(View.INVISIBLE);
        holder.siteTypeText.setVisibility(View.INVISIBLE);
        if (order.pile_pattern == PilePatternEnum.QUICK.getValue()) {
            holder.siteTypeIndicator.setBackgroundResource(R.drawable.icon_quick);
            // The label combines the interface name with a fixed suffix for the pattern.
            holder.siteTypeText.setText(pile_interface + " 快充");
            holder.siteTypeIndicator.setVisibility(View.VISIBLE);
            holder.siteTypeText.setVisibility(View.VISIBLE);
        } else if (order.pile_pattern == PilePatternEnum.SLOW.getValue()) {
            holder.siteTypeIndicator.setBackgroundResource(R.drawable.icon_slow);
            holder.siteTypeText.setText(pile_interface + " 慢充");
            holder.siteTypeIndicator.setVisibility(View.VISIBLE);
            holder.siteTypeText.setVisibility(View.VISIBLE);
        }

        // Falls back to a string resource when the pile name is null or empty.
        if (order.pile_name != null && !order.pile_name.isEmpty()) {
            holder.pileId.setText(order.pile_name);
        } else {
            holder.pileId.setText(R.string.null_count);
        }

        // The energy quantity is formatted to two decimal places, followed by a unit suffix.
        holder.totalChargeValue.setText(DataFormatUtil.calcMoneyPoint(2, order.qty) + "度");

        // Sets a default time text first. A missing start or end time shows a dash placeholder;
        // otherwise the text is the full start date-time, a hyphen, and only the end's time of
        // day. Most state branches below then replace this text.
        if (order.start_time == 0 || order.end_time == 0) {
            holder.timeValue.setText("－－");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(TimeUtil.longToTime(order.start_time, "yyyy-MM-dd HH:mm:ss")).append("-")
                    .append(TimeUtil.longToTime(order.end_time, "HH:mm:ss"));
            holder.timeValue.setText(sb.toString());
        }

        // Each state sets its own icon, text colour and time text. Both cancelled states and
        // Subscribe use a failure or booking icon with black text. The two booking states show
        // booking_time instead of the charge interval.
        if (order.order_state == OrderStatusEnum.Cancel_Subscribe.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_shibai);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Cancel_Subscribe.getName());
            holder.timeValue.setText(TimeUtil.longToTime(order.booking_time, "yyyy-MM-dd HH:mm:ss"));
            holder.timeContainer.setVisibility(View.VISIBLE);
        } else if (order.order_state == OrderStatusEnum.Cancel.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_shibai);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Cancel.getName());
            holder.timeValue.setText("－－");
            holder.timeContainer.setVisibility(View.VISIBLE);
        } else if (order.order_state == OrderStatusEnum.Subscribe.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_yuyue);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.Subscribe.getName());
            holder.timeValue.setText(TimeUtil.longToTime(order.booking_time, "yyyy-MM-dd HH:mm:ss"));
            holder.timeContainer.setVisibility(View.VISIBLE);
        } else if (order.order_state == OrderStatusEnum.Charging.getCode()) {
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
            holder.chargingIcon.setVisibility(View.VISIBLE);
            holder.statusIndicator.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#ff4e00"));
            holder.statusDesc.setText(OrderStatusEnum.Charging.getName());
            holder.timeContainer.setVisibility(View.GONE);
        } else if (order.order_state == OrderStatusEnum.ToPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_weizhifu);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#ff7e00"));
            holder.statusDesc.setText(OrderStatusEnum.ToPay.getName());
            holder.timeValue.setText(TimeUtil.longToTime(order.start_time, "yyyy-MM-dd HH:mm:ss") + "-"
                    + TimeUtil.longToTime(order.end_time, "HH:mm:ss"));
            holder.timeContainer.setVisibility(View.VISIBLE);
        } else if (order.order_state == OrderStatusEnum.FinishPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.VISIBLE);
            holder.statusIndicator.setBackgroundResource(R.drawable.order_status_zhifu);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#2ca01c"));
            holder.statusDesc.setText(OrderStatusEnum.FinishPay.getName());
            holder.timeValue.setText(TimeUtil.longToTime(order.start_time, "yyyy-MM-dd HH:mm:ss") + "-"
                    + TimeUtil.longToTime(order.end_time, "HH:mm:ss"));
            holder.timeContainer.setVisibility(View.VISIBLE);
        } else if (order.order_state == OrderStatusEnum.ReceivingPay.getCode()) {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
            holder.statusIndicator.setVisibility(View.GONE);
            holder.chargingIcon.setVisibility(View.GONE);
            holder.statusDesc.setTextColor(Color.parseColor("#000000"));
            holder.statusDesc.setText(OrderStatusEnum.ReceivingPay.getName());
            holder.timeValue.setText(TimeUtil.longToTime(order.start_time, "yyyy-MM-dd HH:mm:ss") + "-"
                    + TimeUtil.longToTime(order.end_time, "HH:mm:ss"));
            holder.timeContainer.setVisibility(View.VISIBLE);
        }
        // A zero amount is shown as unknown, whatever the state
        if (order.money == 0) {
            // This block runs after every state branch. It always overrides their money container
            // and unknown-label visibility, so what shows is decided by money alone. For example,
            // a ToPay order with money 0 shows the unknown label.
            holder.moneyContainer.setVisibility(View.GONE);
            holder.moneyUnknown.setVisibility(View.VISIBLE);
        } else {
            holder.moneyContainer.setVisibility(View.VISIBLE);
            holder.moneyValue.setText(DataFormatUtil.calcMoneyPoint(2, order.money));
            holder.moneyUnknown.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the child views found once per inflated row. It is stored as the row's tag so that
     * recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        LinearLayout moneyContainer;
        TextView moneyValue;
        TextView moneyUnknown;

        LinearLayout rootLayout;
        ImageView companyPurchaseIcon;
        ImageView statusIndicator;
        ImageView chargingIcon;
        TextView statusDesc;

        TextView siteName;
        ImageView siteTypeIndicator;
        TextView siteTypeText;
        TextView pileId;

        RelativeLayout totalElecContainer;
        TextView totalChargeValue;
        LinearLayout timeContainer;
        TextView timeValue;
    }
}
