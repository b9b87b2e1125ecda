package unnamed;

import android.app.Activity;

/**
 * What a {@link ServiceType} does for the {@link Session}: sign-in and sign-out, profile and
 * friend lookups, and the handler that starts and stops the session's background work.
 */
public interface SocialService {
    ServiceType getType();

    void login(String key, Activity activity, LoginCallback callback);

    void logout();

    void requestMyProfile(ResultCallback callback);

    void getFriends(ResultCallback callback, String... userIds);

    void refreshFriends();

    SessionHandler getSessionHandler();
}
