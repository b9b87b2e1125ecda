/*
 * Base for sessions backed by a native object. It keeps the native handle and registers it with
 * AmpSessionEventDispatcher through a weak reference, so the dispatcher does not keep the session
 * alive. It also passes the handle to attached audio and video controllers. Subclasses store the
 * handle after native creation, then attach controllers, and call cleanupCall to release streams,
 * stop devices and the native object, and schedule the worker stop.
 */
package jp.quatenex.amp.android.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.amp.android.constant.AmpKitItemList;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;
import jp.quatenex.amp.android.core.jni.struct.AmpMioAudioPcmLevel;

public abstract class AmpSession {

	private long nativeHandle;
	private AmpVideoController videoController;
	private AmpAudioController audioController;

	private AmpKitItemList audioLevels = new AmpKitItemList();

	public AmpSession() {
		super();
	}

	/**
	 * Reuses one AmpKitItemList and replaces its items on every call, so an earlier returned
	 * object shows the latest levels. Items become null when there is no native handle or no level
	 * data.
	 */
	public final AmpKitItemList getAudioLevels() {

		if (hasNativeHandle()) {
			Object pcmLevels = AmpJNIWrapper.ampKitMioAudioGetPCMLevel();
			if (pcmLevels != null) {
				AmpMioAudioPcmLevel mioMioAudioPcmLevel = (AmpMioAudioPcmLevel) pcmLevels;
				ArrayList pcmLevelList = mioMioAudioPcmLevel.getPcmLevelList();
				audioLevels.items = pcmLevelList;
			} else {
				audioLevels.items = null;
			}
		} else {
			audioLevels.items = null;
		}

		return audioLevels;
	}

	/**
	 * Registers only when the handle changes to a non-zero value, so repeating the same handle
	 * does not re-register. Clearing to 0 does not unregister; cleanupCall removes the entry
	 * first.
	 */
	protected final void setNativeHandle(long handle) {
		if (this.nativeHandle != handle && handle != 0) {
			AmpSessionEventDispatcher.getInstance().listeners.put(handle, new WeakReference<AmpSession>(this));
		}
		this.nativeHandle = handle;
	}

	protected final long getNativeHandle() {
		return nativeHandle;
	}

	protected final boolean hasNativeHandle() {
		return (nativeHandle != 0);
	}

	/**
	 * Passes the handle held at this moment, so it must be called after the native handle is set.
	 * A null controller is ignored and keeps any earlier one.
	 */
	final void setAudioController(AmpAudioController ac) {
		if (ac != null) {
			audioController = ac;
			audioController.setNativeHandle(nativeHandle);
		}
	}

	void setVideoController(AmpVideoController vc) {
		if (vc != null) {
			videoController = vc;
			videoController.setNativeHandle(nativeHandle);
		}
	}

	/**
	 * Runs only while no native handle is held, so an already connected session does not start
	 * devices again.
	 */
	protected final void startPrepare(boolean isOnAir) {
		if (!hasNativeHandle()) {
			AmpKitManager2 client = AmpKitManager2.getInstance();
			client.startPrepare(isOnAir);
		}
	}

	/**
	 * Controllers are released and device monitoring stopped even when there is no handle. The
	 * native part unregisters the handle, stops audio, calls releaseNative while the handle is
	 * still set, schedules the worker stop and clears the handle last, so a second call skips it.
	 * An exception ends the remaining steps and is only logged.
	 */
	protected final void cleanupCall() {

		try {
			if (audioController != null) {
				audioController.releaseStream();
			}

			if (videoController != null) {
				videoController.release();
			}

			AmpKitManager2.getInstance().stopDeviceMonitor();

			AmpKitLog.info("AmpSession", "starting clean-up");

			if (hasNativeHandle()) {

				AmpSessionEventDispatcher dispatcher = AmpSessionEventDispatcher.getInstance();
				long handle = this.nativeHandle;
				if (dispatcher.listeners != null) {
					dispatcher.listeners.remove(Long.valueOf(handle));
				}

				AmpAudioManager.getInstance().stop();

				releaseNative();

				AmpKitManager2 client = AmpKitManager2.getInstance();
				client.scheduleWorkerStop();

				setNativeHandle(0);

			}
			else {
				AmpKitLog.info("AmpSession", "starting clean-up - native handle is Empty");
			}
		} catch (Exception e) {
			AmpKitLog.info("AmpSession", "exception in cleanupCall :" + e.getMessage());
		}
	}
	/**
	 * Ends the session with the given reason. A session without a native side (such as a request
	 * queued in the call registry) has nothing to end, so the base does nothing.
	 */
	public void terminate(AmpTerminationCallT reason) {
	}

	/**
	 * The defaults below serve sessions without a native side; native sessions override them.
	 */
	protected void releaseNative() {
	}

	/**
	 * The base handles no event and no media event, and returns false for each.
	 */
	protected boolean handleEvent(AmpEventBase e) {
		return false;
	}

	protected boolean handleMediaEvent(AmpMioAudioEventT event) {
		return false;
	}
}
