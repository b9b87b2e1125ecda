/*
 * Voice complexity levels 0 to 4, plus three named aliases; getValue gives the code, and the enum
 * has no int-to-constant lookup.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpVoiceComplexityLevelT {
    /// math value
    AMP_VOICECOMPLEXITY_LEVEL_0(0),
    AMP_VOICECOMPLEXITY_LEVEL_1(1),
    AMP_VOICECOMPLEXITY_LEVEL_2(2),
    AMP_VOICECOMPLEXITY_LEVEL_3(3),
    AMP_VOICECOMPLEXITY_LEVEL_4(4),

    /// alias
    AMP_VOICECOMPLEXITY_LEVEL_LOWEST(0),
    AMP_VOICECOMPLEXITY_LEVEL_GENERAL(3),
    AMP_VOICECOMPLEXITY_LEVEL_HIGHEST(4);

    private final int value;

    private AmpVoiceComplexityLevelT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
