// Stand-in for the messenger sign-in SDK's profile-list response (outside code).
package unnamed;

import java.util.List;

public final class UserListResponse {
    public List<UserEntry> users;
    public int offset;
    public int total;
    public int limit;
    public int page;
}
