/*
 * Settings for a service session, with audio and video controllers created lazily on first access.
 */
package jp.quatenex.amp.android.constant;

import jp.quatenex.amp.android.core.AmpAudioController;
import jp.quatenex.amp.android.core.AmpVideoController;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcKindT;

public class AmpKitServiceParam {
	public AmpSvcKindT kind;
	public AmpSupportMediaType media;
	public String targetURI;

	public long preTimeStamp;
	public long postTimeStamp;
	public String regAppType;
	public AmpKitToneConfig tone;

	private AmpAudioController audioController;
	private AmpVideoController videoController;

	public boolean isServiceValid() {
		// Only kind and regAppType are checked; media, targetURI, tone and both timestamps may be
		// left unset.
		return kind != null && regAppType != null;
	}

	public AmpAudioController getAudioController() {
		// Constructing the controller readies native audio and creates the shared audio stream, so
		// the first getter call does that work.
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
			// Only an ONAIR service gets a default video controller; otherwise null is returned
			// unless one was set.
			if (kind == AmpSvcKindT.AMP_SVC_KIND_ONAIR) {
				videoController = new AmpVideoController();
			}
		}
		return videoController;
	}

	public void setVideoController(AmpVideoController videoController) {
		this.videoController = videoController;
	}

}
