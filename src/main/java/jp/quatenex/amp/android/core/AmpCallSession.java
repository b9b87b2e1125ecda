/*
 * Sets up, runs and tears down one native call. makeOutgoingCall and respondToCall first start the
 * shared worker thread and create a native call with the user's credentials. They then store its
 * handle and pass tone IDs, audio and video stream handles, the current network and the call
 * parameters to the native layer, which places or answers the call. A failure before a handle
 * exists only schedules a worker stop; a failure after it goes through cleanupCall. handleEvent
 * reacts to call-state and media events, then forwards them to the registered listener;
 * handleMediaEvent ends the call when audio input or transmission is lost.
 */
package jp.quatenex.amp.android.core;

import android.util.Log;

import jp.quatenex.amp.android.ICallEventListener;
import jp.quatenex.amp.android.constant.AmpKitCallParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.device.AmpDeviceManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpAccessNetT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtCStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtMStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;
import jp.quatenex.amp.android.core.jni.struct.AmpCallMediaStateEventParam;
import jp.quatenex.amp.android.core.jni.struct.AmpCallStateEventParam;

public final class AmpCallSession extends AmpSession {

	/**
	 * CallSession에서 필요한 이벤트처리를 위해 등록되는 인터페이스 객체.
	 */
	private ICallEventListener callEventListener;
	
	/**
	 * Returns AMP_ERR_NOT_INITIALIZED without touching the native layer when no handle has been
	 * stored, so terminate and handleMediaEvent do nothing before a call exists.
	 */
	private AmpErrT disconnect(AmpTerminationCallT call)
	{
		if (!this.hasNativeHandle()) {
			return AmpErrT.AMP_ERR_NOT_INITIALIZED;
		}
		return AmpJNIWrapper.ampKitDisconnectCall(getNativeHandle(), call);
	}
	
	public AmpCallSession() {
		super();
	}

	@Override
	public final void terminate(AmpTerminationCallT reason) {
		disconnect(reason);
	}

	@Override
	protected final void releaseNative() {
		AmpJNIWrapper.ampKitReleaseCallSync(getNativeHandle());
	}

