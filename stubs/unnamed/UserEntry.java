// Stand-in for the messenger sign-in SDK's profile entry of a list (outside code).
package unnamed;

public final class UserEntry {
    public String mid;
    public String displayName;
    public String pictureUrl;
}
