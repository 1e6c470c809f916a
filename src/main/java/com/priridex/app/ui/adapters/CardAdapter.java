/*
 * List adapter that shows each bound card's name, number and bind time in recycled row views, over
 * a list the caller replaces through setData or refresh.
 */
package com.priridex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.business.db.CardInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for the IC cards bound to the pile: name, number and bind time.
 */
public class CardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before any data is set.
     */
    private ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CardAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<CardInfo> cards) {
        // The caller's list is kept by reference, not copied; null gives an empty list instead.
        this.cards = cards != null ? cards : new ArrayList<CardInfo>();
        notifyDataSetChanged();
    }

    public void refresh(ArrayList<CardInfo> cards) {
        setData(cards);
    }

    public CardInfo getCardInfo(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCardInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids do not follow a card across setData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row view is made only when the list has none to recycle; reused ones are refilled
            // below.
            view = inflater.inflate(R.layout.item_card_adapter, parent, false);
        }
        CardInfo card = getCardInfo(position);
        ((TextView) view.findViewById(R.id.card_item_name)).setText(card.getCardName());
        ((TextView) view.findViewById(R.id.card_item_id)).setText(card.getCardId());
        ((TextView) view.findViewById(R.id.card_item_time)).setText(dateFormat.format(new Date(card.getBindTime())));
        return view;
    }
}
