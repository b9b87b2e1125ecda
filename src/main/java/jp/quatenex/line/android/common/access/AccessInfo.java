/*
 * The contract through which the code reads account, session, directory and configuration data.
 * AccessManager fetches its implementation from the service locator and caches it. getContacts,
 * getConfigValue and getIdsFor look values up by ids or key, and getLastException returns an error
 * the provider kept.
 */
package jp.quatenex.line.android.common.access;

import android.content.Intent;
import android.util.Pair;

import java.io.File;
import java.util.List;

import jp.quatenex.line.android.model.AccountInfo;

public interface AccessInfo {
    String getAccessToken();

    List getHistoryList();

    Intent getLaunchIntent();

    File getCacheDir();

    File getFilesDir();

    Exception getLastException();

    String getAccountName();

    String getDisplayName();

    AccountInfo getAccountInfo();

    Object getPayload();

    String getSessionId();

    boolean isSecured();

    boolean isAccessEnabled();

    boolean isReady();

    boolean isLoggedIn();

    Pair getSessionPair();

    File getTempDir();

    List getPendingList();

    String getUserMid();

    String getAccessKey();

    String getGroupId();

    String getGroupName();

    List getContacts(List ids);

    String getConfigValue(String key);

    List getIdsFor(String key);
}
