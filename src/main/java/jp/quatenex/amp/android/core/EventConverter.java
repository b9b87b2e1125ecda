/*
 * Turns the raw long values passed up from native callbacks into Java objects, chosen by event
 * type. Each method returns null for event types it does not decode, and it swallows any exception
 * thrown while decoding, so callers get null instead of an exception. Struct-backed values are
 * wrapped in param classes built with a second argument of false, while integer codes are read
 * through AmpJNIWrapper.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;
import jp.quatenex.amp.android.core.jni.struct.AmpCallMediaStateEventParam;
import jp.quatenex.amp.android.core.jni.struct.AmpCallRemoteVidChangedSendStateParam;
import jp.quatenex.amp.android.core.jni.struct.AmpCallStateEventParam;
import jp.quatenex.amp.android.core.jni.struct.AmpSvcPInfoParam;
import jp.quatenex.amp.android.core.jni.struct.AmpSvcStateEventParam;

public final class EventConverter {
	public static Object convertManReport(AmpManRptT eventType, long data, AmpErrT err) {
		Object result = null;
		try {
			// Exception reports ignore data and return the AmpErrT argument itself.
			if (eventType == AmpManRptT.AMP_MAN_RPT_EXCEPTION) {
				result = err;
			} else if (eventType == AmpManRptT.AMP_MAN_RPT_NETWORK) {
				// data is read as an integer and mapped through AmpBoolT: a value that converts to
				// AMP_TRUE gives Boolean.TRUE, and any other value gives Boolean.FALSE.
				result = (AmpBoolT.convertEnum(AmpJNIWrapper.ampKitJniConvertInteger(data)) == AmpBoolT.AMP_TRUE);
			} else if (eventType == AmpManRptT.AMP_MAN_RPT_MIC_AVAILABLE) {
				result = (AmpBoolT.convertEnum(AmpJNIWrapper.ampKitJniConvertInteger(data)) == AmpBoolT.AMP_TRUE);
			} else if (eventType == AmpManRptT.AMP_MAN_RPT_SPK_AVAILABLE) {
				result = (AmpBoolT.convertEnum(AmpJNIWrapper.ampKitJniConvertInteger(data)) == AmpBoolT.AMP_TRUE);
			}
		} catch(Exception e) {
			// Data could not be converted.
		}
		return result;
	}

	public static Object convertCallEvent(AmpCallEvtT eventType, long data) {
		Object result = null;
		try {
			// State and media events treat data as a native struct and return its param wrapper,
			// which the dispatcher then casts.
			if (eventType == AmpCallEvtT.AMP_CALL_EVT_STATE) {
				result = new AmpCallStateEventParam(data, false);
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_MEDIA) {
	            result = new AmpCallMediaStateEventParam(data, false);
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_EXCEPTION) {
				// Exception events return the integer code read from data.
				result = AmpJNIWrapper.ampKitJniConvertInteger(data);
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_SERV_CONN_UNSTABLE) {
				// no data
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_REM_VID_CHANGED_SEND_STATE) {
	            AmpCallRemoteVidChangedSendStateParam parm = new AmpCallRemoteVidChangedSendStateParam(data, false);
	            // The two native fields are copied into a plain RemoteVideoState, so the result
	            // holds only ints.
	            RemoteVideoState remoteState = new RemoteVideoState();
				remoteState.sendState = parm.getChanged();
				remoteState.changedState = parm.getOn();
				result = remoteState;
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_VID_FRAME_FIRST) {
				// no data
			} else if (eventType == AmpCallEvtT.AMP_CALL_EVT_CHANGED_REGISTRAR) {
				// no data
			}
		} catch(Exception e) {
			// Data could not be converted.
		}
		return result;
	}

	public static Object convertServiceEvent(AmpSvcEvtT eventType, long data) {
		Object result = null;
		try {
			// Same scheme as convertCallEvent: state and participant events wrap the struct,
			// exception events return the integer code, and every other type returns null.
			if (eventType == AmpSvcEvtT.AMP_SVC_EVT_STATE) {
		        result = new AmpSvcStateEventParam(data, false);
			} else if (eventType == AmpSvcEvtT.AMP_SVC_EVT_PARTICIPANTS_UPDATE) {
				result = new AmpSvcPInfoParam(data, false);
			} else if (eventType == AmpSvcEvtT.AMP_SVC_EVT_EXCEPTION) {
				result = AmpJNIWrapper.ampKitJniConvertInteger(data);
			}
		} catch(Exception e) {
			// Data could not be converted.
		}
		return result;
	}
}
