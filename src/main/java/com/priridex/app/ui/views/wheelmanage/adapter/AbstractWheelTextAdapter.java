/*
 * Builds wheel rows that each show one line of text. A subclass gives the item count and the text
 * for an index. getItemView creates a view or reuses convertView, finds the TextView in it and
 * fills it. The item and empty resource IDs decide how views are made, and only views built in
 * code get the color, size, centering and single-line styling from configureTextView.
 */
package com.priridex.app.ui.views.wheelmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
        protected Context context;

        /**
         * Item layout resource ID
         */
        protected int itemResource;
        /**
         * Empty items layout resource ID
         */
        protected int emptyItemResource;
        
        /**
         * Item text view resource ID
         */
        protected  int itemTextResource;
        
        /**
         * Opaque black in ARGB. The field is private with no setter here, so text views built in
         * code always use this color.
         */
        private int textColor = 0xFF000000;
        /**
         * Zero keeps the TextView's own default size, because configureTextView applies only
         * positive values.
         */
        private int textSize;
        protected LayoutInflater inflater;

        protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
            this.context = context;
            this.itemResource = itemResource;
            this.itemTextResource = itemTextResource;
            
            // Fetched once and reused by every createItemView call that inflates a layout.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    	// 0 means no view, -1 means a plain TextView, anything else is a layout to inflate
    	private View createItemView(int resource, ViewGroup parent) {
            switch (resource) {
            case 0:
                return null;
            case -1:
                return new TextView(context);
            default:
                // attachToRoot is false: the parent supplies only layout params, and the view
                // comes back unattached.
                return inflater.inflate(resource, parent, false);
            }
        }

    	private TextView findTextView(View view, int resId) {
            try {
            	
                // With resId 0 the view itself must be the TextView, or null is returned. With a
                // nonzero resId the child with that ID is looked up. A child of another type makes
                // the cast throw, and that is rethrown as IllegalStateException. An ID that is not
                // found gives null, and the row then gets no text.
                return resId == 0 && view instanceof TextView ? (TextView) view : 
                	(resId != 0 ?	(TextView) view.findViewById(resId) : null);
            } catch (ClassCastException e) {
                throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
            }
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            // An index outside 0..getItemsCount()-1 returns null and leaves convertView untouched.
            if (index >= 0 && index < getItemsCount()) {
                if (convertView == null) {
                    convertView = createItemView(itemResource, parent);
                }
                
                TextView textView = findTextView(convertView, itemTextResource);
                if (textView != null) {
                    CharSequence text = getItemText(index);
                    if (text == null) {
                        text = "";
                    }
                    textView.setText(text);
                    
                    // Only a code-built TextView (itemResource -1) is styled here. Inflated
                    // layouts keep the look set in their XML.
                    if (itemResource == -1) {
                        configureTextView(textView);

                    }
                }
                return convertView;
            }
            return null;
        }

        @Override
        public View getEmptyView(View convertView, ViewGroup parent) {
            // emptyItemResource is never assigned in this class, so it stays 0 unless a subclass
            // sets it, and createItemView then returns null.
            if (convertView == null) {
                convertView  = createItemView(emptyItemResource, parent);
            }

            // The instanceof check is needed because a reused convertView passed in may not be a
            // TextView.
            if (emptyItemResource == -1 && convertView instanceof TextView) {
                configureTextView((TextView) convertView);
            }
            
            return convertView;
        }
        
        
        public void setTextSize(int textSize){
            this.textSize = textSize;
        }
                
        protected void configureTextView(TextView view) {
            view.setTextColor(textColor);
            // Sizes of 0 or less are skipped. A positive value goes to
            // TextView.setTextSize(float), which reads it as scaled pixels (sp).
            if (textSize > 0) {
                view.setTextSize(textSize);
            }
            // Centered text on one line, cut with an ellipsis at the end, so a long label does not
            // wrap onto a second line.
            view.setGravity(Gravity.CENTER);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setLines(1);
        }
        
        /**
         * Gets text for item view
         * 
         * @param index
         *            the item index
         * @return the text of specified items
         */
        protected abstract CharSequence getItemText(int index);
        
        /**
         * The subclasses shown pass 0 as the text view ID to the constructor and set the real ID
         * through this method.
         */
        public void setItemTextResource(int itemTextResource){
            this.itemTextResource = itemTextResource;
        }
    }
