/*
 * Carries a tone player operation, the tone id and type, and the call id to the tone handler.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.constant.AmpToneDescT;
import jp.quatenex.amp.android.core.jni.constant.AmpTonePlayerOpT;

public final class TonePlayerEvent
{
  public int toneId;
  public AmpToneDescT toneType;
  public AmpTonePlayerOpT playerOp;
  long callId;
}
