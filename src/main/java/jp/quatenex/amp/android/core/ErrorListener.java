/*
 * Callback contract for reporting a single AmpErrT error.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.constant.AmpErrT;

public abstract interface ErrorListener {
	public abstract void onError(AmpErrT error);
}
