package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the application's process is in the foreground, that is whether one of its
 * screens is open.
 */
public final class StatusChecker {
    private final Context context;

    public StatusChecker(Context context) {
        this.context = context;
    }

    public final boolean isReady() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
