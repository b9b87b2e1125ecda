package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user: id (mid), access and refresh tokens, service type and profile image URL.
 * They are kept in the ACCOUNT_MANAGER preferences, so a login survives a restart. Sign-in,
 * sign-out and friend lookups go to the {@link SocialService} of the service type; its
 * {@link SessionHandler} starts the background work when a session is restored (start), when a
 * new login succeeds (stop: restart with push registration) and ends it on logout (pause).
 */
public final class Session {
    private static final String KEY_MID = "mid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRE = "expire";
    private static final String KEY_SERVICE_TYPE = "service_type";
    private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";

    private static Session instance;

    private final SharedPreferences preferences;

    private String mid;
    private String accessToken;
    private String refreshToken;
    private long expire;
    private ServiceType serviceType;
    private String profileImageUrl;

    private SocialService service;
    private SessionHandler handler;

    private Session(Context context) {
        preferences = GroupCallPreferences.getPreferences(context, PrefsGroup.ACCOUNT_MANAGER);
        mid = preferences.getString(KEY_MID, null);
        accessToken = preferences.getString(KEY_ACCESS_TOKEN, null);
        refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null);
        expire = preferences.getLong(KEY_EXPIRE, 0L);
        profileImageUrl = preferences.getString(KEY_PROFILE_IMAGE_URL, null);
        String type = preferences.getString(KEY_SERVICE_TYPE, null);
        serviceType = type != null ? ServiceType.valueOf(type) : null;
    }

    /**
     * Loads the stored session; a restored login starts its background work again.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Session(context.getApplicationContext());
            if (instance.isLoggedIn()) {
                instance.service = createService(instance.serviceType);
                instance.handler = instance.service.getSessionHandler();
                instance.handler.start();
            }
        }
    }

    public static Session getInstance() {
        return instance;
    }

    public static Session current() {
        return instance;
    }

    private static SocialService createService(ServiceType type) {
        return type == ServiceType.LINE ? new LineSocialService() : new DefaultSessionProvider();
    }

    public boolean isLoggedIn() {
        return serviceType != null && !TextUtils.isEmpty(mid) && !TextUtils.isEmpty(accessToken);
    }

    public String getUserId() {
        return mid;
    }

    public String getMid() {
        return mid;
    }

    public String getMyUserId() {
        return mid;
    }

    public String getCurrentUserId() {
        return mid;
    }

    /**
     * The call engine's user name is the user id.
     */
    public String getUserName() {
        return mid;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceType getUserType() {
        return serviceType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannelToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The token that push deregistration is sent with when the session ends.
     */
    public String getDeviceToken() {
        return accessToken;
    }

    /**
     * The token that push deregistration is sent with when the session restarts.
     */
    public String getPushToken() {
        return accessToken;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getProfileImage() {
        return profileImageUrl;
    }

    public String getProfileImagePath() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String url) {
        profileImageUrl = url;
        preferences.edit().putString(KEY_PROFILE_IMAGE_URL, url).commit();
    }

    public void setProfileImage(String url) {
        setProfileImageUrl(url);
    }

    /**
     * Stores a new or refreshed token; the user id changes only with a token that names one.
     */
    public synchronized void setAuthToken(AuthToken token) {
        if (token == null) {
            return;
        }
        if (!TextUtils.isEmpty(token.getUserId())) {
            mid = token.getUserId();
        }
        accessToken = token.getAccessToken();
        refreshToken = token.getRefreshToken();
        expire = token.getExpirationTime();
        preferences.edit()
                .putString(KEY_MID, mid)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putLong(KEY_EXPIRE, expire)
                .commit();
    }

    public void update(AuthToken token) {
        setAuthToken(token);
    }

    public void updateToken(AuthToken token) {
        setAuthToken(token);
    }

    /**
     * Starts a session of the given type: key is the guest's display name (unused for LINE).
     */
    public void startSession(final ServiceType type, String key, Activity activity, final LoginCallback callback) {
        final SocialService newService = createService(type);
        newService.login(key, activity, new LoginCallback() {
            @Override
            public void onResult(ActionResult result) {
                if (result != null && result.isSuccess() && result.getData() instanceof AuthToken) {
                    setAuthToken((AuthToken) result.getData());
                }
                super.onResult(result);
            }

            @Override
            public void onSuccess() {
                if (type == ServiceType.LINE) {
                    setAuthToken(ServiceLocator.getInstance().getAccountManager().getAuthToken());
                }
                if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(accessToken)) {
                    callback.onFailure();
                    return;
                }
                begin(type, newService);
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void login(ServiceType type, String key, Activity activity, LoginCallback callback) {
        startSession(type, key, activity, callback);
    }

    /**
     * Signs in to the messenger only, keeping the current (guest) session: used to migrate a guest.
     * The requests that follow carry the messenger account's token (the guest is named in them).
     */
    public void login(Activity activity, final LoginCallback callback) {
        createService(ServiceType.LINE).login(null, activity, new LoginCallback() {
            @Override
            public void onSuccess() {
                accessToken = ServiceLocator.getInstance().getAccountManager().getAuthToken().getAccessToken();
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private synchronized void begin(ServiceType type, SocialService newService) {
        if (handler != null) {
            handler.pause();
        }
        serviceType = type;
        preferences.edit().putString(KEY_SERVICE_TYPE, type.name()).commit();
        service = newService;
        handler = newService.getSessionHandler();
        handler.stop();
    }

    /**
     * Ends the session here and at the service (a guest account is deleted), then forgets it.
     */
    public synchronized void logout() {
        if (handler != null) {
            handler.pause();
            handler = null;
        }
        if (service != null) {
            service.logout();
        }
        clear();
    }

    /**
     * Forgets the session without telling the service (the server already dropped it).
     */
    public synchronized void clearSession() {
        if (handler != null) {
            handler.pause();
            handler = null;
        }
        clear();
    }

    public void resetSession() {
        clearSession();
    }

    public void reset() {
        clearSession();
    }

    private void clear() {
        service = null;
        serviceType = null;
        mid = null;
        accessToken = null;
        refreshToken = null;
        expire = 0L;
        profileImageUrl = null;
        preferences.edit().clear().commit();
    }

    /**
     * A room screen that closes returns to the room list while the user is still signed in.
     */
    public boolean shouldReturnHome() {
        return isLoggedIn();
    }

    public void requestUserInfo(ResultCallback callback, String... userIds) {
        if (service != null) {
            service.getFriends(callback, userIds);
        }
    }

    public void requestFriendList() {
        if (service != null) {
            service.refreshFriends();
        }
    }
}
