// Stand-in for the messenger sign-in SDK's API failure (outside code): the HTTP status and the
// error body the SDK's server sent.
package unnamed;

public class ApiException extends Exception {
    public final int statusCode;
    public final ApiError error;

    public ApiException(int statusCode, ApiError error) {
        super("status " + statusCode);
        this.statusCode = statusCode;
        this.error = error;
    }
}
