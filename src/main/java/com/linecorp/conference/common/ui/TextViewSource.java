/*
 * Adapts a TruncatableTextView to TextSource and keeps the result of the last layout. layout
 * captures the view's paint and current color as the base style and builds lines for a given
 * width. draw, getLayoutWidth and getLayoutHeight then read those lines, so layout must come
 * first.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Canvas;
import android.text.TextPaint;

import java.nio.charset.UnsupportedCharsetException;

import unnamed.LogCategory;
import unnamed.Logger;

final class TextViewSource implements TextSource {
    private TruncatableTextView view;

    TextViewSource(TruncatableTextView view) {
        this.view = view;
    }

    private TextLine[] lines;
    private TextStyle style;

    /**
     * Returns false when the text holds a right-to-left character; lines then keeps its earlier
     * value, although style has already been replaced.
     */
    public final boolean layout(int width) {
        try {
            final TextPaint basePaint = view.getPaint();
            basePaint.setColor(view.getCurrentTextColor());
            style = new TextStyle(basePaint);
            lines = TextLayouter.buildLines(this, width);
            return true;
        } catch (UnsupportedCharsetException e) {
            Logger.log(LogCategory.LIST, TruncatableTextView.class, "found RTL character");
            return false;
        }
    }

    /**
     * Each line is drawn at the running y, and y then grows by that line's height. lines is null
     * until a layout succeeds.
     */
    public final void draw(Canvas canvas, float baseX, float baseY) {
        float y = baseY;
        // Uses a copy of the view's paint, so run styles applied while drawing leave the view's
        // own paint untouched.
        final TextPaint paint = new TextPaint(view.getPaint());
        for (TextLine line : lines) {
            line.draw(this, canvas, paint, baseX, y);
            y += line.getY();
        }
    }

    /**
     * Returns the width of the widest line.
     */
    public final int getLayoutWidth() {
        float width = 0;
        if (lines != null) {
            for (TextLine line : lines) {
                width = Math.max(line.getX(), width);
            }
        }
        // Rounds up, so a widest line of 120.3 reports 121.
        return (int) Math.ceil(width);
    }

    /**
     * Returns the total height of all lines.
     */
    public final int getLayoutHeight() {
        float height = 0;
        if (lines != null) {
            for (TextLine line : lines) {
                height += line.getY();
            }
        }
        return (int) Math.ceil(height);
    }

    @Override
    public final CharSequence getText() {
        return view.getText();
    }

    @Override
    public final int getMaxLines() {
        return view.getMaxLines();
    }

    @Override
    public final CharSequence getEllipsisText() {
        return view.getTruncatedText();
    }

    @Override
    public final int getEllipsisMaxLines() {
        return view.getTruncatedIndex();
    }

    @Override
    public final boolean isIncludeFontPadding() {
        return view.getIncludeFontPadding();
    }

    @Override
    public final TextStyle getStyle() {
        return style;
    }
}
