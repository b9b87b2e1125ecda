/*
 * Holds one laid-out line's runs and draws them left to right on a shared baseline at y plus the
 * largest ascent.
 */
package com.linecorp.conference.common.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

final class TextLine extends TextDecoration {
    private TextRun[] runs;
    private float maxAscent;

    public final void setRuns(TextRun[] runs) {
        this.runs = runs;
    }

    public final int getEnd() {
        // Returns -1 when there are no runs; buildLines treats an end that is not past lineStart
        // as nothing laid out.
        return runs == null || runs.length <= 0 ? -1 : runs[runs.length - 1].getEnd();
    }

    @Override
    public final void draw(TextSource source, Canvas canvas, TextPaint paint, float x, float y) {
        float baseX = x;
        float baseY = y + getMaxAscent();

        for (TextRun run : runs) {
            if (TruncatableTextView.debugBounds) {
                paint.reset();
                paint.setColor(Color.RED);
                paint.setStrokeWidth(10);
                canvas.drawLine(baseX, baseY, baseX + run.getX(), baseY, paint);
            }
            // The run's origin is stored through setHeight and setWidth, which TextRun's debug
            // outline reads back as left and top.
            run.setHeight(baseX);
            run.setWidth(y);
            run.draw(source, canvas, paint, baseX, baseY);
            baseX += run.getX();
        }
    }

    /**
     * Get the maximum ascent.
     */
    public final float getMaxAscent() {
        return maxAscent;
    }

    public final void setMaxAscent(float maxAscent) {
        this.maxAscent = maxAscent;
    }
}
