/*
 * Plain data holder for a group entry: its mid, display name, picture URL, member list, position,
 * code and label. Each value is set and read through its own accessor, with no checks and no
 * copying.
 */
package unnamed;

public final class ContactGroup {
    private String mid;
    private String displayName;
    private String pictureUrl;
    /**
     * The array is stored and returned as given, so a change made through any reference to it
     * shows up for every holder of that reference.
     */
    private ChatMember[] members;
    private int position;
    private String code;
    private String label;

    public final String getLabel() { return this.label; }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getMid() { return this.mid; }

    public final void setMid(final String mid) {
        this.mid = mid;
    }

    public final String getDisplayName() { return this.displayName; }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public final String getPictureUrl() { return this.pictureUrl; }

    public final void setPictureUrl(final String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public final ChatMember[] getMembers() { return this.members; }

    public final void setMembers(final ChatMember[] members) {
        this.members = members;
    }

    public final int getPosition() { return this.position; }

    public final void setPosition(final int position) {
        this.position = position;
    }

    public final String getCode() { return this.code; }

    public final void setCode(final String code) {
        this.code = code;
    }
}
