package unnamed;

/**
 * Extra of a drawable made by ImageLoader: the chat whose picture (room status) is shown.
 */
final class CachedImageTag {
    private final String chatId;

    CachedImageTag(String chatId) {
        this.chatId = chatId;
    }

    public final String getId() {
        return chatId;
    }

    @Override
    public final String toString() {
        return "CachedImageTag [ chatId : " + chatId + " ]";
    }
}
