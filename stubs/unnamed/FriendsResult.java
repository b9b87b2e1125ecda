// Stand-in for the messenger sign-in SDK's friend-list result (outside code): a code, the page
// on success, the error on failure.
package unnamed;

public final class FriendsResult {
    private final FriendsResultCode code;
    private final FriendsPage data;
    private final Throwable error;

    public FriendsResult(FriendsResultCode code, FriendsPage data, Throwable error) {
        this.code = code;
        this.data = data;
        this.error = error;
    }

    public FriendsResultCode getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
