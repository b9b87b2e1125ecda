/*
 * Captures underline, typeface style, size and color from a TextPaint so they can be written back
 * onto a paint later. applyTo resets the target first, so any paint setting not stored here
 * returns to its default. It then enables anti-aliasing and returns the same paint for chaining.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Typeface;
import android.text.TextPaint;

final class TextStyle implements Cloneable {
    private boolean underlined;
    private int typefaceStyle;
    private float textSize;
    private int color;

    public final float getTextSize() {
        return this.textSize;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setUnderline() {
        this.underlined = true;
    }

    public final void setTypefaceStyle(int style) {
        this.typefaceStyle = style;
    }

    public TextStyle(TextPaint textPaint) {
        super();
        this.underlined = textPaint.isUnderlineText();

        // A paint without a typeface is recorded with the default typeface's style.
        final Typeface typeface = textPaint.getTypeface();
        if(typeface != null) {
            this.typefaceStyle = typeface.getStyle();
        } else {
            this.typefaceStyle = Typeface.DEFAULT.getStyle();
        }

        this.textSize = textPaint.getTextSize();
        this.color = textPaint.getColor();
    }

    public final TextPaint applyTo(TextPaint textPaint) {
        textPaint.reset();
        textPaint.setUnderlineText(this.underlined);
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(this.color);
        // Only the style is kept, so the applied typeface is the default family with that style;
        // for example, a bold custom font comes back as default bold.
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, this.typefaceStyle));
        textPaint.setAntiAlias(true);

        return textPaint;
    }

    /**
     * All fields are primitives, so Object.clone's shallow copy shares nothing with the original.
     */
    @Override
    protected final Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
