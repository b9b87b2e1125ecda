package jp.quatenex.line.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AttrIds;

/**
 * An ImageView whose image is tinted with one colour (attribute tintColor); a transparent tint
 * shows the image as it is.
 */
public class TintImageView extends ImageView {
	public TintImageView(Context context) {
		super(context);
	}

	public TintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.TintImageView);
		setTintColor(typedArray.getColor(AttrIds.TintImageView_tintColor, Color.TRANSPARENT));
		typedArray.recycle();
	}

	public void setTintColor(int color) {
		if (color == Color.TRANSPARENT) {
			clearColorFilter();
		} else {
			setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
