/*
 * Small package helpers: one checks whether an app is installed, the other builds a VIEW intent
 * for a market details URI of a package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class PackageUtils {

    public static final boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up with flags 0; an unknown package throws NameNotFoundException, which maps
            // to false.
            if (packageManager.getApplicationInfo(packageName, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static final Intent createMarketIntent(String packageName) {
        // packageName is concatenated as given, without URL encoding.
        return new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
    }
}
