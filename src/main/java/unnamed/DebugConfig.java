package unnamed;

/**
 * Whether the transport's debug output is on: in the app's test builds.
 */
final class DebugConfig {
    private DebugConfig() {
    }

    static boolean isEnabled() {
        return com.linecorp.conference.AppConfig.isTestEnvironment();
    }
}
