/*
 * Receives reports registered through AmpKitManager.setReportEventListener: mute flags, network
 * connectivity, AmpErrT errors and audio route changes.
 */
package jp.quatenex.amp.android;

import jp.quatenex.amp.android.core.audio.AudioRoute;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;

public interface IReportEventListener {

	public void onMicStateChanged(boolean muted);

	public void onSpeakerworkStateChanged(boolean muted);
	
	public void onNetworkStateChanged(boolean connected);
	
	public void onException(AmpErrT error);

	public void onAudioRouteChanged(AudioRoute route);
}
