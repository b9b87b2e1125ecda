/*
 * One styled piece of a line: the source text from start to end, drawn with its own style applied
 * to the shared paint.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Random;

class TextRun extends TextDecoration {
    private int start;
    private int end;
    private TextStyle style;

    public TextRun(int start, int end, float width, float height, TextStyle style) {
        super(width, height);

        this.start = start;
        this.end = end;
        this.style = style;
    }

    @Override
    public void draw(TextSource source, Canvas canvas, TextPaint paint, float x, float y) {

        // With debugBounds on, outlines the run in a random color, taking left and top from the
        // values TextLine.draw stored in height and width.
        if (TruncatableTextView.debugBounds) {
            float left = getHeight();
            float top = getWidth();
            paint.reset();
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(new Random().nextInt());
            canvas.drawRect(left, top, left + getX(), top + getY(), paint);
        }

        // Each run reapplies its own style to the shared paint before drawing.
        canvas.drawText(source.getText(), start, end, x, y, style.applyTo(paint));
    }

    /**
     * Get start offset.
     */
    public final int getStart() {
        return start;
    }

    /**
     * Get end offset.
     */
    public final int getEnd() {
        return end;
    }

    public final TextStyle getStyle() {
        return style;
    }
}
