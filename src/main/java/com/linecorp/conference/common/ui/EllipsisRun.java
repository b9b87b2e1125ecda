/*
 * Draws the ellipsis text instead of the source text; its range starts at 0 and covers the first
 * end characters of getEllipsisText.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Canvas;
import android.text.TextPaint;

final class EllipsisRun extends TextRun {

    EllipsisRun(int end, float width, float height, TextStyle style) {
        super(0, end, width, height, style);
    }

    @Override
    public final void draw(TextSource source, Canvas canvas, TextPaint paint, float x, float y) {
        canvas.drawText(source.getEllipsisText(), getStart(), getEnd(), x, y, getStyle().applyTo(
                paint));
    }
}
