package jp.quatenex.line.android.common.access;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * The images of a chat from the messenger's chat history provider, oldest first, in the columns
 * of ChatImageColumns.
 */
public final class ChatImageQuery {
    private ChatImageQuery() {
    }

    public static Cursor query(ContentResolver resolver, String authority, String chatId) {
        return resolver.query(Uri.parse("content://" + authority + "/chat_history/images"), null,
                "chat_id=?", new String[] {chatId}, null);
    }

    public static Cursor queryImages(ContentResolver resolver, String authority, String chatId) {
        return query(resolver, authority, chatId);
    }
}
