/*
 * Provides one lazily created instance that gives CdnSelector this app's package version name, a
 * device id taken from LegyConfig, a fixed platform name, the SharedPreferences group that holds
 * server info, and an endpoint for a host. init fetches the instance, gives it the callback
 * executor from ExecutorManager and registers it with CdnSelector. load posts its preference read
 * to whatever executor getExecutor returns, which is the one init set once init has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import jp.quatenex.line.android.common.AppContextProvider;

public class AppInfo
		extends CdnSelector {
	 private static volatile AppInfo instance;
	  private String versionName;

	  /**
	   * Reads the version name once from the package manager. If the app's own package is not
	   * found, it stores the literal "unknown" and logs the exception.
	   */
	  public AppInfo()
	  {
	    Context context = AppContextProvider.getContext().getApplicationContext();
	    try
	    {
	      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	      this.versionName = packageInfo.versionName;
	      return;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	      this.versionName = "unknown";
	      Logger.log(LogCategory.SERVER, AppInfo.class, "Failed to get package version name", e);
	    }
	  }

	  public static AppInfo getInstance()
	  {
	    // The check is repeated inside the lock so that only one instance is created. The field is
	    // volatile.
	    if (instance == null)
	    {
	      synchronized (AppInfo.class)
	      {
	        if (instance == null)
	          instance = new AppInfo();
	      }
	    }
	    return instance;
	  }

	  /**
	   * The executor is set before registration, so it is in place by the time CdnSelector holds
	   * the instance.
	   */
	  public static void init()
	  {
	    AppInfo appInfo = getInstance();
	    appInfo.setExecutor(ExecutorManager.getInstance().getCallbackExecutor());
	    CdnSelector.register(appInfo);
	  }

	  /**
	   * Reads the stored server info (the SERVER_INFO_MANAGER preferences) into memory on the
	   * executor set by init, so that later reads do not wait for the disk.
	   */
	  public final void load()
	  {
	    getExecutor().execute(new Runnable() {
	      @Override
	      public void run() {
	        getPreferences().getAll();
	      }
	    });
	  }

	  @Override
	  public final SharedPreferences getPreferences()
	  {
	    return GroupCallPreferences.getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.SERVER_INFO_MANAGER);
	  }

	  @Override
	  protected final String getVersionName()
	  {
	    return this.versionName;
	  }

	  @Override
	  public final String getDeviceId()
	  {
	    return LegyConfig.getToken();
	  }

	  /**
	   * Any non-empty host, whatever its value, maps to CONFERENCE. A null or empty host gives
	   * null.
	   */
	  @Override
	  public final LegyEndpoint getServiceType(String host)
	  {
	    if (TextUtils.isEmpty(host))
	      return null;
	    return LegyEndpoint.CONFERENCE;
	  }

	  @Override
	  public final String getPlatformName()
	  {
	    return "LCF_Android_OS";
	  }
}
