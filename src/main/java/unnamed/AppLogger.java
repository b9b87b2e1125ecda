/*
 * Holds one shared LanLog built with "LAN", used by LineConfig.
 */
package unnamed;

public final class AppLogger {
    public static final LanLog LOG = new LanLog("LAN");
}
