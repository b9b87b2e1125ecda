/*
 * Plain holder for a message: its kind, a ContentInfo, a ProfileInfo state, a title, start and end
 * times, and a description. kind, startTime and endTime have only setters in this class, while
 * info, state, title and description can also be read back; values are stored exactly as passed.
 */
package unnamed;

public final class MessageData {
    private int kind;
    private ContentInfo info;
    private ProfileInfo state;
    private String title;
    private long startTime;
    private long endTime;
    private String description;

    public final void setKind(final int msgKind) {
        this.kind = msgKind;
    }

    public final ContentInfo getInfo() { return this.info; }

    public final void setInfo(final ContentInfo contentInfo) {
        this.info = contentInfo;
    }

    public final ProfileInfo getState() { return this.state; }

    public final void setState(final ProfileInfo profile) {
        this.state = profile;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getTitle() { return this.title; }

    public final void setStartTime(final long timeStamp) {
        this.startTime = timeStamp;
    }

    public final void setEndTime(final long startTime) {
        this.endTime = startTime;
    }

    public final String getDescription() { return this.description; }

    public final void setDescription(final String description) {
        this.description = description;
    }
}
