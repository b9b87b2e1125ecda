/*
 * Provides a lazily created shared instance and a static helper that sets a view's content
 * description, formatting the text with the access_common_button string for most views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.quatenex.line.android.common.AppContextProvider;

public class AccessibilityHelper {

    private static volatile AccessibilityHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both creating one.
     */
    public static AccessibilityHelper getInstance() {
        if (instance == null) {
            synchronized (AccessibilityHelper.class) {
                if (instance == null) {
                    instance = new AccessibilityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null view does nothing. A clickable ImageView keeps the given text. A non-clickable
     * ImageView has the text formatted through the app context, and any other view through its own
     * context.
     */
    public static void setAccessibilityDescription(View view, String description) {
        if (view != null) {
            if (view instanceof ImageView) {
                if (!view.isClickable()) {
                    description = AppContextProvider.getContext().getString(StringResourceIds.access_common_button, description);
                }
            } else {
                description = view.getContext().getString(StringResourceIds.access_common_button, description);
            }
            view.setContentDescription(description);
        }
    }
}
