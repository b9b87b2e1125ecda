/*
 * Acts only when screen tracking is turned on in the GA settings and the tag is null or enabled.
 * It then does an access lookup and swallows a ServiceLocatorException.
 */
package jp.quatenex.line.android.analytics.ga;

import android.text.TextUtils;

import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.LogTag;
import unnamed.ServiceLocatorException;

public final class GAEventSender {

    public static void sendEvent(LogTag logTag) {
        // A null tag counts as enabled, so a call without a tag still goes on when tracking is on.
        if (GAScreenTracking.isScreenTrackingEnabled() && (logTag == null || logTag.enabled())) {
            if (logTag != null) {
                TextUtils.isEmpty(logTag.tag());
            }
            // Triggers the access lookup; the result is unused.
            try {
                AccessManager.getAccessInfo();
            } catch (ServiceLocatorException e) {
            }
        }
    }
}
