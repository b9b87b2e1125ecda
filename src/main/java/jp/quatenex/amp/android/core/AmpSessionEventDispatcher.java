/*
 * Receives callbacks from the native layer, wraps each one in an event object and posts it as a
 * Message, so the work is done on another handler's thread. Manager reports go to an app-supplied
 * report handler as what 1, and tone player events go to a tone handler as what 2. Call, service
 * and audio events go to a main-looper handler as what 3, 4 and 5, and its SessionEventCallback
 * routes them to AmpSession objects found in listeners by call id. Report and tone events are
 * dropped while their handler is null. getInstance shares one instance, and release tears it down.
 */
package jp.quatenex.amp.android.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.quatenex.amp.android.IServiceEventListener.AmpServiceParticipantInfo;
import jp.quatenex.amp.android.core.jni.AmpJNICallback;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationVideoT;
import jp.quatenex.amp.android.core.jni.constant.AmpToneDescT;
import jp.quatenex.amp.android.core.jni.constant.AmpTonePlayerOpT;
import jp.quatenex.amp.android.core.jni.struct.AmpCallMediaStateEventParam;
import jp.quatenex.amp.android.core.jni.struct.AmpCallStateEventParam;
import jp.quatenex.amp.android.core.jni.struct.AmpSvcParticipantInfo;
import jp.quatenex.amp.android.core.jni.struct.AmpSvcPInfoParam;
import jp.quatenex.amp.android.core.jni.struct.AmpSvcStateEventParam;

public class AmpSessionEventDispatcher extends AmpJNICallback {

    /**
     * Lazily created singleton, set under the class lock in getInstance and cleared by release.
     */
    private static AmpSessionEventDispatcher sInstance;
    private Handler reportHandler;
    private Handler toneHandler;
    /**
     * Bound to the main looper, so call, service and audio events are handled on the UI thread in
     * the order they were posted; the callback keeps a reference back to this dispatcher so it can
     * read listeners.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new SessionEventCallback(this));
    /**
     * Raw map from a Long call id to a WeakReference of an AmpSession. The weak values let
     * sessions be collected, and entries whose reference is cleared are removed when a lookup
     * meets them. release sets it to null, and the lookups check for that.
     */
    HashMap listeners = new HashMap();

    /**
     * Creates the instance on the first call, and again after release, each time with a new empty
     * map.
     */
    public static AmpSessionEventDispatcher getInstance() {
        synchronized (AmpSessionEventDispatcher.class) {
            if (sInstance == null) {
                sInstance = new AmpSessionEventDispatcher();
            }
        }
        return sInstance;
    }

    private AmpSessionEventDispatcher() {
    }

