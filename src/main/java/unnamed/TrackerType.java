/*
 * Keys for AnalyticsHelper's tracker map; APP_TRACKER is the only one.
 */
package unnamed;

public enum TrackerType {
    APP_TRACKER
}
