// Stand-in for the messenger sign-in SDK's service locator (outside code that cannot be had here).
// Login signs in the messenger account that the device's messenger app holds
// (AccountManager.setDeviceAccount; without one login reports failure): the messenger's users and
// friend lists are kept in the replacement server's state (stub.server.ServerState users/friends),
// and the token it issues is vouched for there; a token refresh signs the account in again.
// Profile fetches fail.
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
            if (INSTANCE.accountManager.signIn()) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }

        public void logout() {
        }
    }

    public static final class AuthClient {
        /** A new token for the signed-in account; without a signed-in account it fails (401). */
        public ApiResult refreshToken(Object listener) {
            if (INSTANCE.accountManager.token == null || !INSTANCE.accountManager.signIn()) {
                return new ApiResult(ApiResultStatus.FAILED, null, new ApiException(401, null));
            }
            return new ApiResult(ApiResultStatus.SUCCESS, INSTANCE.accountManager.token, null);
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
        private String deviceAccount;
        private AuthToken token;

        /** The messenger account (a mid of the server's users) that the device's messenger app holds. */
        public void setDeviceAccount(String mid) {
            deviceAccount = mid;
        }

        boolean signIn() {
            stub.server.ServerState state = stub.server.ConferenceServer.state();
            synchronized (state) {
                stub.server.ServerState.User u = deviceAccount == null ? null : state.users.get(deviceAccount);
                if (u == null || u.guest) {
                    return false;
                }
                String accessToken = stub.server.ServerState.newId("lt");
                state.addMessengerAccount(u.mid, u.displayName, accessToken);
                token = new AuthToken(u.mid, accessToken, System.currentTimeMillis() + stub.server.ServerState.TOKEN_LIFETIME, null);
                return true;
            }
        }

        public AuthToken getAuthToken() {
            return token;
        }
    }

    public static final class FriendService {
        private static final int PAGE = 100;

        /** A page of the signed-in account's friends; count is the page size asked for. */
        public void fetchFriends(int offset, FriendsListener listener) {
            AuthToken token = INSTANCE.accountManager.token;
            if (token == null) {
                listener.onFriendsResult(new FriendsResult(FriendsResultCode.FAILED, null, new ApiException(401, null)));
                return;
            }
            FriendsPage page = new FriendsPage();
            page.items = new java.util.ArrayList<FriendItem>();
            stub.server.ServerState state = stub.server.ConferenceServer.state();
            synchronized (state) {
                java.util.List<String> mids = state.friends.getOrDefault(token.getUserId(), java.util.Collections.<String>emptyList());
                for (int i = offset; i < Math.min(mids.size(), offset + PAGE); i++) {
                    stub.server.ServerState.User u = state.users.get(mids.get(i));
                    FriendItem item = new FriendItem();
                    item.mid = u.mid;
                    item.displayName = u.displayName;
                    item.pictureUrl = u.pictureUrl;
                    page.items.add(item);
                }
                page.offset = offset;
                page.count = PAGE;
                page.total = mids.size();
            }
            listener.onFriendsResult(new FriendsResult(FriendsResultCode.SUCCESS, page, null));
        }
    }
}
