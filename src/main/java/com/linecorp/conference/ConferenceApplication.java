/*
 * Sets up the process-wide singletons once per process in onCreate and releases the image loader
 * and resource manager in onTerminate. The order matters: AppConfig must be initialized before
 * NeloLog.init, which reads the analytics screen name from the chosen config.
 */
package com.linecorp.conference;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nhncorp.nelo2.android.NeloLog;

import jp.quatenex.line.android.common.AppContextProvider;

import unnamed.AppSetup;
import unnamed.AnalyticsHelper;
import unnamed.ImageLoader;
import unnamed.DatabaseManager;
import unnamed.DefaultDatabaseFactory;
import unnamed.AppInfo;
import unnamed.ResourceManager;
import unnamed.Session;

public class ConferenceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ConferenceApplication", "Application oncreate");
        AppContextProvider.init(this);
        ApplicationInfo appInfo = null;
        try {
            // If the package lookup fails, appInfo stays null and AppConfig.initialize falls back
            // to the REAL phase.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ne) {
            // nothing to do
        }
        AppConfig.initialize(appInfo);
        AppConfig.setPackageName(getPackageName());
        Session.init(this);
        AppInfo.init();
        AppInfo.getInstance().load();
        ImageLoader.init(this);

        String versionName;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Startup continues with this placeholder when the package info cannot be read.
            versionName = "unkown";
        }
        // Must follow AppConfig.initialize because getAnalyticsScreenName dereferences
        // currentConfig; in the REAL phase the screen name is "ConferenceCall-Android-Real".
        NeloLog.init(this, "log-collector.example", AppConfig.getAnalyticsScreenName(), versionName);
        NeloLog.setSilentMode(com.nhncorp.nelo2.android.SilentMode.SLIENT);
        AppSetup.init(this);
        AnalyticsHelper.init(this);
        DatabaseManager.getInstance().init(this, DefaultDatabaseFactory.getInstance());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("ConferenceApplication", "Application onTerminate");
        ImageLoader.release();
        ResourceManager.getInstance().release();
    }
}
