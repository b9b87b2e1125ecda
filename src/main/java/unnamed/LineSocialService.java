/*
 * Routes social-service calls for the LINE type to shared components from ServiceLocator and to
 * static helpers: login and logout go to the session manager, and profile reads go to the API
 * client. getFriends splits the requested IDs by IdValidator.isMid, sends the non-matching IDs in
 * one fetchProfiles call and the matching ones to ApiRequestManager in batches of at most 200, so
 * a single call can trigger several requests that all report to the same callback.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SocialService} のLINE向け実装.
 */
public final class LineSocialService implements SocialService {

    @Override
    public ServiceType getType() {
        return ServiceType.LINE;
    }

    @Override
    public void login(String apiKey, Activity activity, LoginCallback callback) {
        ServiceLocator.getInstance().getSessionManager().forActivity(activity).login(callback);
    }

    @Override
    public void logout() {
        ServiceLocator.getInstance().getSessionManager().logout();
    }

    @Override
    public void requestMyProfile(ResultCallback callback) {
        ServiceLocator.getInstance().getApiClient().fetchMyProfile(
                new ProfileRequestCallback(RequestType.MY_PROFILE, callback));
    }

    @Override
    public void getFriends(ResultCallback callback, String... userMids) {
        // A null or empty ID list returns without invoking the callback.
        if (null == userMids || 0 >= userMids.length) {
            return;
        }

        final List<String> notMidList = new ArrayList<String>();
        final List<String> midList = new ArrayList<String>();
        for (String usermid : userMids) {
            final boolean isMid = IdValidator.isMid(usermid);
            if (isMid) {
                midList.add(usermid);
            } else {
                notMidList.add(usermid);
            }
        }

        final int notMidListSize = notMidList.size();
        // Non-matching IDs are sent in one request with no size limit.
        if (notMidListSize > 0) {
            // midを含まない`userMids`のプロフィールを取得
            final String[] resultIds = notMidList.toArray(new String[notMidListSize]);
            final ItemSetConverter srcb = new ItemSetConverter(RequestType.FRIENDS, callback);
            ServiceLocator.getInstance().getApiClient().fetchProfiles(resultIds, srcb);
        }

        final int midListSize = midList.size();
        if (midListSize > 0) {
            // midを含む`userMids`のプロフィールを取得
            if (midListSize <= 200) {
                final String[] resultIds = midList.toArray(new String[midList.size()]);
                ApiRequestManager.getFriends(callback, resultIds);
            }  else {
                // 200件ずつに分割して取得
                final int split = 200;
                // Ceiling division: 450 IDs give 450/200 = 2 plus 1 for the remainder of 50, so 3
                // batches covering indexes 0-199, 200-399 and 400-449.
                final int loop = (midListSize / split) + (midListSize % split > 0 ? 1 : 0);
                int offset = 0;
                for (int i = 0; i < loop; i++) {
                    // endIndex is inclusive and capped at the last index, which is why the subList
                    // end and the array size both add one.
                    final int endIndex = Math.min(midListSize - 1, offset + split - 1);
                    final List<String> tmpMidList = midList.subList(offset, endIndex + 1);
                    ApiRequestManager.getFriends(callback, tmpMidList.toArray(new String[endIndex - offset + 1]));
                    offset = endIndex + 1; // 次の処理の開始位置
                }
            }
        }
    }

    @Override
    public void refreshFriends() {
        FriendsManager.getInstance().refreshIfStale();
    }

    @Override
    public SessionHandler getSessionHandler() {
        return new FilterPage();
    }

}
