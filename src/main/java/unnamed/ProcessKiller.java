/*
 * Scans the running processes for the first one whose name contains the given ProcessType's suffix
 * and kills it unless it is foreground or visible. The scan stops at that first match whether or
 * not it was killed, and returns without action when nothing matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.Iterator;

import jp.quatenex.line.android.common.AppContextProvider;

public final class ProcessKiller
{
    public static void killProcess(ProcessType processType)
    {
        String suffix = processType.suffix;
        Context context = AppContextProvider.getContext();
        NativeBridge.checkNotNull(context);
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<RunningAppProcessInfo> iterator = manager.getRunningAppProcesses().iterator();
        // The two endless loops act as one scan: the inner loop advances the iterator, and every
        // exit is a return.
        do
        {
            String processName;
            int importance;
            do
            {
                boolean gotProcess = false;
                if (!iterator.hasNext())
                {
                    return;
                }
                RunningAppProcessInfo info = iterator.next();
                processName = info.processName;
                // indexOf >= 0 is a substring test; with UNKNOWN's empty suffix every name
                // matches, so the first listed process is the one examined.
                gotProcess = (processName.indexOf(suffix) >= 0);
                if (gotProcess)
                {
                    importance = info.importance;
                    // Foreground and visible processes are spared.
                    boolean lock = ((importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
                            || (importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE));

                    if (!lock)
                    {
                        Process.killProcess(info.pid);
                    }                    
                    // Returns after the first match even when it was spared, so later matching
                    // processes are never examined.
                    return;
                    
                }
                //else iterate to next
            }
            while (true);
        }
        while (true);
    }
}
