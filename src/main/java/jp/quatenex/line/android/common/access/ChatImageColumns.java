package jp.quatenex.line.android.common.access;

/**
 * Column positions of a chat image row in the messenger's chat image cursor (ChatImageItem.fromCursor).
 */
public final class ChatImageColumns {
    public static final int fileId = 0;
    public static final int contentType = 1;
    public static final int downloadUrl = 2;
    public static final int createdDate = 3;
    public static final int previewUrl = 4;
    public static final int extra = 5;
    public static final int serverMsgId = 6;

    private ChatImageColumns() {
    }
}
