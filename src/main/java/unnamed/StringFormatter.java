package unnamed;

import android.content.Context;

/**
 * Quantity strings from the context that the gallery gives at its start.
 */
public final class StringFormatter {

    private static Context context;

    private StringFormatter() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String format(int pluralId, int quantity, Object... args) {
        return context.getResources().getQuantityString(pluralId, quantity, args);
    }
}
