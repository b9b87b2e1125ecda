// Stand-in for the messenger sign-in SDK's friend-list result code (outside code).
package unnamed;

public enum FriendsResultCode {
    SUCCESS,
    FAILED
}