    public final void release() {
        // Iterates over a copy of the map, so the iteration is unaffected if cleanupCall changes
        // listeners.
        Set entries = new HashMap(listeners).entrySet();
        if (entries != null) {
            Iterator iterator = entries.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    WeakReference reference = (WeakReference) ((Map.Entry) iterator.next())
                            .getValue();
                    if (reference != null) {
                        AmpSession session = (AmpSession) reference.get();
                        if (session != null) {
                            session.cleanupCall();
                        }
                    }
                }
            }
        }
        if (listeners != null) {
            listeners.clear();
        }
        // Later onAmpReportEvent calls see a null handler and drop their reports; toneHandler and
        // the main handler are left as they are.
        reportHandler = null;
        listeners = null;
        // The next getInstance builds a new dispatcher. Events already queued for this instance
        // still reach SessionEventCallback, which sees the null map and skips them.
        sInstance = null;
    }

    /**
     * Passing null stops manager reports from being posted; the handler chosen here decides which
     * thread receives the what 1 messages.
     */
    public final void setReportHandler(Handler newHandler) {
        reportHandler = newHandler;
    }

    public final void setToneHandler(Handler newHandler) {
        toneHandler = newHandler;
    }

    @Override
    protected final void onAmpReportEvent(AmpManRptT reportType, long data,
            AmpErrT error) {
        AmpKitLog.info("AmpSessionEventDispatcher", "AmpManReportT type="
                + reportType.toString() + " , error=" + error.toString());

        // The event is built only when a report handler is set, so earlier reports are only
        // logged. data becomes the AmpErrT for exception reports, a Boolean for network, mic and
        // speaker availability, and null for any other type.
        if (reportHandler != null) {
            ManReportEvent manReportEvent = new ManReportEvent();
            manReportEvent.eventType = reportType;
            manReportEvent.data = EventConverter.convertManReport(reportType, data, error);

            // Message.obtain takes a pooled message; what 0x1 marks a manager report.
            Message message = Message.obtain(reportHandler, 0x1, manReportEvent);
            reportHandler.sendMessage(message);
        }
    }

    @Override
    protected final void onTonePlayerEvent(long callId, int toneId, AmpToneDescT toneType, AmpTonePlayerOpT playerOp) {
        AmpKitLog.info("AmpSessionEventDispatcher", "onTonePlayerEvent op=" + playerOp + " , toneID=" + toneId);
        // Tone events need no decoding of native data and are forwarded field by field with what
        // 0x2.
        if (toneHandler != null) {
            TonePlayerEvent toneEvent = new TonePlayerEvent();
            toneEvent.callId = callId;
            toneEvent.toneType = toneType;
            toneEvent.playerOp = playerOp;
            toneEvent.toneId = toneId;
            Message message = Message.obtain(toneHandler, 0x2, toneEvent);
            toneHandler.sendMessage(message);
        }
    }

    @Override
    protected final void onAmpCallEvent(long callId, AmpCallEvtT eventType,
            long data) {
        AmpKitLog.info("AmpSessionEventDispatcher",
                "onAmpCallOnEvent call= " + callId + " type=" + eventType.toString());
        AmpCallEvent callEvent = new AmpCallEvent(this);
        callEvent.callId = callId;
        callEvent.eventType = eventType;
        // convertCallEvent wraps the native value in a param object, or returns null for types
        // without data or when decoding throws.
        callEvent.data = EventConverter.convertCallEvent(eventType, data);
        // For state and media events the fields handlers need are copied out now, so handlers read
        // plain fields. The casts rely on convertCallEvent having produced the matching param; if
        // it returned null, these calls throw and nothing is posted.
        if (eventType == AmpCallEvtT.AMP_CALL_EVT_STATE) {
            AmpCallStateEventParam param = (AmpCallStateEventParam) callEvent.data;
            callEvent.callState = param.getState();
            callEvent.terminationCall = param.getTermType();
            callEvent.payload = param.getStatInfo();
        } else if (eventType == AmpCallEvtT.AMP_CALL_EVT_MEDIA) {
            AmpCallMediaStateEventParam param = (AmpCallMediaStateEventParam) callEvent.data;
            callEvent.mediaState = param.getState();
            callEvent.terminationVideoType = param.getVideo().getTermType();
            // A missing video termination type is replaced with AMP_TERM_VIDEO_UNDEFINED, so
            // handlers see a value here instead of null.
            if (callEvent.terminationVideoType == null) {
                callEvent.terminationVideoType = AmpTerminationVideoT.AMP_TERM_VIDEO_UNDEFINED;
            }
        }
        // Posted with what 0x3; SessionEventCallback gives it to the session registered under
        // callId.
        Message message = Message.obtain(handler, 0x3, callEvent);
        handler.sendMessage(message);
    }

    @Override
    protected final void onAmpServiceEvent(long callId, AmpSvcEvtT eventType,
            long data) {
        AmpKitLog.info("AmpSessionEventDispatcher", "onAmpServiceEvent evt=" + eventType);
        AmpServiceEvent serviceEvent = new AmpServiceEvent(this);
        serviceEvent.callId = callId;
        serviceEvent.eventType = eventType;
        // Same pattern as onAmpCallEvent: decode first, then copy the state fields out for state
        // events.
        serviceEvent.data = EventConverter.convertServiceEvent(eventType, data);

        if (eventType == AmpSvcEvtT.AMP_SVC_EVT_STATE) {
        	AmpSvcStateEventParam stateEvent = (AmpSvcStateEventParam) serviceEvent.data;
            serviceEvent.serviceState = stateEvent.getState();
            serviceEvent.terminationCall = stateEvent.getTermType();
            serviceEvent.payload = stateEvent.getStatInfo();
        	if (serviceEvent.eventType == AmpSvcEvtT.AMP_SVC_EVT_STATE) {
        		AmpSvcStateEventParam serviceState = (AmpSvcStateEventParam) serviceEvent.data;
                // State updates flagged as retries are not dispatched.
                if (serviceState.getIsRetry() == AmpBoolT.AMP_TRUE) {
                    return;
                }
            }
        } else if (eventType == AmpSvcEvtT.AMP_SVC_EVT_PARTICIPANTS_UPDATE) {
        	// The instanceof check also rejects a null result from convertServiceEvent; in that
        	// case participants stays null.
        	if (serviceEvent.data instanceof AmpSvcPInfoParam) {
        		AmpSvcPInfoParam pInfoParam = (AmpSvcPInfoParam)serviceEvent.data;
        		AmpSvcParticipantInfo[] participants = pInfoParam.getParticipants();
        		// A null or empty native array also leaves participants null rather than an empty
        		// array.
        		if (participants != null && participants.length > 0) {
        			serviceEvent.participants = new AmpServiceParticipantInfo[participants.length];
        			// Copies only name and state into the public AmpServiceParticipantInfo type,
        			// in order, so listeners hold no native wrappers; three native entries give a
        			// three-element array.
        			for (int i = 0; i < participants.length; i++) {
        				AmpSvcParticipantInfo jniInfo = participants[i];
        				AmpServiceParticipantInfo pInfo = new AmpServiceParticipantInfo();
        				pInfo.name = jniInfo.getName();
        				pInfo.state = jniInfo.getState();
        				serviceEvent.participants[i] = pInfo;
        			}
        		}
        	}
        }
        // what 0x4 marks a service event for SessionEventCallback.
        Message message = Message.obtain(handler, 0x4, serviceEvent);
        handler.sendMessage(message);
    }

    @Override
    protected final void onAmpMioAudioEvent(AmpMioAudioEventT audioEvent) {
        // Audio events carry no call id and are posted as the bare enum with what 0x5; the
        // callback sends each one to every live session.
        Message message = Message.obtain(handler, 0x5, audioEvent);
        handler.sendMessage(message);
    }
}
