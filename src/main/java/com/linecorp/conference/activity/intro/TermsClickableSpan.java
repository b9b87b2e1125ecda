/*
 * A link span that holds an int tag and a color. A click stamps the tag on the clicked view and
 * forwards it to a shared OnClickListener, so one handler can tell the links apart.
 */
package com.linecorp.conference.activity.intro;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/*
 * Terms Clickable span for login view
 */
public final class TermsClickableSpan extends ClickableSpan {

    private int tag;
    private int textColor;
    private View.OnClickListener listener;

    public TermsClickableSpan(int tag, View.OnClickListener listener, int textColor) {
        super();
        this.tag = tag;
        this.listener = listener;
        this.textColor = textColor;
    }

    @Override
    public final void onClick(View widget) {
        if (listener != null) {
            widget.setTag(tag);
            listener.onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super is not called, so only the color is set and the default link underline is not
        // applied.
        ds.setColor(textColor);
    }
}
