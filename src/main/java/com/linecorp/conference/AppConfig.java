/*
 * Static holder of the active environment for the whole process: initialize reads the "phase"
 * metadata and picks one EnvironmentConfig subclass. It passes that config's analytics hosts and
 * storage URL to LegyConfig and its channel name to AppInfo2, then keeps the instance in
 * currentConfig. Every other accessor except the package-name pair reads a field of that one
 * instance, so initialize must run first; ConferenceApplication.onCreate calls it early at
 * startup. Calling initialize again swaps in a fresh config instance.
 */
package com.linecorp.conference;

import android.content.pm.ApplicationInfo;

import unnamed.AppInfo2;
import unnamed.LegyConfig;

public final class AppConfig {

    /**
     * Public and mutable; null until initialize runs, and afterwards never null because
     * BuildPhase.fromName falls back to REAL.
     */
    public static BuildPhase currentPhase = null;

    /**
     * Set only by initialize; reading any config getter while it is still null throws
     * NullPointerException.
     */
    private static EnvironmentConfig currentConfig = null;
    /**
     * Independent of currentConfig and set through setPackageName, so it can be read without
     * initialize having run.
     */
    private static String packageName = null;

    private static String channelId = null;
    private static String channelName = null;

    public static final void initialize(ApplicationInfo info) {

        // A null info, or info without metaData, selects the REAL phase.
        if (info != null && info.metaData != null) {
            // getString returns null when the "phase" key is absent, and fromName(null) matches no
            // constant, so a missing value or one that differs in case, such as "beta", also
            // yields REAL.
            currentPhase = BuildPhase.fromName(info.metaData.getString("phase"));
        } else {
            AppConfig.currentPhase = BuildPhase.REAL;
        }

        EnvironmentConfig config = null;
        // Alpha, Beta and RC all set testMode true; only RealConfig leaves it false.
        switch (currentPhase) {
            case ALPHA:
                config = new AlphaConfig();
                break;
            case BETA:
                config = new BetaConfig();
                break;
            case RC:
                config = new RcConfig();
                break;
            // default sits above REAL with no break, so any other value falls through to
            // RealConfig; fromName never returns null, so the switch itself cannot throw here.
            default:
            case REAL:
                config = new RealConfig();
                break;
        }

        currentConfig = config;

        // Runs after currentConfig is assigned, so AppInfo2 receives the name of the instance just
        // chosen, for example "CFANDROID_BETA" for the BETA phase.
        LegyConfig.setVersionAndDeviceId(config.analyticsHost, config.analyticsSecureHost);
        LegyConfig.setToken(config.obsUrl);
        AppInfo2.setAppName(currentConfig.channelType.name());
    }

    public static boolean isTestEnvironment() {
        return currentConfig.testMode;
    }

    public static String getDebugTicketPath() {
        return currentConfig.debugTicketPath;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        AppConfig.packageName = packageName;
    }

    public static String getServerUrl() {
        return currentConfig.serverUrl;
    }

    public static String getGuestPath() {
        return currentConfig.guestPath;
    }

    public static String getGuestDeletePath() {
        return currentConfig.guestDeletePath;
    }

    public static String getMigrateFromGuestPath() {
        return currentConfig.migrateFromGuestPath;
    }

    public static String getGuestProfilePath() {
        return currentConfig.guestProfilePath;
    }

    public static String getProfilesPath() {
        return currentConfig.profilesPath;
    }

    public static String getDisplayNamePath() {
        return currentConfig.displayNamePath;
    }

    /**
     * Reads the field named refreshTokenPath.
     */
    public static String getTokenRefreshPath() {
        return currentConfig.refreshTokenPath;
    }

    public static String getRoomsPath() {
        return currentConfig.roomsPath;
    }

    public static String getChangeRoomsAndMembersPath() {
        return currentConfig.changeRoomsAndMembersPath;
    }

    /**
     * Returns the /v1/room/%s template, while getRoomCollectionPath returns the plain /v1/room
     * path.
     */
    public static String getRoomPathTemplate() {
        return currentConfig.roomPathTemplate;
    }

    public static String getInvitationRoomPath() {
        return currentConfig.invitationRoomPath;
    }

    public static String getRoomCollectionPath() {
        return currentConfig.roomPath;
    }

    public static String getRoomInvitePath() {
        return currentConfig.roomInvitePath;
    }

    public static String getRoomDetailPath() {
        return currentConfig.roomDetailPath;
    }

    public static String getRoomJoinPath() {
        return currentConfig.roomJoinPath;
    }

    public static String getRoomNamePath() {
        return currentConfig.roomNamePath;
    }

    public static String getRoomMembersPath() {
        return currentConfig.roomMembersPath;
    }

    public static String getRoomHistoryPath() {
        return currentConfig.roomHistoryPath;
    }

    public static String getInvitationUrlPath() {
        return currentConfig.invitationUrlPath;
    }

    public static String getRoomDeclinePath() {
        return currentConfig.roomDeclinePath;
    }

    public static String getRoomAcceptPath() {
        return currentConfig.roomAcceptPath;
    }

    public static String getObsUrl() {
        return currentConfig.obsUrl;
    }

    /**
     * cachedValue lives on the current config instance rather than in a static field, so a later
     * initialize call replaces the instance and drops any value stored here.
     */
    public static String getCachedValue() {
        return currentConfig.cachedValue;
    }

    /**
     * Writes into the shared config object; this is the only setter here that changes a config
     * field after initialize.
     */
    public static void setCachedValue(String value) {
        currentConfig.cachedValue = value;
    }

    public static String getCfGroupPath() {
        return currentConfig.cfGroupPath;
    }

    public static String getCfPresentPath() {
        return currentConfig.cfPresentPath;
    }

    public static String getRootPathTemplate() {
        return currentConfig.rootPathTemplate;
    }

    public static String getAddFriendPath() {
        return currentConfig.addFriendPath;
    }

    public static String getAnalyticsScreenName() {
        return currentConfig.analyticsScreenName;
    }

    public static String getServiceName() {
        return currentConfig.serviceName;
    }

    public static String getInvitationPath() {
        return currentConfig.invitationPath;
    }

    public static String getIvtRoomAcceptPath() {
        return currentConfig.ivtRoomAcceptPath;
    }

    public static String getRequestGroupCallPath() {
        return currentConfig.requestGroupCallPath;
    }

    public static String getPushRegisterPath() {
        return currentConfig.pushRegisterPath;
    }

    public static String getPushDeregisterPath() {
        return currentConfig.pushDeregisterPath;
    }

    public static String getMetadataPath() {
        return currentConfig.metadataPath;
    }

    public static String getNotificationSettingsPath() {
        return currentConfig.notificationSettingsPath;
    }
}
