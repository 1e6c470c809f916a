/*
 * Keeps the clear icon in the right compound-drawable slot. The text watcher and onFocusChanged
 * put it in or take it out, and onTouchEvent detects taps on it by their x position. The icon is
 * the right drawable given in the layout or, if there is none, a gray 16dp circle. Each toggle
 * keeps the left, top and bottom drawables and replaces only the right one.
 */
package com.priridex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end: the button shows while the field has focus and
 * text, and a tap on it empties the field. Text and focus changes are passed on to the listeners.
 */
public class ClearEditTextView extends EditText {

    public interface ClearEditOnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface ClearEditOnFocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    private Drawable clearDrawable;
    private ClearEditOnTextChangedListener textChangedListener;
    private ClearEditOnFocusListener focusListener;

    public ClearEditTextView(Context context) {
        this(context, null);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of getCompoundDrawables is the right drawable, so one set in XML becomes the
        // clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.GRAY);
            // 16dp converted to pixels; on a screen with density 3 this is 48 px.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            circle.setSize(size, size);
            clearDrawable = circle;
        }
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's own
        // bounds, so the bounds must be set before the icon is first shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden, even if the layout gave text; it appears only after a text or focus
        // change.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Requires focus as well as text, so text set while the field is unfocused leaves
                // the icon hidden.
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnClearEditTextChangedListener(ClearEditOnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setOnClearEditFocusChangedListener(ClearEditOnFocusListener listener) {
        focusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, and only while the icon is shown, meaning the right slot is
        // not null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width to the left of the right padding edge: with width
            // 300, padding 10 and icon width 48, x must be strictly between 242 and 290.
            if (event.getX() > right - clearDrawable.getBounds().width() && event.getX() < right) {
                // Clearing runs the text watcher, which hides the icon because the text is empty
                // and still notifies textChangedListener.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon; gaining focus shows it only if the field has text.
        setClearIconVisible(focused && length() > 0);
        if (focusListener != null) {
            focusListener.onFocusChanged(focused);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }
}
