/*
 * Binds recharge records to `item_recharge_record` rows in a `ListView`, one row per `Recharge`.
 * The owner replaces the whole list with `setRecharges` or adds a later page with
 * `appendRecharges`, which skips records whose `order_no` is already held. Both then call
 * `notifyDataSetChanged`, so the list calls `getView` again. `getView` reuses recycled rows
 * through the `ViewHolder` kept in each row's tag, and maps the pay type, update time, two amounts
 * and state onto the row's five text views.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.Recharge;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.globe.RechargeStatusEnum;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RechargeRecordNewAdapter extends BaseAdapter {

    public final static String TAG = RechargeRecordNewAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    private List<Recharge> recharges = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RechargeRecordNewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Throws `IndexOutOfBoundsException` for a position outside 0..getCount()-1; `getItem` and
     * `getView` both read records through here.
     */
    public Recharge getRecharge(int position) {
        return recharges.get(position);
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the given list object
     * itself becomes the backing list, so later appends also add to the caller's list.
     */
    public void setRecharges(ArrayList<Recharge> recharges) {
        if (recharges != null) {
            this.recharges = recharges;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Merges by `order_no`: the set starts with every number already held and gains each accepted
     * one, so duplicates inside the new batch are dropped too. Example: holding A, B and pulling
     * B, C, C leaves A, B, C. A null or empty batch returns without notifying.
     */
    public void appendRecharges(ArrayList<Recharge> pullrecharges) {
        if (pullrecharges != null && pullrecharges.size() > 0) {
            final Set<String> existing = new HashSet<>();
            for (Recharge recharge : this.recharges) {
                existing.add(recharge.order_no);
            }
            for (Recharge recharge : pullrecharges) {
                if (!existing.contains(recharge.order_no)) {
                    this.recharges.add(recharge);
                    existing.add(recharge.order_no);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (this.recharges != null ? this.recharges.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return this.getRecharge(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it identifies a slot in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its views; the holder stored in the tag
        // lets a recycled row skip `findViewById`.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recharge_record, null);
            holder.styleText = (TextView)convertView.findViewById(R.id.recharge_style);
            holder.dateText = (TextView)convertView.findViewById(R.id.recharge_date);
            holder.amountText = (TextView)convertView.findViewById(R.id.recharge_amount);
            holder.actualAmountText = (TextView) convertView.findViewById(R.id.actual_amount);
            holder.stateText = (TextView)convertView.findViewById(R.id.recharge_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Recharge recharge = this.getRecharge(position);

        // Three `pay_type_id` codes share each label: any WeiXin code shows the WeiXin name and
        // any ZhiFuBao code shows the ZhiFuBao name. Every other code shows the Unknow name,
        // always with the same suffix appended.
        if (recharge.pay_type_id == PaywayEnum.WeiXin.getCode()||
                recharge.pay_type_id == PaywayEnum.WeiXin1.getCode()||
                recharge.pay_type_id == PaywayEnum.WeiXin2.getCode()) {
            holder.styleText.setText(PaywayEnum.WeiXin.getName() + "支付");
        } else if (recharge.pay_type_id == PaywayEnum.ZhiFuBao.getCode()||
                recharge.pay_type_id == PaywayEnum.ZhiFuBao1.getCode()||
                recharge.pay_type_id == PaywayEnum.ZhiFuBao2.getCode()) {
            holder.styleText.setText(PaywayEnum.ZhiFuBao.getName() + "支付" );
        } else {
            holder.styleText.setText(PaywayEnum.Unknow.getName() + "支付");
        }

        // A `lastup_dtme` of zero is shown as a dash placeholder. Any other value goes through
        // `TimeUtil.longToTime` with a pattern that includes seconds.
        if (recharge.lastup_dtme == 0) {
            holder.dateText.setText("－－");
        } else {
            String timestr = TimeUtil.longToTime(recharge.lastup_dtme,"yyyy-MM-dd HH:mm:ss");
            holder.dateText.setText(timestr + "");
        }

        // `money` and `total_recharge_money` go through the same `DataFormatUtil.calcMoneyPoint`
        // call with 2 and get the same unit suffix.
        holder.amountText.setText(DataFormatUtil.calcMoneyPoint(2, recharge.money) + "元");
        holder.actualAmountText.setText(DataFormatUtil.calcMoneyPoint(2, recharge.total_recharge_money) + "元");


        holder.stateText.setText(recharge.state_id + "");
        // The shown label comes from this chain. Cancel, RechargeCreate and Recharging get their
        // own names, and any other `state_id`, including codes outside the enum, shows the
        // RechargeSuccess name.
        if (recharge.state_id == RechargeStatusEnum.Cancel.getCode()) {
                holder.stateText.setText(RechargeStatusEnum.Cancel.getName());
        } else if (recharge.state_id == RechargeStatusEnum.RechargeCreate.getCode()) {
                holder.stateText.setText(RechargeStatusEnum.RechargeCreate.getName());
        } else if (recharge.state_id == RechargeStatusEnum.Recharging.getCode()) {
                holder.stateText.setText(RechargeStatusEnum.Recharging.getName());
        } else {
                holder.stateText.setText(RechargeStatusEnum.RechargeSuccess.getName());
        }
        return convertView;
    }

    /**
     * Holds a row's view references so binding needs no view-tree search after the first inflate.
     */
    public final class ViewHolder {
        TextView styleText;
        TextView dateText;
        TextView amountText;
        TextView actualAmountText;
        TextView stateText;
    }
}
