/*
 * Plain holder for a label, an int count and a tag; label and count have getters, while tag can
 * only be set through this class.
 */
package unnamed;

public final class SessionInfo {
    private String label;
    private int count;
    private String tag;

    public final String getLabel() { return this.label; }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final int getCount() { return this.count; }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }
}
