/*
 * Static logging flags; Logger2 reads only debugMode, through isDebugMode, to decide whether debug
 * calls write anything.
 */
package unnamed;

public final class LogSettings2 {
    private static volatile boolean debugMode = false;
    private static volatile BuildStage releaseStage = BuildStage.RELEASE;
    private static volatile boolean loggingEnabled = true;
    private static volatile BuildStage buildStage = BuildStage.RELEASE;

    public static boolean isDebugMode() {
        return debugMode;
    }
}
