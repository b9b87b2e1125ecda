// Stand-in for the messenger sign-in SDK's session status code (outside code).
package unnamed;

public enum StatusCode {
    SUCCESS,
    FAILED
}
