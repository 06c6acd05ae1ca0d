package com.bytedance.ttgame.sdk.module.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in a text: drawn in its colour, underlined or not, and a tap goes to the listener. */
public class HyperlinkClickableSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final int color;
    private final boolean underline;

    public HyperlinkClickableSpan(View.OnClickListener listener, int color) {
        this(listener, color, false);
    }

    public HyperlinkClickableSpan(View.OnClickListener listener, int color, boolean underline) {
        this.listener = listener;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
