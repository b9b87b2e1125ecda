package unnamed;

import java.util.List;

import jp.quatenex.amp.android.core.audio.AudioRoute;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

/**
 * Events of the current group call, as CallEngine and its helpers report them to the call screen.
 */
public interface CallEventListener {

	/** Proximity sensor state, while the call is connected. */
	void onProximityChanged(boolean near);

	/** Call duration in seconds, once a second while connected. */
	void onCallDurationChanged(int duration);

	void onAudioRouteChanged(AudioRoute route);

	/** 0 for good quality, 2 for poor quality; only changes are reported. */
	void onNetworkQualityChanged(int quality);

	/** Audio levels of the participants: AmpKitNamedCode entries (member id, level). */
	void onParticipantsChanged(List participants);

	/** The call could not start or was ended by anything but the local user. */
	void onTerminated(AmpTerminationCallT reason);

	/** The join has ended: the call is connected, or was left by the local user. */
	void onCallEnded();
}
