/*
 * Grid adapter for recharge tiers. setButtons swaps in the caller's list and redraws.
 * setSelectedPosition only records the marked position, which shows the next time the grid redraws
 * its rows. Each row shows the amount (or a fixed word for a tier with no amount), its offer text
 * when it has one, and a background set by whether it is marked.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.datamaster.DiscountButton;

import java.util.ArrayList;

/**
 * Grid adapter for the recharge tiers: amount and its offer; the selected tier is marked.
 */
public class DiscountAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DiscountButton> buttons = new ArrayList<DiscountButton>();
    /**
     * -1 marks no tier.
     */
    private int selectedPosition = -1;

    public DiscountAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setButtons(ArrayList<DiscountButton> buttons) {
        // The caller's list is held, not copied; null gives no tiers.
        this.buttons = buttons != null ? buttons : new ArrayList<DiscountButton>();
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_discount_adapter, parent, false);
        }
        DiscountButton button = buttons.get(position);
        // The page appends a custom-amount button with no amount: it gets a word, not "0元".
        ((TextView) view.findViewById(R.id.discount_item_money)).setText(button.recharge_money > 0
                ? button.recharge_money + "元" : "其他金额");
        TextView desc = (TextView) view.findViewById(R.id.discount_item_desc);
        desc.setText(button.discount_desc);
        // TextUtils.isEmpty also counts null as empty, so a tier with no offer text hides the line
        // rather than leaving it blank.
        desc.setVisibility(TextUtils.isEmpty(button.discount_desc) ? View.GONE : View.VISIBLE);
        // Set on every bind so recycled views drop the mark of the row they showed before.
        view.setBackgroundColor(context.getResources().getColor(position == selectedPosition
                ? R.color.widgets_row_selected : R.color.widgets_row_normal));
        return view;
    }
}
