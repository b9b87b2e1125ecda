/*
 * Image view that places its drawable with a matrix so that a picture of a known original size
 * fits and is centered in the view. Callers set the original width and height, and each new image
 * then triggers fitImage. It derives a scale from the original size, the view size and the screen
 * density, converts that to a scale on the drawable's own intrinsic size and centers the result.
 * onLayout repeats the fit once after every image change, when the view has real dimensions. A
 * task posted after each fit records the resulting scale as baseScale and twice that as maxScale.
 */
package jp.quatenex.gallery.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.quatenex.toybox.drawablefactory.DImageView;

public class ZoomThumbImageView extends DImageView {
	/**
	 * Lower bound for the scale on denser screens when the image fits at natural size; it starts
	 * at 1.0 and nothing in this class changes it.
	 */
	private float minScale = 1.0f;
	/**
	 * Matrix applied to the drawable; fitImage overwrites it, and onLayout applies it again after
	 * later bound changes.
	 */
	Matrix imageMatrix = new Matrix();
	PointF focusPoint = new PointF();
	/**
	 * False until the first layout after an image change; it decides whether onLayout refits or
	 * only reapplies the matrix.
	 */
	private boolean laidOut = false;
	/**
	 * Original pixel size of the picture, -1 until set; fitImage leaves the matrix alone while the
	 * width is still negative.
	 */
	private int originalWidth = -1;
	private int originalHeight = -1;
	/**
	 * Filled by the task posted at the end of fitImage, so they lag one message behind each fit
	 * and stay 0 until the first such task runs.
	 */
	float maxScale = 0;
	float baseScale = 0;

	/**
	 * The MATRIX scale type makes the view use the matrix from fitImage as given instead of its
	 * own fitting.
	 */
	public ZoomThumbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	public ZoomThumbImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ZoomThumbImageView(Context context) {
		this(context, null);
	}
	
