package unnamed;

/**
 * States of LegyStatus's GCM availability check.
 */
final class GcmAvailabilityState {
    /** Not yet resolved from the settings. */
    static final int Unset = 0;
    /** The settings leave it open; the server info preferences decide. */
    static final int Unchecked = 1;
    static final int Disabled = 2;
    static final int Enabled = 3;

    private GcmAvailabilityState() {
    }
}
