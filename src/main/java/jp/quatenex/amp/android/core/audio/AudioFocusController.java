/*
 * Provides audio focus on API level 8 and later: it asks the AmpAudioManager's AudioManager for
 * transient focus on the voice-call stream and registers itself as the listener. The same instance
 * is passed to both request and abandon, which lets the platform match the two calls; focus
 * changes are only logged.
 */
package jp.quatenex.amp.android.core.audio;

import android.annotation.TargetApi;
import android.media.AudioManager;

import jp.quatenex.amp.android.core.AmpKitLog;

@TargetApi(8)
final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener, AudioFocusControl {

    final AmpAudioManager manager;
    
    AudioFocusController(final AmpAudioManager manager) {
        this.manager = manager;
    }

    /*
     * (non-Javadoc)
     * @see android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange(int)
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        AmpKitLog.info("AmpAudioManager", "changed audio focus : " + focusChange);
    }

    /*
     * (non-Javadoc)
     * @see jp.quatenex.amp.android.core.audio.AudioFocusControl#requestFocus()
     */
    @Override
    public final void requestFocus() {
    		AmpKitLog.info("AmpAudioManager", "request audio focus");
        // Transient gain asks other players to pause only for the call; a refused request is
        // logged, not retried.
        int ret = manager.audioManager.requestAudioFocus(this,
                                    AudioManager.STREAM_VOICE_CALL,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        	 AmpKitLog.info("AmpAudioManager", "request audio focust failed");
        }
    }

    /*
     * (non-Javadoc)
     * @see jp.quatenex.amp.android.core.audio.AudioFocusControl#abandonFocus()
     */
    @Override
    public final void abandonFocus() {
    		AmpKitLog.info("AmpAudioManager", "abandon audio focus");
        // Abandoning with this listener releases the focus taken by requestFocus.
        int ret = manager.audioManager.abandonAudioFocus(this);
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        	AmpKitLog.info("AmpAudioManager", "abandoning audio focus failed");
        }
    }
}
