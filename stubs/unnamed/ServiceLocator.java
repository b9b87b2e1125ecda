// Stand-in for the messenger sign-in SDK's service locator (outside code that cannot be had here).
// No messenger account can sign in through it: login reports failure, there is no account token,
// and token refreshes and profile fetches fail.
package unnamed;

import android.app.Activity;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final SessionManager sessionManager = new SessionManager();
    private final AuthClient authClient = new AuthClient();
    private final ApiClient apiClient = new ApiClient();
    private final AccountManager accountManager = new AccountManager();
    private final CallbackRegistry callbackRegistry = new CallbackRegistry();
    private final FriendService socialService = new FriendService();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public AuthClient getAuthClient() {
        return authClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public CallbackRegistry getCallbackRegistry() {
        return callbackRegistry;
    }

    public FriendService getSocialService() {
        return socialService;
    }

    /** Receives the result of an SDK call. */
    public interface Listener {
        void onResult(ApiResult result);
    }

    public static final class SessionManager {
        public SessionManager forActivity(Activity activity) {
            return this;
        }

        public void login(LoginCallback callback) {
            callback.onFailure();
        }

        public void logout() {
        }
    }

    public static final class AuthClient {
        public ApiResult refreshToken(Object listener) {
            return new ApiResult(ApiResultStatus.FAILED, null, new ApiException(401, null));
        }
    }

    public static final class ApiClient {
        public void fetchMyProfile(Listener listener) {
            listener.onResult(new ApiResult(ApiResultStatus.FAILED, null, new ApiException(401, null)));
        }

        public void fetchProfiles(String[] userIds, Listener listener) {
            listener.onResult(new ApiResult(ApiResultStatus.FAILED, null, new ApiException(401, null)));
        }
    }

    /** Listeners told when the SDK's account token changes; the stand-in's token never does. */
    public static final class CallbackRegistry {
        private final java.util.Set<AuthTokenListener> listeners =
                new java.util.concurrent.CopyOnWriteArraySet<AuthTokenListener>();

        public void add(AuthTokenListener listener) {
            listeners.add(listener);
        }

        public void remove(AuthTokenListener listener) {
            listeners.remove(listener);
        }
    }

    public static final class AccountManager {
        public AuthToken getAuthToken() {
            return null;
        }
    }

    public static final class FriendService {
        public void fetchFriends(int offset, FriendsListener listener) {
            listener.onFriendsResult(new FriendsResult(FriendsResultCode.FAILED, null, new ApiException(401, null)));
        }
    }
}
