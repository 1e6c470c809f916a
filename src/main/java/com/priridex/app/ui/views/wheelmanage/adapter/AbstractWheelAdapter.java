/*
 * Base for wheel adapters. It keeps a list of data set observers and by default supplies no empty
 * view, while subclasses supply the item count and the item views.
 */
package com.priridex.app.ui.views.wheelmanage.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    /**
     * Observers list
     */
    private List<DataSetObserver> observers;


    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration. An adapter that never gets an observer
        // therefore holds no list.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Registering the same observer twice stores it twice, and each unregister call removes
        // one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

}