	/**
	 * The first layout after an image change refits, since only then do getWidth and getHeight
	 * hold the real size; later layouts that change the bounds only reapply the stored matrix,
	 * which keeps the current zoom.
	 */
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	
    	if (!laidOut) {
    		fitImage();
    		laidOut = true;
    	} else {
            if (changed) {
                setImageMatrix(this.imageMatrix);
            }
    	}
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // do the base class version
    	super.setImageBitmap(bitmap);
        // set the flag to re-init on layout
    	laidOut = false;
    	// Fits at once with the current view size; if the view has not been laid out yet that size
    	// is 0, and the reset flag makes onLayout fit again.
    	fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
    	super.setImageDrawable(drawable);
    	// Same reset-then-fit sequence as setImageBitmap.
    	laidOut = false;
    	fitImage();
    }

    @Override
    public void setImageResource(int imageResId) {
    	super.setImageResource(imageResId);
    	laidOut = false;
    	fitImage();
    }
    
    /**
     * Builds the matrix in stages: a density-capped enlargement for images smaller than the view,
     * a lower clamp on the scale, a shrink for images larger than the view, and finally a
     * conversion from original size to drawable size with centering. Every stage starts from
     * identity values, so any earlier zoom is discarded.
     */
    private void fitImage() {
		Drawable drawable = getDrawable();
		// Needs a drawable, an original width that has been set and a known intrinsic width;
		// otherwise only the posted scale capture runs.
		if (drawable != null && this.originalWidth >= 0 && drawable.getIntrinsicWidth() >= 0) {
			// An identity matrix yields scale 1 and no translation as the starting values.
			float targetVals[] = new float[9];
			
			Matrix matrix = new Matrix();
			matrix.getValues(targetVals);
			// densityMode is static, so this result is shared by every instance.
			densityMode = computeDensityMode();
			// On denser screens, a picture smaller than the view in both dimensions is enlarged to
			// the view's width (landscape or square) or height (portrait). It is shrunk back if
			// that overflows the other axis, then capped at 1.3, or at 2.0 on XXHIGH.
			if (densityMode != DensityBucket.NORMAL) {
			    int screenW = getWidth();
			    int screenH = getHeight();
			    int imageW = this.originalWidth;
			    int imageH = this.originalHeight;
			    float maxScale = 1.3f;
			    if (densityMode == DensityBucket.XXHIGH) {
			        maxScale = 2.0f;
			    }
			    if (screenW > imageW && screenH > imageH) {
			        boolean isPortrait = imageW < imageH;
			        if (!isPortrait && imageW < screenW) {
			            // Example: in a 1080x1920 view a 400x300 image gets 1080/400 = 2.7; the
			            // height of 810 fits, so the rate is capped at 1.3 on XHIGH.
			            float changeRate = (float) screenW / imageW;
			            float shallChangeHeight = imageH * changeRate;
			            if (shallChangeHeight > screenH) {
			                float heightRate = (float) screenH / shallChangeHeight;
			                changeRate = changeRate * heightRate;
			            }
			            if (changeRate > maxScale) {
			                changeRate = maxScale;
			            }
			            targetVals[Matrix.MSCALE_X] = changeRate;
			            targetVals[Matrix.MSCALE_Y] = changeRate;
			        }
			
			        if (isPortrait && imageH < screenH) {
			            // Example: in a 1080x1920 view a 300x400 image gets 1920/400 = 4.8; the
			            // width of 1440 overflows, so the rate becomes 4.8 * 1080/1440 = 3.6, then
			            // 2.0 on XXHIGH.
			            float changeRate = (float) screenH / imageH;
			            float shallChangeWidth = imageW * changeRate;
			            if (shallChangeWidth > screenW) {
			                float widthRate = (float) screenW / shallChangeWidth;
			                changeRate = changeRate * widthRate;
			            }
			            if (changeRate > maxScale) {
			                changeRate = maxScale;
			            }
			            targetVals[Matrix.MSCALE_X] = changeRate;
			            targetVals[Matrix.MSCALE_Y] = changeRate;
			        }
			    }
			}
			int realWidthView = getWidth();
			int realHeightView = getHeight();
			if (getDrawable() != null) {
				int imageWidth = this.originalWidth;
				int imageHeight = this.originalHeight;
				float checkingImageW = imageWidth * targetVals[Matrix.MSCALE_X];
				float checkingImageH = imageHeight * targetVals[Matrix.MSCALE_Y];
				// Keeps each translation between (view size - scaled size) and 0; when the scaled
				// image is smaller than the view the lower bound is positive and wins, e.g. 1080 -
				// 520 = 560.
				if (targetVals[Matrix.MTRANS_Y] > 0 ) {
					targetVals[Matrix.MTRANS_Y] = 0;
				}
				if (targetVals[Matrix.MTRANS_Y] < realHeightView - checkingImageH) {
					targetVals[Matrix.MTRANS_Y] = realHeightView - checkingImageH;
				}
				if (targetVals[Matrix.MTRANS_X] > 0) {
					targetVals[Matrix.MTRANS_X] = 0;
				}
				if (targetVals[Matrix.MTRANS_X] < realWidthView - checkingImageW) {
					targetVals[Matrix.MTRANS_X] = realWidthView - checkingImageW;
				}
				boolean contentFitScreen = (imageWidth <= realWidthView && imageHeight <= realHeightView);
			    boolean contentFitScreenImageView = this.originalWidth <= realWidthView && this.originalHeight <= realHeightView;
			    // The image fits at natural size: the scale is only raised, never lowered, to 1.0
			    // on normal screens or to minScale on denser ones, so an enlargement from the
			    // first stage is kept.
			    if (contentFitScreen || contentFitScreenImageView) {
			        if (densityMode == null) {
			            densityMode = computeDensityMode();
			        }
			        switch (densityMode) {
			        case NORMAL:
			            if (targetVals[Matrix.MSCALE_X] < 1.0f) {
			                targetVals[Matrix.MSCALE_X] = 1.0f;
			            }
			            if (targetVals[Matrix.MSCALE_Y] < 1.0f) {
			                targetVals[Matrix.MSCALE_Y] = 1.0f;
			            }
			            break;
			        case XHIGH:
			        case XXHIGH:
			            if (targetVals[Matrix.MSCALE_X] < minScale) {
			                targetVals[Matrix.MSCALE_X] = minScale;
			            }
			            if (targetVals[Matrix.MSCALE_Y] < minScale) {
			                targetVals[Matrix.MSCALE_Y] = minScale;
			            }
			            break;
			        default: {
			            if (targetVals[Matrix.MSCALE_X] < 1.0f) {
			                targetVals[Matrix.MSCALE_X] = 1.0f;
			            }
			            if (targetVals[Matrix.MSCALE_Y] < 1.0f) {
			                targetVals[Matrix.MSCALE_Y] = 1.0f;
			            }
			        }
			        }
			    } else if (checkingImageW < realWidthView && checkingImageH < realHeightView) {
			        
			        boolean isPortrait = imageWidth < imageHeight;
			        if (!isPortrait) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realWidthView
			                    / imageWidth;
			        }
			        
			        if (isPortrait) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realHeightView
			                    / imageHeight;
			        }
			        float realSettingW = (int) (imageWidth * (targetVals[Matrix.MSCALE_X]));
			        float realSettingH = (int) (imageHeight * (targetVals[Matrix.MSCALE_Y]));
			        if (realSettingW > realWidthView) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realWidthView
			                    / imageWidth;
			        }
			        if (realSettingH > realHeightView) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realHeightView
			                    / imageHeight;
			        }
			    }
			}
			// contentFitScreen below is true when the original exceeds the view in width or in
			// height; only then does this stage change the scale.
			int realViewWidth = getWidth();
			int realViewHeight = getHeight();
			if (getDrawable() != null) {
				int imageWidth = this.originalWidth;
				int imageHeight = this.originalHeight;
				boolean contentFitScreen = this.originalWidth > realViewWidth || this.originalHeight > realViewHeight;
						
			    if (contentFitScreen) {
			        boolean isPortrait = imageWidth < imageHeight;
			        // A landscape image narrower than the view is widened to the view width, then
			        // reduced if its height overflows.
			        if (!isPortrait && imageWidth < realViewWidth) {
			            float changeRate = (float) realViewWidth / imageWidth;
			            float shallChangeHeight = imageHeight * changeRate;
			            if (shallChangeHeight > realViewHeight) {
			                float heightRate = (float) realViewHeight / shallChangeHeight;
			                changeRate = changeRate * heightRate;
			            }
			            targetVals[Matrix.MSCALE_X] = changeRate;
			            targetVals[Matrix.MSCALE_Y] = changeRate;
			        }
			
			        if (isPortrait && imageHeight < realViewHeight) {
			            float changeRate = (float) realViewHeight / imageHeight;
			            float shallChangeWidth = imageWidth * changeRate;
			            if (shallChangeWidth > realViewWidth) {
			                float widthRate = (float) realViewWidth / shallChangeWidth;
			                changeRate = changeRate * widthRate;
			            }
			            targetVals[Matrix.MSCALE_X] = changeRate;
			            targetVals[Matrix.MSCALE_Y] = changeRate;
			        }
			    }
			    
			    // reset translation to the top-left corner
			    targetVals[Matrix.MTRANS_X] = 0;
			    targetVals[Matrix.MTRANS_Y] = 0;
			    
			    
			    // Fits the image to the view width (landscape) or height (portrait), then to the
			    // other axis if the truncated size still overflows. Example: in a 1080x1920 view a
			    // 3000x4000 image gets 1920/4000 = 0.48; its width of 1440 exceeds 1080, so the
			    // scale becomes 1080/3000 = 0.36.
			    boolean shouldLargeView = imageWidth > realViewWidth || imageHeight > realViewHeight;

				if (shouldLargeView) {
			        boolean isPortrait = imageWidth < imageHeight;
			        if (!isPortrait) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realViewWidth
			                    / imageWidth;
			        }
			        
			        if (isPortrait) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realViewHeight
			                    / imageHeight;
			        }
			        int realSettingW = (int) (imageWidth * (targetVals[Matrix.MSCALE_X]));
			        int realSettingH = (int) (imageHeight * (targetVals[Matrix.MSCALE_Y]));

					if (realSettingW > realViewWidth) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realViewWidth
			                    / imageWidth;
			        }
			        if (realSettingH > realViewHeight) {
			            targetVals[Matrix.MSCALE_X] = targetVals[Matrix.MSCALE_Y] = (float) realViewHeight
			                    / imageHeight;
			        }
				}
			}
			
			/*
			 * Center to middle
			 */
			float[] abc = new float[9];
			// A fresh identity matrix receives the final scale and translation; targetVals only
			// supplies the fitted size in original pixels.
			Matrix checkCenter = new Matrix();
			checkCenter.getValues(abc);
			
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			float fitWidth = this.originalWidth * targetVals[Matrix.MSCALE_X];
			float fitHeight = this.originalHeight * targetVals[Matrix.MSCALE_Y];
			// The drawable can differ in size from the original, so the fitted size is turned into
			// a scale on the drawable's intrinsic dimensions.
			int drawW = getDrawable().getIntrinsicWidth();
			int drawH = getDrawable().getIntrinsicHeight();
			
			// The scale comes from the fitted height when the fitted area is at least as wide as
			// it is tall, otherwise from the fitted width. Example: an original of 4000x3000 at
			// 0.27 fits as 1080x810, so a 400x300 drawable gets 810/300 = 2.7.
			if (fitWidth >= fitHeight) {
				abc[Matrix.MSCALE_X] = abc[Matrix.MSCALE_Y] = fitHeight/drawH;
			} else {
				abc[Matrix.MSCALE_X] = abc[Matrix.MSCALE_Y] = fitWidth/drawW;
			}

			float realFitWidth = abc[Matrix.MSCALE_X] * drawW;
			float realFitHeight = abc[Matrix.MSCALE_Y] * drawH;
			
			// Each axis is centered only if it fits; an axis that overflows keeps translation 0
			// and stays pinned to the left or top. Continuing the example in a 1080x1920 view: x =
			// 540 - 540 = 0 and y = 960 - 405 = 555.
			if (realFitWidth <= viewWidth) {
				abc[Matrix.MTRANS_X] = viewWidth / 2f - realFitWidth/2f; 
			} 
			if (realFitHeight <= viewHeight) {
				abc[Matrix.MTRANS_Y] = viewHeight / 2f - realFitHeight/2f;
			}
			imageMatrix.setValues(abc);
			setImageMatrix(imageMatrix);
		}

		// store default scale
		new Handler().post(new Runnable() {
			// Runs on the calling thread's looper after the current message and reads whatever
			// matrix imageMatrix holds then, even when fitImage skipped the fit; for a fitted
			// scale of 0.27 maxScale becomes 0.54.
			public final void run() {
				float[] values = new float[9];
			    imageMatrix.getValues(values);
	            baseScale = values[Matrix.MSCALE_X];
			    maxScale = baseScale * 2.0f;
			}
    	});

    }
	
    /**
     * Shared across all instances and recomputed on each fit that passes the entry check.
     */
    private static DensityBucket densityMode;
    
	/**
	 * A RuntimeException from the base drawing is dropped, so that frame is skipped and the next
	 * invalidate draws again.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
		}
	}
	
	/**
	 * fitImage applies a matrix only once this is 0 or more; the default of -1 leaves the matrix
	 * untouched.
	 */
	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}
	
	/**
	 * Read by fitImage together with the width, though only the width is checked before fitting.
	 */
	public void setOriginalHeight(int originalHeight) {
		this.originalHeight = originalHeight;
	}
	
	/**
	 * Maps screen density to a bucket: above 320 dpi (twice the 160 default) is XXHIGH, above 240
	 * is XHIGH, and anything else is NORMAL; e.g. 480 gives XXHIGH, 320 gives XHIGH and 240 gives
	 * NORMAL.
	 */
	private DensityBucket computeDensityMode() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int dpi = metric.densityDpi;
        if (dpi > DisplayMetrics.DENSITY_DEFAULT * 2) {
            return DensityBucket.XXHIGH;
        }
        if (dpi > DisplayMetrics.DENSITY_HIGH) {
            return DensityBucket.XHIGH;
        }
        return DensityBucket.NORMAL;
	}
}
