/*
 * Backs the recharge history list, with one row per Recharge showing pay channel, last update
 * time, amount and state. setRecharges replaces the list. addRecharges appends only records whose
 * order_no is new, and both trigger a redraw. getView reuses rows through a tag-held ViewHolder
 * and maps numeric codes to display names through the pay and status enums.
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

public class RechargeRecordAdapter extends BaseAdapter  {
    public static final String TAG = RechargeRecordAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    private List<Recharge> recharges = new ArrayList<Recharge>();
    private SimpleDateFormat dateFormat;
    
    public RechargeRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public Recharge getRecharge(int position) {
        return this.recharges.get(position);
    }

    /**
     * Ignores null. Otherwise the adapter keeps the caller's list object, which addRecharges will
     * later append to.
     */
    public void setRecharges(ArrayList<Recharge> os) {
        if (os != null) {
            this.recharges = os;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends recharges whose order_no is not yet in the list.
     */
    public void addRecharges(ArrayList<Recharge> os) {
        if (os == null || os.size() <= 0) {
            return;
        }
        // Works like order de-duplication: existing order_no values are collected, and each added
        // one is recorded. For example, with R1 shown and an incoming batch of R1, R2, R2, only
        // one R2 is appended.
        HashSet<String> oset = new HashSet<String>();
        for (Recharge recharge : this.recharges) {
            oset.add(recharge.order_no);
        }
        for (Recharge recharge: os) {
            if (!oset.contains(recharge.order_no)) {
                this.recharges.add(recharge);
                oset.add(recharge.order_no);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recharges != null ? recharges.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRecharge(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated. A recycled row gets its
        // holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.recharge_record_item, null);
            holder.style = (TextView) view.findViewById(R.id.recharge_style);
            holder.date = (TextView) view.findViewById(R.id.recharge_date);
            holder.amount = (TextView) view.findViewById(R.id.recharge_amount);
            holder.state = (TextView) view.findViewById(R.id.recharge_state);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Recharge recharge = getRecharge(position);

        // Three pay_type_id codes all map to the WeiXin label, and three others map to the
        // ZhiFuBao label. Any other code shows the Unknow name.
        if (recharge.pay_type_id == PaywayEnum.WeiXin.getCode() || recharge.pay_type_id == PaywayEnum.WeiXin1.getCode() || recharge.pay_type_id == PaywayEnum.WeiXin2.getCode()) {
            holder.style.setText(PaywayEnum.WeiXin.getName());
        } else if (recharge.pay_type_id == PaywayEnum.ZhiFuBao.getCode() || recharge.pay_type_id == PaywayEnum.ZhiFuBao1.getCode() || recharge.pay_type_id ==  PaywayEnum.ZhiFuBao2.getCode()) {
        	holder.style.setText(PaywayEnum.ZhiFuBao.getName());
        } else {
            holder.style.setText(PaywayEnum.Unknow.getName());
        }
        
        
        // A zero timestamp shows a dash placeholder instead of a formatted date.
        if(recharge.lastup_dtme == 0){
        	holder.date.setText("－－");
        }else{
        	String string = TimeUtil.longToTime(recharge.lastup_dtme, "yyyy-MM-dd HH:mm:ss");
        	holder.date.setText("" + string);
        }
        

        // The amount is formatted to two decimal places with a currency suffix.
        holder.amount
                .setText(DataFormatUtil.calcMoneyPoint(2, recharge.money) + "元");
        holder.state.setText("" + recharge.state_id);
        // Three state codes get their own names. Every other state_id, including unrecognised
        // ones, is labelled RechargeSuccess, so the raw id text set just above is always replaced.
        if (recharge.state_id == RechargeStatusEnum.Cancel.getCode()) {
            holder.state.setText(RechargeStatusEnum.Cancel.getName());
        } else if (recharge.state_id == RechargeStatusEnum.RechargeCreate.getCode()){
            holder.state.setText(RechargeStatusEnum.RechargeCreate.getName());
        } else if (recharge.state_id == RechargeStatusEnum.Recharging.getCode()){
            holder.state.setText(RechargeStatusEnum.Recharging.getName());
        }else  {
            holder.state.setText(RechargeStatusEnum.RechargeSuccess.getName());
		}
        return view;
    }

    public final class ViewHolder {
        TextView style;
        TextView date;
        TextView amount;
        TextView state;
    }
}
