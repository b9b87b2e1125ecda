/*
 * TextView that hands measuring and drawing to a TextViewSource whenever that source reports the
 * text as truncated, and otherwise behaves as a plain TextView. onMeasure asks the source to lay
 * out the text in the width left after padding and stores the answer, which onDraw reads, so a
 * measure pass must come before drawing. It also records the max line count and font padding it is
 * given, and it holds a truncation text (default "...") and index set by callers.
 */
package com.linecorp.conference.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TruncatableTextView extends TextView {

    /**
     * When set, onDraw outlines the measured bounds with a red 10-pixel stroke.
     */
    static boolean debugBounds;

    private TextViewSource truncator;
    private int truncatedIndex;
    /**
     * Reported as -1 until setMaxLines or setSingleLine is called, so getMaxLines reports -1 rather
     * than the platform value for views never configured.
     */
    private int maxLines;
    private boolean maxLinesSet;
    private CharSequence truncatedText = "...";
    private boolean truncated = false;
    private boolean includeFontPadding;

    public TruncatableTextView(Context context) {
        super(context);
        initTruncator();
    }

    public TruncatableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTruncator();
    }

    public TruncatableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTruncator();
    }

    private void initTruncator() {
        truncator = new TextViewSource(this);
    }

    @Override
    public void setMaxLines(int maxlines) {
        maxLines = maxlines;
        maxLinesSet = true;
        super.setMaxLines(maxlines);
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : -1;
    }
    @Override
    public void setSingleLine(boolean singleLine) {
        maxLines = 1;
        maxLinesSet = true;
        super.setSingleLine(singleLine);
    }

    @Override
    public void setIncludeFontPadding(boolean includepad) {
        includeFontPadding = includepad;
        super.setIncludeFontPadding(includepad);
    }

    /**
     * Returns the value last passed through this override, not the platform's value.
     */
    @Override
    public boolean getIncludeFontPadding() {
        return includeFontPadding;
    }

    public void setTruncatedText(CharSequence text) {
        truncatedText = text;
    }

    public final CharSequence getTruncatedText() {
        return truncatedText;
    }

    public void setTruncatedIndex(int index) {
        truncatedIndex = index;
    }

    public final int getTruncatedIndex() {
        return truncatedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width available to the text excludes horizontal padding; for example, a 300 px spec
        // with 16 px padding on each side lays out in 268 px.
        final boolean truncated = truncator.layout(widthSize - (getPaddingLeft() + getPaddingRight()));
        this.truncated = truncated;

        if(truncated) {
            int w;
            int h;

            // For example, 250 px of laid-out text plus 32 px padding gives 282, which a 270 px
            // AT_MOST spec cuts to 270, while UNSPECIFIED keeps 282.
            if(widthMode == MeasureSpec.EXACTLY) {
                w = widthSize;
            } else {
                w = truncator.getLayoutWidth()+getPaddingLeft()+getPaddingRight();
                // An AT_MOST width spec caps the width at widthSize.
                if(widthMode == MeasureSpec.AT_MOST) {
                    w = Math.min(w, widthSize);
                }
            }

            // Height follows the same rule, using vertical padding and the source's layout height.
            if(heightMode == MeasureSpec.EXACTLY) {
                h = heightSize;
            } else {
                h = truncator.getLayoutHeight()+getPaddingTop()+getPaddingBottom();
                if(heightMode == MeasureSpec.AT_MOST) {
                    h = Math.min(h, heightSize);
                }
            }

            setMeasuredDimension(w, h);
        } else {
            // Untruncated text uses TextView's own measurement, and onDraw then draws through
            // TextView too.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(debugBounds) {
            Paint paint = getPaint();
            // The view's own paint is reset and restyled for the outline.
            paint.reset();
            paint.setStrokeWidth(10);
            paint.setColor(0xFFFF0000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        }

        if(truncated) {
            // The source draws offset by the left and top padding, matching the padding added in
            // onMeasure.
            truncator.draw(canvas, getPaddingLeft(), getPaddingTop());
        } else {
            super.onDraw(canvas);
        }
    }
}
