/*
 * Declares the single filter entry point that ImageFilter implements over int pixel arrays.
 */
package com.nhn.android.common.image.filter;

public interface ImageFilterCallback {

	int applyFilter(int filterSeq, int[] srcArray, int[] dstArray, int nPixels,
			int nPixPerRow, int nrColorBits, int whiteColor, int filterSize,
			int brightness, int saturation);

}
