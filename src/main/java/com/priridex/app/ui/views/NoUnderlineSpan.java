package com.priridex.app.ui.views;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Span that draws its text without an underline (e.g. over a linked phone number).
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
