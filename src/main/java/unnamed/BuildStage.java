/*
 * Five build stages, each holding its lower-case name, e.g. "release".
 */
package unnamed;

import java.util.Locale;

public enum BuildStage {
    LOCAL, ALPHA, BETA, RC, RELEASE;

    public final String lowerName;

    private BuildStage() {
        lowerName = name().toLowerCase(Locale.ENGLISH);
    }
}
