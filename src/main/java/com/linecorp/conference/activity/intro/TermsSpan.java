/*
 * A clickable text span drawn in a fixed color that, when tapped, tags the view with its index and
 * then calls the shared listener.
 */
package com.linecorp.conference.activity.intro;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class TermsSpan extends ClickableSpan {
    private int index;

    private View.OnClickListener listener;

    private int color;

    public TermsSpan(int index, View.OnClickListener listener, int color) {
        super();

        this.index = index;
        this.listener = listener;
        this.color = color;
    }

    @Override
    public final void onClick(View widget) {
        // Without a listener the click is ignored and the tag stays unchanged.
        if (listener != null) {
            widget.setTag(index);
            listener.onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Without a call to super, the default link color and underline are not applied.
        ds.setColor(color);
    }
}
