package jp.quatenex.gallery.android.view;

/**
 * Screen density classes that set how far a small image is enlarged.
 */
public enum DensityBucket {
    NORMAL, XHIGH, XXHIGH
}
