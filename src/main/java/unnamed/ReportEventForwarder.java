/*
 * Relays report events to the owning CallEngine. Audio-route changes go to the owner's router when
 * one is set, and mic and speaker states go to the owner's setters. Network-state and exception
 * events are received and dropped.
 */
package unnamed;

import jp.quatenex.amp.android.IReportEventListener;
import jp.quatenex.amp.android.core.audio.AudioRoute;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;

final class ReportEventForwarder implements IReportEventListener {

	final CallEngine owner;
	
	public ReportEventForwarder(CallEngine owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAudioRouteChanged(AudioRoute route) {
		// router is read on each event, so a router set later still receives changes.
		if(owner.router != null) {
			owner.router.onAudioRouteChanged(route);
		}
	}

	@Override
	public final void onMicStateChanged(boolean on) {
		owner.setMicState(on);
	}

	@Override
	public final void onNetworkStateChanged(boolean networkState) {
	}

	@Override
	public final void onSpeakerworkStateChanged(boolean on) {
		owner.setSpeakerState(on);
	}

	@Override
	public final void onException(AmpErrT error) {
	}
}
