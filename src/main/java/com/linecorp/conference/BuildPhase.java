/*
 * Build phases, resolved from manifest metadata by fromName, which matches exact constant names
 * and returns REAL for null or unknown input.
 */
package com.linecorp.conference;

import android.text.TextUtils;

public enum BuildPhase {

    ALPHA, BETA, RC, REAL;

    public static BuildPhase fromName(String name) {
        for (BuildPhase phase : values()) {
            if (TextUtils.equals(name, phase.name())) {
                return phase;
            }
        }

        return REAL;
    }
}
