// Plain stand-in for the third-party progress wheel (com.todddavies.components.progressbar, served
// by no registry here): a ring filled by the share of a download done, with a text in the middle.
// Only the members the chat album's download status screen calls.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** Filled part of the ring, 0 to 360 degrees. */
    private int progress;
    private String text = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(8);
        rim.setColor(Color.LTGRAY);
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeWidth(8);
        bar.setColor(Color.rgb(0, 185, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Position of the item being downloaded among total, and the percent of that item done; the
     * ring shows the whole download's share.
     */
    public void setProgressByTotalCount(int position, int total, int percentOfItem) {
        if (total <= 0) {
            progress = 0;
        } else {
            progress = (int) (360L * (position * 100L + Math.min(percentOfItem, 100)) / (total * 100L));
        }
        progress = Math.max(0, Math.min(progress, 360));
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 8;
        bounds.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(bounds, 0, 360, false, rim);
        canvas.drawArc(bounds, -90, progress, false, bar);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
