/*
 * Holds the settings for an outgoing or incoming call and lazily creates the audio and video
 * controllers used with it. The two validity checks differ only in targetURI and in how the
 * timestamps are tested.
 */
package jp.quatenex.amp.android.constant;

import jp.quatenex.amp.android.core.AmpAudioController;
import jp.quatenex.amp.android.core.AmpVideoController;
import jp.quatenex.amp.android.core.jni.constant.AmpCallKindT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallProtocolT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallSubSystemT;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;

public class AmpKitCallParam {
	public AmpCallProtocolT protocol;
	public AmpCallKindT kind;
	public AmpSupportMediaType media;
	public AmpCallSubSystemT subSystem;
	public String targetURI;

	public long preTimeStamp;
	public long postTimeStamp;
	public String regAppType;
	public AmpKitToneConfig tone;
	public int aggrSetupNet = 0;

	private AmpAudioController audioController;
	private AmpVideoController videoController;

	public boolean isOutgoingCallValid() {
		return protocol != null && kind != null && targetURI != null && media != null && tone != null && subSystem != null && preTimeStamp != 0
				&& postTimeStamp != 0;
	}

	public boolean isIncomingCallValid() {
		// For example, preTimeStamp 0 with postTimeStamp 5 passes here but fails
		// isOutgoingCallValid, which needs both non-zero.
		return protocol != null && kind != null && media != null && tone != null && subSystem != null && (preTimeStamp != 0 || postTimeStamp != 0);
	}

	public AmpAudioController getAudioController() {
		// Constructing AmpAudioController readies native audio and creates the shared audio
		// stream, so the first call to this getter does that work.
		if (audioController == null) {
			audioController = new AmpAudioController();
		}
		return audioController;
	}

	public void setAudioController(AmpAudioController audioController) {
		this.audioController = audioController;
	}

	public AmpVideoController getVideoController() {
		if (videoController == null) {
			// Only the TINY protocol gets a default video controller; for any other protocol this
			// returns null unless one was set.
			if (protocol == AmpCallProtocolT.AMP_CALL_PROTO_TINY) {
				videoController = new AmpVideoController();
			}
		}
		return videoController;
	}

	public void setVideoController(AmpVideoController videoController) {
		this.videoController = videoController;
	}

}
