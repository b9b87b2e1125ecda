package unnamed;

import android.content.res.Resources;
import android.view.Window;

/**
 * Density conversions on the device's display metrics, and the status bar colour.
 */
public final class DimensUtil {

    private DimensUtil() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static void setStatusBarColor(Window window, int color) {
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }
}
