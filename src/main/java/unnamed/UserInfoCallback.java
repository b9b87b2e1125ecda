/*
 * Handles the results of the stale-user request that UserInfoHandler sends. A successful UserPage
 * is stored as contacts, a failure goes to the requester's handleError, and a null result is
 * ignored.
 */
package unnamed;

final class UserInfoCallback implements ResultCallback {
    final UserInfoRequester requester;

    UserInfoCallback(UserInfoRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResult(ActionResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                Object data = result.getData();
                if (data instanceof UserPage) {
                    // 검색 결과가 있으면 저장한다.
                    UserData[] users = ((UserPage) data).getUsers();
                    // An empty page stores nothing, so the contact cache is not touched when no
                    // users come back.
                    if (users.length > 0) {
                        CacheManager.getInstance().putContactsWithMode(users, true);
                    }
                }
            } else {
                requester.handleError(result);
            }
        }
    }
}
