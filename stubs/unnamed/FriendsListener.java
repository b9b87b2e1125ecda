// Stand-in for the messenger sign-in SDK's friend-list listener (outside code).
package unnamed;

public interface FriendsListener {
    void onFriendsResult(FriendsResult result);
}
