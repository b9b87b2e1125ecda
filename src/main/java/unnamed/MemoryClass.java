/*
 * Sorts the VM's maximum heap into size tiers once, when the class loads, and keeps the tier in
 * current. The static helpers answer from that tier, from display density and from the app's
 * largeHeap flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public enum MemoryClass
{

    /**
     * Tiers must stay in ascending order of their limits (45, 109, 128 and 256 MiB), because the
     * classifier takes the first one above the heap size.
     */
    LOW_MEMORY(47185920L), HIGH_MEMORY(114294784L), LARGEHEAP_TINY(134217728L), LARGEHEAP_SMALL(268435456L), LARGE_MEMORY(Long.MAX_VALUE);
    public static MemoryClass current;
    private final long maxBytes;

    /**
     * Example: a 192 MiB heap is not under 45, 109 or 128 MiB but is under 256 MiB, so current
     * becomes LARGEHEAP_SMALL. LARGE_MEMORY is picked only for a heap reported as Long.MAX_VALUE.
     */
    static
    {
        // the first class whose limit is above the VM heap size, else LARGE_MEMORY
        long l = Runtime.getRuntime().maxMemory();
        MemoryClass amemoryclass[] = values();
        int j = amemoryclass.length;
        int i = 0;
        while (true)
        {
            if (i >= j)
            {
                current = LARGE_MEMORY;
                break;
            }
            MemoryClass memoryclass = amemoryclass[i];
            if (l < memoryclass.maxBytes)
            {
                current = memoryclass;
                break;
            }
            i++;
        }
    }

    private MemoryClass(long maxBytes)
    {
        this.maxBytes = maxBytes;
    }

    public static boolean isCurrentLowMemory()
    {
        switch (current)
        {
        case LOW_MEMORY:
            return true;

        default:
            return false;
        }
    }

    public static boolean isHighDensity(Context context)
    {
        // 480 dpi is the xxhdpi density bucket.
        return context.getResources().getDisplayMetrics().densityDpi >= 480;
    }

    public static boolean isLargeHeapEnabled(Context context)
    {
        boolean flag = false;
        ApplicationInfo applicationinfo;
        try
        {
            applicationinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return flag;
        }
        // True for LARGEHEAP_TINY and above, that is, a heap of at least 109 MiB.
        boolean bigEnough = current.maxBytes >= LARGEHEAP_TINY.maxBytes;
        // 0x100000 is the largeHeap manifest flag
        if ((applicationinfo.flags & 0x100000) == 0x100000 && bigEnough)
        {
            flag = true;
        }
        return flag;
    }

    public static boolean isLowMemoryDevice()
    {
        return LOW_MEMORY.equals(current);
    }


}
