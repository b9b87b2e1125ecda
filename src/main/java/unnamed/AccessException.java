package unnamed;

/**
 * The library has no access to the host's data (AccessManager.checkAccess).
 */
public class AccessException extends Exception {
    public AccessException(String message) {
        super(message);
    }
}
