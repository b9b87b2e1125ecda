// Stand-in for the messenger sign-in SDK's result status (outside code).
package unnamed;

public enum ApiResultStatus {
    SUCCESS,
    FAILED
}
