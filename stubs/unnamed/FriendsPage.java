// Stand-in for the messenger sign-in SDK's page of the friend list (outside code).
package unnamed;

import java.util.List;

public final class FriendsPage {
    public List<FriendItem> items;
    public int offset;
    public int count;
    public int total;
}
