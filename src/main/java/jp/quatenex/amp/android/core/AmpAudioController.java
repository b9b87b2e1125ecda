/*
 * Controls audio for one call or service: construction readies native audio and creates the shared
 * stream in AmpAudioManager, and later calls act on that manager's input and output streams. open,
 * close, mute and volume first check AmpKitManager2.isInitialized and do nothing native when it is
 * false. Speaker mode is passed straight to the manager and is not cached here.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

public class AmpAudioController {

	private long nativeHandle;
	private boolean micMuted = false;
	private float mediaVolume = 1.0f;

	public AmpAudioController() {
		AmpJNIWrapper.ampKitMioAudioReady();
		AmpAudioManager.getInstance().createAudioStream();
	}

	/**
	 * Package-private, so only classes in this core package can release the manager's stream and
	 * clear the handle.
	 */
	final void releaseStream() {
		AmpAudioManager.getInstance().releaseAudioStream();
		nativeHandle = 0;
	}

	final void setNativeHandle(long handle) {
		nativeHandle = handle;
	}

	static long getInputStream() {
		return AmpAudioManager.getInstance().getInputAudioStream();
	}

	static long getOutputStream() {
		return AmpAudioManager.getInstance().getOutputAudioStream();
	}

	public boolean open() {
		if (!AmpKitManager2.getInstance().isInitialized()) {
			// Returns false without touching native audio when the kit is not initialized; close
			// does nothing at all in that state.
			return false;
		}

		return AmpJNIWrapper.ampKitMioAudioOpen();
	}

	public void close() {
		if (AmpKitManager2.getInstance().isInitialized()) {
			AmpJNIWrapper.ampKitMioAudioClose();
		}
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void setMicMute(boolean muted) {

		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			long audioStream = AmpAudioManager.getInstance().getInputAudioStream();
			// Zero means no input stream exists; the request is then dropped without error and
			// isMicMuted keeps its old value.
			if (audioStream != 0) {
				micMuted = muted;
				AmpJNIWrapper.ampKitMioAudioSetMute(audioStream, muted);
			}
		}
	}

	public float getMediaVolume() {
		return mediaVolume;
	}

	public void setMediaVolume(float volume) {

		AmpKitManager2 manager = AmpKitManager2.getInstance();
		if (manager.isInitialized()) {
			// Volume is applied to the output stream. As with mute, the cached value changes
			// only if that stream exists.
			long audioStream = AmpAudioManager.getInstance().getOutputAudioStream();
			if (audioStream != 0) {
				mediaVolume = volume;
				AmpJNIWrapper.ampKitMioAudioSetVolume(audioStream, volume);
			}
		}
	}

	public boolean isSpeakerOn() {
		return AmpAudioManager.getInstance().isSpeakerOn();
	}

	public boolean setSpeakerOn(boolean enabled) {
		// Returns the manager's result for the mode change, with nothing stored in this
		// controller.
		return AmpAudioManager.getInstance().onChangedSpeakerMode(enabled);
	}
}
