/*
 * Receives call events: call and video state changes with their termination causes and bypass
 * command bytes, registrar and server-connection notices, the first video frame, and remote video
 * pause or block changes; errors arrive through ErrorListener.
 */
package jp.quatenex.amp.android;

import jp.quatenex.amp.android.core.ErrorListener;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtCStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtMStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationVideoT;

public interface ICallEventListener extends ErrorListener {

	public void onCallState(AmpCallEvtCStateT state, AmpTerminationCallT cause, byte[] bypassCommand);

	public void onChangedRegistrar();
	
	public void onServerConnectUnstable();

	public void onVideoFrameFirst();

	public void onVideoState(AmpCallEvtMStateT state, AmpTerminationVideoT cause);

	public void onRemoteVideoChangeInterruptState(boolean blocked);

	public void onRemoteVideoChangePauseState(boolean paused);

}
