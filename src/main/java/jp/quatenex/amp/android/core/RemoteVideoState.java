/*
 * Plain holder for the two integer fields of a remote video send-state change.
 */
package jp.quatenex.amp.android.core;

public final class RemoteVideoState {
	public int sendState;
	public int changedState;
}
