package unnamed;

/**
 * Credentials of a signed-in user: user id (mid), access token, its expiry and the refresh token.
 */
public final class AuthToken {
    private final String userId;
    private final String accessToken;
    private final long expirationTime;
    private final String refreshToken;

    public AuthToken(String userId, String accessToken, long expirationTime, String refreshToken) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.expirationTime = expirationTime;
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
