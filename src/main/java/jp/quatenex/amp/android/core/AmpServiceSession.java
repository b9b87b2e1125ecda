/*
 * Service session. connectService starts the native worker thread, prepares audio and devices,
 * creates the native service object and registers its handle with the event dispatcher, then
 * connects it with tones, audio streams and video handles. The dispatcher then feeds native events
 * to handleEvent and handleMediaEvent. A RELEASED state or a failed connect runs cleanupCall,
 * which frees the native object and schedules the worker stop. The public getters and
 * disconnectService return fixed defaults when no native handle is held.
 */
package jp.quatenex.amp.android.core;

import android.util.Log;

import jp.quatenex.amp.android.IServiceEventListener;
import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.device.AmpDeviceManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpAccessNetT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcKindT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public class AmpServiceSession extends AmpSession
{

	/**
	 * Set only through setServiceListener; stays null unless a listener implementing
	 * IServiceEventListener is given.
	 */
	private IServiceEventListener serviceListener;

	public AmpServiceSession() {
		super();
	}
	
	/**
	 * A listener that is not an IServiceEventListener is ignored, and any earlier listener stays
	 * in place.
	 */
	public final void setServiceListener(ErrorListener l) {
		if (l instanceof IServiceEventListener) {
			serviceListener = (IServiceEventListener) l;
		}
	}
	
	@Override
	final void setVideoController(AmpVideoController vc) {
		// super stores the controller and passes it the current native handle before the
		// service-specific setup runs.
		super.setVideoController(vc);
		
		if (vc != null) {
			vc.initServiceSession();
		}
	}
	
	/**
	 * This and the next three methods return a fixed default when no native handle is held: 0, 0,
	 * AMP_SVC_ESST_READY and AMP_ERR_NOT_INITIALIZED.
	 */
	public final float getServiceQuality() {
		if (!hasNativeHandle()) {
			return 0;
		}
		return AmpJNIWrapper.ampKitGetServiceQuality(getNativeHandle());
	}

	public final int getServiceDurationSec() {
		if (!hasNativeHandle()) {
			return 0;
		}
		return AmpJNIWrapper.ampKitGetServiceDurationSec(getNativeHandle());
	}

	public final AmpSvcEvtSStateT getLastReleasedState() {
		if (!hasNativeHandle()) {
			return AmpSvcEvtSStateT.AMP_SVC_ESST_READY;
		}
		return AmpJNIWrapper.ampKitGetStateLastReleasedService(getNativeHandle());
	}

	public final AmpErrT disconnectService(AmpTerminationCallT terminationCall) {
		if (!hasNativeHandle()) {
			return AmpErrT.AMP_ERR_NOT_INITIALIZED;
		}
		return AmpJNIWrapper.ampKitDisconnectService(getNativeHandle(), terminationCall);
	}
	
	/**
	 * Returns the result of the first failing step, and a failed startWorkerThreadSync is returned
	 * without scheduling a worker stop. Every later failure either runs cleanupCall, once a native
	 * handle is stored, or schedules the worker stop directly, so a stop is scheduled for the
	 * worker started here.
	 */
	final AmpErrT connectService(AmpKitUserInfo userInfo, AmpKitServiceParam svcInfo) {
		
		AmpErrT result = AmpErrT.AMP_ERR_SUCCESS;
		try
		{
			result = AmpKitManager2.getInstance().startWorkerThreadSync();
			if (result == AmpErrT.AMP_ERR_SUCCESS) {
				
				// Must run before setNativeHandle, because AmpSession.startPrepare acts only while
				// no handle is held. The flag is true only when the service kind's value equals
				// AMP_SVC_KIND_ONAIR's value.
				startPrepare(svcInfo.kind.getValue() == AmpSvcKindT.AMP_SVC_KIND_ONAIR.getValue());
				
				// One-element array used as an out parameter: the native call writes the new
				// service handle into ret[0], which stays 0 if no object was created.
				long[] ret = { 0 };
				result = AmpJNIWrapper.ampKitCreateSvcSync(
						ret,
						userInfo.name,
						userInfo.passwd,
						userInfo.domain,
						userInfo.proxy,
						userInfo.port,
						userInfo.asspSecondaryPort,
						userInfo.asspTertiaryPort);
				
				// Both checks are needed, since a success with a zero handle still counts as
				// failure. setNativeHandle also registers this session with the dispatcher, so
				// events can reach it before the connect call.
				if (ret[0] != 0 && result == AmpErrT.AMP_ERR_SUCCESS) {
					setNativeHandle(ret[0]);

					int toneTrying = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.tryingTone);
					int toneAccessUnavaiable = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.unavailableTone);
					int toneRingback = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.ringbackTone);
					int toneRing = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.ringTone);
					int toneEndCall = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.callEndTone);
					int toneEndcallThis = AmpAudioManager.getInstance().getAmpKitToneId(svcInfo.tone.callEndThisTone);
					
					AmpAudioController audioController = svcInfo.getAudioController();
					// The audio stream handles come from static getters and are used only when the
					// caller supplied an audio controller; otherwise 0 is passed.
					long outIOStreamHandle = (audioController != null) ? AmpAudioController.getOutputStream() : 0L;
					long inIOStreamHandle = (audioController != null) ? AmpAudioController.getInputStream() : 0L;

					AmpVideoController videoController = svcInfo.getVideoController();
					long streamHandle = (videoController != null) ? videoController.getStreamMioHandle() : 0L;
					long captureHandle = (videoController != null) ? videoController.getCaptureMioHandle() : 0L;

					// Read at connect time, after startPrepare has started the device manager.
					AmpAccessNetT accessNet = AmpDeviceManager.getInstance().getCurrentNetwork();
					result = AmpJNIWrapper.ampKitConnectService(
							getNativeHandle(),
							svcInfo.regAppType,
							svcInfo.kind,
							accessNet,
							svcInfo.media.getValue(),
							svcInfo.preTimeStamp,
							svcInfo.postTimeStamp,
							svcInfo.targetURI,
							toneTrying,
							toneAccessUnavaiable,
							toneRingback,
							toneRing,
							toneEndCall,
							toneEndcallThis,
							outIOStreamHandle,
							inIOStreamHandle,
							streamHandle,
							captureHandle);
					
					if (result != AmpErrT.AMP_ERR_SUCCESS) {
						// Frees the native object, unregisters the handle and schedules the worker
						// stop.
						cleanupCall();
					}
				} else {
					// 서비스 생성 실패. 워커 스레드 정지를 예약한다.
					result = AmpErrT.AMP_ERR_INTERNAL;
					AmpKitManager2.getInstance().scheduleWorkerStop();
				}
				
			}
		}
		catch(Exception e)
		{
			// An exception reports an internal error and releases what was set up so far.
			Log.d("AmpServiceSession", "exception in connectService : " + e.getMessage());
			result = AmpErrT.AMP_ERR_INTERNAL;
			// cleanupCall schedules the worker stop itself, so the direct call is needed only when
			// no native object exists yet.
			if (hasNativeHandle()) {
				cleanupCall();
			} else {
				AmpKitManager2.getInstance().scheduleWorkerStop();
			}
		}
		return result;
	}

	@Override
	public final void terminate(AmpTerminationCallT reason) {
		// The result is discarded; without a native handle this does nothing.
		disconnectService(reason);
	}

	@Override
	protected final void releaseNative() {
		// Called by cleanupCall while the handle is still set, just before it is cleared.
		AmpJNIWrapper.ampKitReleaseSvcSync(getNativeHandle());
	}
	
	@Override
	protected final boolean handleEvent(AmpEventBase e) {

		// Local handling comes first, and the listener is notified afterwards whatever was
		// decided. For RELEASED, this means cleanupCall has already cleared the native handle by
		// the time the listener runs.
		AmpServiceEvent sce = (AmpServiceEvent) e;
	    AmpSvcEvtT event = sce.eventType;
	    
	    boolean handled = false;

	    if (event == AmpSvcEvtT.AMP_SVC_EVT_STATE) {
	        AmpSvcEvtSStateT state = sce.serviceState;
	        if (state != null)
	        {
				AmpKitLog.info("AmpServiceSession", "AMP_CALL_EVT_STATE state="+state.toString()+" termType : "+sce.terminationCall);    
	        }
	        
	        if(state == AmpSvcEvtSStateT.AMP_SVC_ESST_CONNECTED)
	        {
	        	handled = true;
	        }
	        else if(state == AmpSvcEvtSStateT.AMP_SVC_ESST_DISCONNECTED)
	        {
	        	// Disconnect only stops device monitoring; the native object is released when the
	        	// RELEASED state arrives.
	        	AmpKitManager2.getInstance().stopDeviceMonitor();
	        	handled = true;
	        }
	        else if (state == AmpSvcEvtSStateT.AMP_SVC_ESST_RELEASED) {
	        	AmpKitManager2.getInstance().stopDeviceMonitor();
	        	cleanupCall();
	        	handled = true;
	        }
	    }
	    else if (event == AmpSvcEvtT.AMP_SVC_EVT_PARTICIPANTS_UPDATE) {
	    	handled = true;
	    }
	    
	    if (serviceListener != null) {
	    	try {
	    		AmpServiceEvent se = (AmpServiceEvent) e;
	    		AmpSvcEvtT service = se.eventType;
	    		if(service == AmpSvcEvtT.AMP_SVC_EVT_STATE){
	    			serviceListener.onServiceState(se.serviceState, se.terminationCall, se.payload);
	    		}
	    		else if(service == AmpSvcEvtT.AMP_SVC_EVT_PARTICIPANTS_UPDATE){
	    			serviceListener.onParticipantInfoChanged(se.participants);
	    		}
	    		else if(service == AmpSvcEvtT.AMP_SVC_EVT_EXCEPTION){
	    			// Exception events carry an Integer error code that convertEnum turns into an
	    			// AmpErrT; they are forwarded but not marked handled.
	    			serviceListener.onError(AmpErrT.convertEnum((Integer)(se.data)));
	    		}
			} catch (Exception ex) {}
	    }
	    
	    return handled;	
	}

	@Override
	protected final boolean handleMediaEvent(AmpMioAudioEventT event) {

		boolean handled = true;
		
		// A missing audio source or transmit stream ends the service with a matching termination
		// reason; other media events are reported as not handled.
		switch (event) {
		case AMP_MIO_AUDIO_EVENT_NO_SRC:
			disconnectService(AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_AUDIO_SOURCE);
			break;
		case AMP_MIO_AUDIO_EVENT_NO_TX:
			disconnectService(AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_AUDIO_TX_STREAM);
			break;
		default:
			handled = false;
			break;
		}
		
		return handled;
	}
}
