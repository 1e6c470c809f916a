/*
 * Covers the whole of a TextView's text with a NoUnderlineSpan when that text is Spannable; other
 * text is left as is.
 */
package com.priridex.app.util;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import com.priridex.app.ui.views.NoUnderlineSpan;

/**
 * Desc:拨打电话的工具类
 */
public class CallPhoneUtil {
    public static void removeBotLine(TextView view){
        if(view.getText() instanceof Spannable){
            NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
            Spannable spannable = (Spannable)view.getText();
            int len = spannable.length();
            // SPAN_INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but not at
            // its end.
            spannable.setSpan(noUnderlineSpan,0,len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
