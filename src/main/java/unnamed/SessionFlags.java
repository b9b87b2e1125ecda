package unnamed;

/**
 * Whether the legy session is flagged active. While it is not, HttpRequestHandler keeps the stored
 * session key of a context; once it is, the stored key is dropped and full headers are sent.
 */
final class SessionFlags {
    private static volatile boolean active;

    private SessionFlags() {
    }

    static boolean isActive() {
        return active;
    }
}
