package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * A lazily created singleton that supplies the app and device details to the CDN selector.
 */
public class AppInfo
		extends CdnSelector {
	 private static volatile AppInfo instance;
	  private String versionName;

	  public AppInfo()
	  {
	    Context localContext1 = AppContextProvider.getContext().getApplicationContext();
	    try
	    {
	      PackageInfo localPackageInfo = localContext1.getPackageManager().getPackageInfo(localContext1.getPackageName(), 0);
	      this.versionName = localPackageInfo.versionName;
	      // Returning here skips the catch fallback on success.
	      return;
	    }
	    catch (PackageManager.NameNotFoundException localNameNotFoundException)
	    {
	      // "unknown" is used if the package lookup fails.
	      this.versionName = "unknown";
	      Logger.log(LogCategory.SERVER, AppInfo.class, "Failed to get package version name", localNameNotFoundException);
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
	   * Must be called before use so that the executor is set and the instance is registered.
	   */
	  public static void init()
	  {
	    AppInfo localAppInfo = getInstance();
	    localAppInfo.setExecutor(ExecutorManager.getInstance().getCallbackExecutor());
	    CdnSelector.register(localAppInfo);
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

	  @Override
	  public final LegyEndpoint getServiceType(String paramString)
	  {
	    // An empty or null string gives null; any other string gives CONFERENCE.
	    if (TextUtils.isEmpty(paramString))
	      return null;
	    return LegyEndpoint.CONFERENCE;
	  }

	  @Override
	  public final String getPlatformName()
	  {
	    return "LCF_Android_OS";
	  }
}
