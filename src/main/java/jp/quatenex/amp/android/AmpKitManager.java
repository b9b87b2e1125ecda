/*
 * Process-wide facade that forwards each public call to AmpKitManager2, AmpJNIWrapper,
 * AmpAudioManager or AmpDeviceManager and returns their result unchanged. It keeps no state beyond
 * its own singleton, so calling destroy and then initialize again goes through the same object.
 * Call, incoming-call and service setup all hand their parameter objects straight to
 * AmpKitManager2.
 */
package jp.quatenex.amp.android;

import android.content.Context;
import android.util.Pair;

import jp.quatenex.amp.android.constant.AmpKitCallParam;
import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitToneConfig;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.AmpKitManager2;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.device.AmpDeviceManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public class AmpKitManager {

	private static volatile AmpKitManager instance;

	/**
	 * Double-checked lazy creation on a volatile field, so no thread observes a reference to an
	 * object that is not yet fully constructed.
	 */
	public static AmpKitManager getInstance() {
		// The first check skips the class lock once the instance exists; the second, made under
		// the lock, stops two racing threads from each creating one.
		if (instance == null) {
			synchronized (AmpKitManager.class) {
				if (instance == null) {
					instance = new AmpKitManager();
				}
			}
		}
		return instance;
	}

	private AmpKitManager() {
	}

	public boolean initialize(Context context, final String urlIncomingCall) {
		return AmpKitManager2.getInstance().initialize(context, urlIncomingCall);
	}

	public void destroy() {
		AmpKitManager2.getInstance().deinitialize();
	}

	public String getAmpKitVersion() {
		return AmpJNIWrapper.ampKitJniGetAmpLibVersion();
	}

	public void setReportEventListener(IReportEventListener reportEventListener) {
		AmpKitManager2.getInstance().setEventListener(reportEventListener);
	}

	public long getAmpKitCurrentTime() {
		return AmpKitManager2.getInstance().getCurrentTime();
	}

	/**
	 * Synchronized on the singleton, so concurrent tone-config updates through the facade are
	 * applied one at a time.
	 */
	public synchronized void setAmpKitToneConfig(AmpKitToneConfig config) {
		AmpAudioManager.getInstance().setAmpKitToneConfig(config);
	}

	public synchronized boolean isDeviceVideoSupported() {
		return AmpDeviceManager.getInstance().isVideoSupported();
	}

	/**
	 * AmpKitCallParam.isOutgoingCallValid is the check for this case: it needs targetURI and both
	 * timestamps non-zero, besides the protocol, kind, media, tone and subSystem fields.
	 */
	public Pair makeOutgoingCall(AmpKitUserInfo userInfo,
			AmpKitCallParam callParam) {
		return AmpKitManager2.getInstance().createOutgoingCall(userInfo,
				callParam);
	}

	/**
	 * Takes the same parameter type as makeOutgoingCall; isIncomingCallValid does not need
	 * targetURI and accepts either timestamp being non-zero.
	 */
	public Pair respondIncomingCall(AmpKitUserInfo userInfo,
			AmpKitCallParam callParam) {
		return AmpKitManager2.getInstance().createIncomingCall(userInfo,
				callParam);
	}

	/**
	 * For a service, AmpKitServiceParam.isServiceValid checks only kind and regAppType.
	 */
	public Pair connectService(AmpKitUserInfo userInfo,
			AmpKitServiceParam svcParam) {
		return AmpKitManager2.getInstance().createService(userInfo, svcParam);
	}

	public AmpErrT doBypassCommandCancel(final String urlBypassCommand,
			final String bypassCommand, final AmpTerminationCallT reason) {
		return AmpKitManager2.getInstance().bypassCancelCall(urlBypassCommand,
				bypassCommand, reason);
	}

}
