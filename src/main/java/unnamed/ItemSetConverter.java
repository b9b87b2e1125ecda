/*
 * Turns a user-list response into a UserPage. Each entry becomes a UserData with display name, mid
 * and picture URL, the whole array is written to the CacheManager contacts, and the page carries
 * the response's offset, total, limit and page. A null response or a null user list gives null.
 */
package unnamed;

import java.util.List;

final class ItemSetConverter extends ResultHandler {
    /**
     * Decides both the blocked flag set on every converted user and whether the cache's contacts
     * are replaced or added to; nothing here changes it from false.
     */
    private boolean useCache = false;

    @Override
    public final Object convertResult(Object obj) {
        UserListResponse auList = (UserListResponse) obj;
        if (auList != null) {
            List<UserEntry> rawList = auList.users;
            if (rawList != null) {
                int count = rawList.size();
                UserData[] users = new UserData[count];
                for (int i = 0; i < count; i++) {
                    UserEntry item = rawList.get(i);
                    UserData userData = new UserData();
                    userData.setDisplayName(item.displayName);
                    userData.setMid(item.mid);
                    userData.setPictureUrl(item.pictureUrl);
                    userData.setBlocked(useCache);
                    users[i] = userData;
                }

                if (useCache) {
                    CacheManager.getInstance().replaceContacts(users);
                } else {
                    CacheManager.getInstance().putContacts(users);
                }
                UserPage userPage = new UserPage();
                userPage.setOffset(auList.offset);
                userPage.setTotal(auList.total);
                userPage.setLimit(auList.limit);
                userPage.setPage(auList.page);
                userPage.setUsers(users);
                return userPage;
            }
        }

        return null;
    }

    
    public ItemSetConverter(RequestType requestType, ResultCallback callback) {
        super(requestType, callback);
    }
}
