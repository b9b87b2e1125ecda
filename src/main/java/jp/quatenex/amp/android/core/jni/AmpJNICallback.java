/*
 * Declares the five hooks a subclass implements to receive native events: manager reports with an
 * error code, call events, tone player events, service events and media I/O audio events.
 * AmpJNIInterface holds one registered instance and calls these hooks with most integer codes
 * already turned into enum values. The hooks are protected, so only this package or a subclass can
 * reach them.
 */
package jp.quatenex.amp.android.core.jni;

import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpToneDescT;
import jp.quatenex.amp.android.core.jni.constant.AmpTonePlayerOpT;

public abstract class AmpJNICallback {

	protected abstract void onAmpReportEvent(AmpManRptT type, long module, AmpErrT error);

	protected abstract void onAmpCallEvent(long callId, AmpCallEvtT type, long handle);

	protected abstract void onTonePlayerEvent(long callId, int type, AmpToneDescT tone, AmpTonePlayerOpT op);

	protected abstract void onAmpServiceEvent(long callId, AmpSvcEvtT type, long handle);

	protected abstract void onAmpMioAudioEvent(AmpMioAudioEventT type);
}
