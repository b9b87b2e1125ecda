/*
 * Plain holder for three independent boolean flags, enabled, visible and muted, each read and
 * written through its own accessor; all three start false.
 */
package unnamed;

public final class FlagSettings {
    private boolean enabled;
    private boolean visible;
    private boolean muted;

    public final boolean isEnabled() { return this.enabled; }

    public final void setEnabled(final boolean ringing) {
        this.enabled = ringing;
    }

    public final boolean isVisible() { return this.visible; }

    public final void setVisible(final boolean online) {
        this.visible = online;
    }

    public final boolean isMuted() { return this.muted; }

    public final void setMuted(final boolean muted) {
        this.muted = muted;
    }
}
