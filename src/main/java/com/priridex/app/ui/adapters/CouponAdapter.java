/*
 * List adapter for coupons with at most one marked row. setData replaces the rows and clears the
 * mark, addData appends a page and keeps it, and onItemClick toggles it. getView fills each
 * recycled row and colours it by whether its position is the marked one.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.util.DataFormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for coupons: value, name, minimum spend and validity. A tapped row is marked; a
 * second tap on it clears the mark.
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * -1 means no row is marked.
     */
    private int selectedPosition = -1;

    public CouponAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows; null leaves none. */
    public void setData(ArrayList<Coupon> coupons) {
        // The list is copied, so appending in addData never changes the caller's list.
        this.coupons = coupons != null ? new ArrayList<Coupon>(coupons) : new ArrayList<Coupon>();
        // The mark is cleared because the same positions now hold different coupons.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends a further page of rows. */
    public void addData(ArrayList<Coupon> coupons) {
        if (coupons != null) {
            // Appending leaves earlier positions unchanged, so the mark stays on the same coupon.
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }
    }

    public void onItemClick(int position) {
        // With 3 marked, tapping 3 gives -1 and clears the mark, while tapping 5 gives 5 and moves
        // it.
        selectedPosition = selectedPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_coupon_adapter, parent, false);
        }
        Coupon coupon = coupons.get(position);
        ((TextView) view.findViewById(R.id.coupon_item_money)).setText("¥" + DataFormatUtil.calcMoneyPoint(2, coupon.money));
        ((TextView) view.findViewById(R.id.coupon_item_name)).setText(coupon.coupon_name);
        ((TextView) view.findViewById(R.id.coupon_item_need)).setText("满" + DataFormatUtil.calcMoneyPoint(2, coupon.need_money) + "元可用");
        ((TextView) view.findViewById(R.id.coupon_item_date)).setText(dateFormat.format(new Date(coupon.start_time))
                + " - " + dateFormat.format(new Date(coupon.end_time)));
        // The background is set on every bind, because a recycled view would otherwise keep the
        // colour of the row it showed before.
        view.setBackgroundColor(context.getResources().getColor(position == selectedPosition
                ? R.color.widgets_row_selected : R.color.widgets_row_normal));
        return view;
    }
}
