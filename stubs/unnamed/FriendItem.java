// Stand-in for the messenger sign-in SDK's friend entry (outside code).
package unnamed;

public final class FriendItem {
    public String mid;
    public String displayName;
    public String pictureUrl;
}
