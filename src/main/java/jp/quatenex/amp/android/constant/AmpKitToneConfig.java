package jp.quatenex.amp.android.constant;

import android.net.Uri;

/**
 * Tone URIs for each call phase, and unset entries stay null.
 */
public class AmpKitToneConfig {
	public Uri ringTone; // The signal sent to callee.
	public Uri callEndTone; // The signal to warning disconnect.
	public Uri callEndThisTone; // The signal to local disconnect.
	public Uri unavailableTone; // The signal the terminating terminal is
								// unsupported call service.
	public Uri ringbackTone; // The signal sent to caller.
	public Uri tryingTone; // The signal sent to caller.
}
