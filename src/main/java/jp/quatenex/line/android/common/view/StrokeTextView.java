/*
 * A TextView that can outline its text: when the textStroke attribute is on, onDraw draws the text
 * once as a stroke in the stroke color. It then restores the fill style and the original colors
 * and draws the text again on top.
 */
package jp.quatenex.line.android.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AttrIds;

public class StrokeTextView extends TextView {
	private boolean strokeEnabled = false;
	private float strokeWidth = 0;
	private int strokeColor;

	/**
	 * Without attributes, the stroke stays off.
	 */
	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyleAttributes(context, attrs);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyleAttributes(context, attrs);
	}

	private void readStyleAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.StrockTextView);
		strokeEnabled = typedArray.getBoolean(AttrIds.StrockTextView_textStroke, false);
		strokeWidth = typedArray.getDimensionPixelSize(AttrIds.StrockTextView_textStrokeWidth, 0);
		// Defaults are no stroke, zero width and opaque white.
		strokeColor = typedArray.getColor(AttrIds.StrockTextView_textStrokeColor, 0xFFFFFFFF);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(strokeEnabled){
			ColorStateList textColor =  getTextColors();

			getPaint().setStyle( Paint.Style.STROKE);
			getPaint().setStrokeWidth(strokeWidth);
			// setTextColor sets the paint color for the outline pass; the saved ColorStateList is
			// restored afterwards so the fill pass uses the view's own colors.
			setTextColor(strokeColor);

			super.onDraw(canvas);

			getPaint().setStyle(Paint.Style.FILL);
			setTextColor(textColor);
		}

		super.onDraw(canvas);
	}
}
