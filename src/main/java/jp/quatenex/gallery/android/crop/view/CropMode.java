package jp.quatenex.gallery.android.crop.view;

/**
 * How the crop overlay draws its handles: the default set, or the alternate handle of the side,
 * the top and bottom, the rotation corner or a corner being dragged.
 */
public final class CropMode {
    public static final int DEFAULT = 0;
    public static final int HORIZONTAL_ALT = 1;
    public static final int VERTICAL_ALT = 2;
    public static final int ROTATE_ALT = 3;
    public static final int CORNER_ALT = 4;

    private CropMode() {
    }
}
