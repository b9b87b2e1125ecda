package unnamed;

import android.widget.Toast;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Short toasts on the application context, from a string resource or a text.
 */
public final class AppToast {

    private AppToast() {
    }

    public static void show(int stringResId) {
        show(AppContextProvider.getContext().getString(stringResId));
    }

    public static void show(String text) {
        Toast.makeText(AppContextProvider.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
