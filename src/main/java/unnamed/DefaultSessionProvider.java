/*
 * Guest-type SocialService that forwards login, logout, profile and friend calls to
 * ApiRequestManager. getFriends splits long id lists into requests of at most 200 ids.
 * refreshFriends does nothing.
 */
package unnamed;

import android.app.Activity;

import java.util.Arrays;

public final class DefaultSessionProvider implements SocialService {
    @Override
    public final ServiceType getType() {
        return ServiceType.GUEST;
    }

    @Override
    public final void login(String accessToken, Activity activity, LoginCallback callback) {
        ApiRequestManager.login(callback, accessToken);
    }

    @Override
    public final void logout() {
        ApiRequestManager.deleteGuestMyself();
    }

    @Override
    public final void requestMyProfile(ResultCallback callback) {
        ApiRequestManager.getMyProfile(callback);
    }

    @Override
    public final void getFriends(ResultCallback callback, String... ids) {
        int idCount;
        if (ids != null) {
            idCount = ids.length;
        } else {
            idCount = 0;
        }
        // A null or empty id list returns before any request is made.
        if (idCount <= 0) {
            return;
        }
        if (idCount > 200) {
            // request the ids in chunks of at most 200
            final int batch = (idCount / 200)
                    + (idCount % 200 > 0 ? 1 : 0);
            // idCount now holds the last index. With 450 ids, batch is 3 and the ranges sent are
            // 0-199, 200-399 and 400-449. Exactly 200 ids skip this branch.
            --idCount;
            int startIndex = 0;
            int endIndex = 0;
            for (int i = 0; i < batch; i++) {
                endIndex = Math.min(idCount, startIndex + 200 - 1);

                // copyOfRange excludes its end index, hence endIndex + 1; every batch gets the
                // same callback.
                ApiRequestManager.getFriends(callback, Arrays.copyOfRange(ids, startIndex, endIndex + 1));
                startIndex = endIndex + 1;
            }
        } else {
            ApiRequestManager.getFriends(callback, ids);
        }
    }

    @Override
    public final void refreshFriends() {
    }

    @Override
    public final SessionHandler getSessionHandler() {
        // A new handler is created on each call.
        return new ServiceLifecycle();
    }
}
