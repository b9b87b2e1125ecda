/*
 * Builds an in-memory list of named PCM level codes, each stored as an AmpKitNamedCode, with no
 * native backing.
 */
package jp.quatenex.amp.android.core.jni.struct;

import java.util.ArrayList;

import jp.quatenex.amp.android.constant.AmpKitNamedCode;

public class AmpMioAudioPcmLevel {

    private ArrayList pcmLevels;

    public void addPcmLevel(String desp, int code) {
        if (this.pcmLevels == null) {
            this.pcmLevels = new ArrayList();
        }
        AmpKitNamedCode value = new AmpKitNamedCode();
        value.name = desp;
        value.code = code;
        this.pcmLevels.add(value);
    }

    /**
     * Returns null until addPcmLevel has been called at least once.
     */
    public ArrayList getPcmLevelList() {
        return this.pcmLevels;
    }

};
