/*
 * Reports the package of the top activity in the most recent running task, and whether an activity
 * is finishing or destroyed. The finished check uses isFinishing and isDestroyed on API 17 and
 * later. Otherwise it uses the isDestroyedOrFinishing method of the two common base activity
 * types, or isFinishing alone.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

import jp.quatenex.line.android.common.CommonBaseActivity;
import jp.quatenex.line.android.common.CommonBaseFragmentActivity;

public final class ActivityUtils
{
  public static String getTopPackageName(Context context)
  {
    ComponentName componentName = getTopActivity(context);
    // An empty string, not null, tells the caller that no top activity could be determined.
    if (componentName == null)
      return "";
    return componentName.getPackageName();
  }

  private static ComponentName getTopActivity(Context context)
  {
    try
    {
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager != null)
      {
        // Asks for at most one task; the first entry is the most recently active one.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if ((runningTasks != null) && (runningTasks.size() > 0) && (runningTasks.get(0) != null))
          return runningTasks.get(0).topActivity;
      }
    }
    catch (Exception e)
    {
    }
    // Every failure path, including an exception from the system service, ends here with null.
    return null;
  }

  @SuppressLint({"NewApi"})
  public static boolean isActivityFinished(Activity activity)
  {
    // A null activity counts as finished.
    if (activity == null)
      return true;
    // isDestroyed exists only from API 17; a NoSuchMethodError falls through to the checks below.
    if (Build.VERSION.SDK_INT >= 17)
    {
      try
      {
        if (activity.isFinishing())
          return true;
        if (activity.isDestroyed())
          return true;
        return false;
      }
      catch (NoSuchMethodError e)
      {
      }
    }

    // Fallback when Activity.isDestroyed() is unavailable
    if ((activity instanceof CommonBaseActivity))
    {
      boolean destroyed = ((CommonBaseActivity)activity).isDestroyedOrFinishing();
      if (destroyed)
        return true;
    }
    else if ((activity instanceof CommonBaseFragmentActivity))
    {
      boolean destroyed = ((CommonBaseFragmentActivity)activity).isDestroyedOrFinishing();
      if (destroyed)
        return true;
    }
    else if (activity.isFinishing())
    {
      return true;
    }
    return false;
  }
}
