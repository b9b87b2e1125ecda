package jp.quatenex.amp.android.core.audio;

import jp.quatenex.amp.android.core.AmpKitLog;

/**
 * Used where the audio focus API is missing (SDK below 8) or must not be used (T-01C): focus is
 * neither requested nor abandoned, the calls are only logged.
 */
final class LegacyAudioFocusControl implements AudioFocusControl {

    final AmpAudioManager manager;

    LegacyAudioFocusControl(final AmpAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void requestFocus() {
        AmpKitLog.info("AmpAudioManager", "request audio focus (not supported)");
    }

    @Override
    public final void abandonFocus() {
        AmpKitLog.info("AmpAudioManager", "abandon audio focus (not supported)");
    }
}
