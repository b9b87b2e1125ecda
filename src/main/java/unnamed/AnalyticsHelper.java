/*
 * Sends screen views and AnalyticsEvent hits through one object kept in a static map under
 * TrackerType.APP_TRACKER. init must run first. Until it has stored that object, or if storing it
 * failed, sendScreen and sendEvent find null and do nothing.
 */
package unnamed;

import android.app.Application;

import com.google.analytics.tracking.android.aj;
import com.google.analytics.tracking.android.av;
import com.google.analytics.tracking.android.o;

import java.util.HashMap;

public final class AnalyticsHelper {
    //Tracker
    private static HashMap trackers = new HashMap();

    /**
     * Every Exception and Error thrown while creating the object is swallowed, so a failure leaves
     * the map empty and later sends become silent no-ops. A second call keeps the object stored
     * first.
     */
    public static void init(Application application) {
        try {
            o t = o.a(application);
            if (!trackers.containsKey(TrackerType.APP_TRACKER)) {
                trackers.put(TrackerType.APP_TRACKER, t);
            }
        } catch (Exception e) {

        } catch (Error e) {
        }
    }

    private static av getTracker() {
        return (av) trackers.get(TrackerType.APP_TRACKER);
    }

    public static final void sendScreen(String screenName) {
        av appTracker = getTracker();
        if (appTracker != null) {
            appTracker.a("&cd", screenName);
            appTracker.a(aj.b().a());
        }
    }

    public static final void sendEvent(AnalyticsEvent event) {
        String category = event.getCategory();
        String action = event.getAction();
        String label = event.getLabel();

        av appTracker = getTracker();
        if (appTracker != null) {
            appTracker.a(aj.a(category, action, label).a());
        }
    }
}
