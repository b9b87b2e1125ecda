// Stand-in for the messenger sign-in SDK's own-profile response (outside code).
package unnamed;

public final class ProfileResponse {
    public String mid;
    public String displayName;
    public String pictureUrl;
}