	/**
	 * Asyn Call 객체를 시작한다.
	 */
	final AmpErrT makeOutgoingCall(AmpKitUserInfo userInfo, AmpKitCallParam param) {

		// An exception releases any native call already created and is reported as
		// AMP_ERR_INTERNAL.
		AmpErrT ret = AmpErrT.AMP_ERR_SUCCESS;
		try {
			// The worker thread must be running before the native call is created; if it fails to
			// start, its error code is returned and nothing is created.
			ret = AmpKitManager2.getInstance().startWorkerThreadSync();
			if (ret == AmpErrT.AMP_ERR_SUCCESS) {
				// Passes true only when the requested media equals AMP_SUPPORT_VIDEO by numeric
				// value; every other media type passes false.
				startPrepare(param.media.getValue() == AmpSupportMediaType.AMP_SUPPORT_VIDEO.getValue());

				// create call
				long[] outPtr = { 0 };
				ret = AmpJNIWrapper.ampKitCreateCallSync(outPtr, userInfo.name, userInfo.passwd, userInfo.domain,
						userInfo.proxy, userInfo.port, userInfo.asspSecondaryPort, userInfo.asspTertiaryPort);

				// A zero handle counts as failure even with a success status; there is no handle
				// to release, so only the worker stop is scheduled.
				if (outPtr[0] == 0 || ret != AmpErrT.AMP_ERR_SUCCESS) {
					ret = AmpErrT.AMP_ERR_INTERNAL;
					AmpKitManager2.getInstance().scheduleWorkerStop();
				} else {
					// The handle is stored before the call is made so that cleanupCall and the
					// catch block can release it if a later step fails.
					setNativeHandle(outPtr[0]);
					int video_supported = AmpDeviceManager.getInstance().isVideoSupported() ? 1 : 0;
					// Each configured tone is mapped to a native tone ID, because the native layer
					// takes IDs rather than tone objects.
					int trying = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.tryingTone);
					int noneUser = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.unavailableTone);
					int ringbackTone = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.ringbackTone);
					int ringTone = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.ringTone);
					int callEnd = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.callEndTone);
					int callEndThis = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.callEndThisTone);
					AmpAudioController audioController = param.getAudioController();
					// Stream handles stay 0 when no controller is configured, and 0 is what the
					// native layer receives for absent audio or video streams.
					long audioOutputMio = 0; 
					long audioInputMio = 0;
					if (audioController != null) {
						audioOutputMio = audioController.getOutputStream();
						audioInputMio = audioController.getInputStream();
					}
					AmpVideoController videoController = param.getVideoController();
					long videoReceiveMio = 0;
					long videoSendMio = 0;
					if (videoController != null) {
						videoReceiveMio = videoController.getStreamMioHandle();
						videoSendMio = videoController.getCaptureMioHandle();
					}
					// The network is read at call time, so the native layer sees the connection
					// that is active when the call starts.
					AmpAccessNetT net = AmpDeviceManager.getInstance().getCurrentNetwork();
					ret = AmpJNIWrapper.ampKitMakeCall(getNativeHandle(), param.regAppType, param.targetURI, param.protocol,
							param.subSystem, param.kind, net, param.media.getValue(), video_supported, param.preTimeStamp,
							param.postTimeStamp, trying, noneUser, ringbackTone, ringTone, callEnd, callEndThis, audioOutputMio, audioInputMio,
							videoReceiveMio, videoSendMio, param.aggrSetupNet);
					
					// A native handle exists at this point, so a failure releases it through
					// cleanupCall rather than only stopping the worker.
					if (ret != AmpErrT.AMP_ERR_SUCCESS) {
						cleanupCall();
					}
				}
			}
		} catch (Exception ex) {
			Log.d("AmpCallSession", "exception in makeOutgoingCall : " + ex.getMessage());
			if (hasNativeHandle()) {
				cleanupCall();
			}
			ret = AmpErrT.AMP_ERR_INTERNAL;
		}
		return ret;
	}
	
	/**
	 * Incoming call에 대한 응답 객체를 생성한다.
	 */
	final AmpErrT respondToCall(AmpKitUserInfo userInfo, AmpKitCallParam param)
	{
		AmpErrT ret = AmpErrT.AMP_ERR_SUCCESS;
		try {		
			ret = AmpKitManager2.getInstance().startWorkerThreadSync();
			if (ret == AmpErrT.AMP_ERR_SUCCESS) {
				startPrepare(param.media.getValue() == AmpSupportMediaType.AMP_SUPPORT_VIDEO.getValue());

				// create call
				long[] outPtr = { 0 };
				ret = AmpJNIWrapper.ampKitCreateCallSync(outPtr, userInfo.name, userInfo.passwd, userInfo.domain,
						userInfo.proxy, userInfo.port, userInfo.asspSecondaryPort, userInfo.asspTertiaryPort);

				if (outPtr[0] == 0 || ret != AmpErrT.AMP_ERR_SUCCESS) {
					ret = AmpErrT.AMP_ERR_INTERNAL;
					AmpKitManager2.getInstance().scheduleWorkerStop();
				} else {
					setNativeHandle(outPtr[0]);
					int video_supported = AmpDeviceManager.getInstance().isVideoSupported() ? 1 : 0;
					int trying = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.tryingTone);
					int noneUser = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.unavailableTone);
					int ringbackTone = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.ringbackTone);
					int ringTone = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.ringTone);
					int callEnd = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.callEndTone);
					int callEndThis = AmpAudioManager.getInstance().getAmpKitToneId(param.tone.callEndThisTone);
					AmpAudioController audioController = param.getAudioController();
					long audioOutputMio = 0; 
					long audioInputMio = 0;
					if (audioController != null) {
						audioOutputMio = audioController.getOutputStream();
						audioInputMio = audioController.getInputStream();
					}
					AmpVideoController videoController = param.getVideoController();
					long videoReceiveMio = 0;
					long videoSendMio = 0;
					if (videoController != null) {
						videoReceiveMio = videoController.getStreamMioHandle();
						videoSendMio = videoController.getCaptureMioHandle();
					}
					AmpAccessNetT net = AmpDeviceManager.getInstance().getCurrentNetwork();
					
					// Same create, configure and cleanup sequence as makeOutgoingCall, but it
					// answers through ampKitRespondToCall, which takes no target URI.
					ret = AmpJNIWrapper.ampKitRespondToCall(getNativeHandle(), param.regAppType, param.protocol, param.subSystem, 
							param.kind, net, param.media.getValue(), video_supported, param.preTimeStamp, 
							param.postTimeStamp, trying, noneUser, ringbackTone, ringTone, callEnd, callEndThis, 
							audioOutputMio, audioInputMio, videoReceiveMio, videoSendMio, param.aggrSetupNet);
					if (ret != AmpErrT.AMP_ERR_SUCCESS) {
						cleanupCall();
					}
				}
			}
		} catch (Exception ex) {
			Log.d("AmpCallSession", "exception in makeOutgoingCall : " + ex.getMessage());
			if (hasNativeHandle()) {
				cleanupCall();
			}
			ret = AmpErrT.AMP_ERR_INTERNAL;
		}
		return ret;
	}

	@Override
	protected final boolean handleEvent(AmpEventBase event)
	{
		// Stays false unless this class acted on a state or media event; forwarding to the
		// listener never changes it.
		boolean ret = false;
		// The cast assumes every event delivered to a call session is an AmpCallEvent.
		AmpCallEvent callEvent = (AmpCallEvent) event;
		if (callEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_STATE)
		{
			AmpCallEvtCStateT state = callEvent.callState;

			if(state != null)
			{
				AmpKitLog.info("AmpCallSession", "AMP_CALL_EVT_STATE state=" + state.toString() + " termType : " + callEvent.terminationCall);
			}
			
			// A WAIT_ACCEPT event whose briefing asks for video switches audio into video mode
			// before any media connects.
			if (state == AmpCallEvtCStateT.AMP_CALL_ECST_WAIT_ACCEPT) {
				AmpCallStateEventParam param = ((AmpCallStateEventParam)callEvent.data);
				if (param.getBriefing().getMedia() == AmpSupportMediaType.AMP_SUPPORT_VIDEO) {
					AmpAudioManager.getInstance().processVideoMode(true);
					ret = true;
				}
			}
			
			// DISCONNECTED only stops device monitoring; native resources are freed later, when
			// RELEASED triggers cleanupCall.
			if(state == AmpCallEvtCStateT.AMP_CALL_ECST_DISCONNECTED)
			{
				AmpKitManager2.getInstance().stopDeviceMonitor();
				ret = true;
			} else if(state == AmpCallEvtCStateT.AMP_CALL_ECST_RELEASED)
			{
				AmpKitManager2.getInstance().stopDeviceMonitor();
				cleanupCall();
				ret = true;
			}
		} else if (callEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_MEDIA)
		{
			AmpCallEvtMStateT mediaState = callEvent.mediaState;
			AmpCallMediaStateEventParam param = ((AmpCallMediaStateEventParam)callEvent.data);
			
			AmpKitLog.info("AmpCallSession", "AMP_CALL_EVT_MEDIA state=" + mediaState.toString() + " param=" + param.toString());
			// Media CONNECTED turns video mode on and DISCONNECT turns it off; other media states
			// are only logged and forwarded.
			if (mediaState == AmpCallEvtMStateT.AMP_CALL_EMST_CONNECTED) {
				AmpAudioManager.getInstance().processVideoMode(true);
				ret = true;
			} else if(mediaState == AmpCallEvtMStateT.AMP_CALL_EMST_DISCONNECT) {
				AmpAudioManager.getInstance().processVideoMode(false);
				ret = true;
			}
		}

		if (callEventListener != null) {
			// Any exception from a cast or from listener code is caught and dropped, so
			// handleEvent still returns its result.
			try {
				AmpCallEvent cEvent = (AmpCallEvent) event;
				if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_STATE) {
					callEventListener.onCallState(cEvent.callState, cEvent.terminationCall, cEvent.payload);
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_MEDIA) {
					callEventListener.onVideoState(cEvent.mediaState, cEvent.terminationVideoType);
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_EXCEPTION) {
					// Exception events carry an Integer error code, which is converted to AmpErrT
					// before it is delivered.
					callEventListener.onError(AmpErrT.convertEnum(((Integer)cEvent.data).intValue()));
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_SERV_CONN_UNSTABLE) {
					callEventListener.onServerConnectUnstable();
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_REM_VID_CHANGED_SEND_STATE) {
					RemoteVideoState remoteVideoInfo = (RemoteVideoState)cEvent.data;
					boolean result = false;
					
					// bit 1: pause state, bit 2: interrupt state
					if((remoteVideoInfo.sendState & 1) > 0)
					{
						// Only flags set in sendState are reported, each with its value taken from
						// changedState; for example, sendState 3 with changedState 2 calls the
						// pause callback with false, then the interrupt callback with true.
						result = (remoteVideoInfo.changedState & 1) > 0;
						
						callEventListener.onRemoteVideoChangePauseState(result);
					}
					if((remoteVideoInfo.sendState & 2) > 0)
					{
						result = (remoteVideoInfo.changedState & 2) > 0;
						
						callEventListener.onRemoteVideoChangeInterruptState(result);
					}
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_VID_FRAME_FIRST) {
					callEventListener.onVideoFrameFirst();
				}
				else if (cEvent.eventType == AmpCallEvtT.AMP_CALL_EVT_CHANGED_REGISTRAR) {
					callEventListener.onChangedRegistrar();
				}
			} catch (Exception ex) {
			}
		}

		return ret;
	}

	@Override
	protected final boolean handleMediaEvent(AmpMioAudioEventT ampMioAudioEventT) {

		boolean ret = false;
		// A missing audio source or a missing TX stream ends the call with the matching
		// termination reason and returns true; other audio events return false.
		switch (ampMioAudioEventT) {
		case AMP_MIO_AUDIO_EVENT_NO_SRC:
			disconnect(AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_AUDIO_SOURCE);
			ret = true;
			break;
		case AMP_MIO_AUDIO_EVENT_NO_TX:
			disconnect(AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_AUDIO_TX_STREAM);
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}
}
