// Stand-in for the messenger sign-in SDK's listener for renewed account tokens (outside code).
package unnamed;

public interface AuthTokenListener {
    void onAuthToken(AuthToken authToken);
}
