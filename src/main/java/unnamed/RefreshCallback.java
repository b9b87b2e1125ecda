/*
 * Passes only failed results to the requester's handleError, which clears the session on 401, 452
 * or 454 responses; successful results are ignored.
 */
package unnamed;

final class RefreshCallback implements ResultCallback {
    final UserInfoRequester requester;

    public RefreshCallback(UserInfoRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResult(ActionResult result) {
        if (!result.isSuccess()) {
            requester.handleError(result);
        }
    }
}
