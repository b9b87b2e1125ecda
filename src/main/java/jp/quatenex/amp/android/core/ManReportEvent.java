/*
 * Holds a manager report type and its decoded value for posting to the report handler.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;

public final class ManReportEvent {
	AmpManRptT eventType;
	Object data;
}
