package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtil {

    // dp to pixels
    public static int dpToPx(final Context context, final double dp) {
        final Resources r = context.getResources();

        // adding 0.5 rounds to the nearest pixel
        return (int)(dp * r.getDisplayMetrics().density + 0.5f);
    }
}
