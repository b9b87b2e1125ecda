/*
 * Static helpers that query chat images through a ContentResolver and read the access payload as
 * text.
 */
package jp.quatenex.line.android.common.access;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class ChatHistoryQueries {
    public static final Cursor queryChatImages(ContentResolver cr, String uriBase, String whereClause) {
        // uriBase is joined to the path with no separator added, so it must end with '/' for the
        // path to start a new segment.
        return cr.query(Uri.parse(uriBase.concat("chat_history/images")), null, whereClause, null, null);
    }

    public static final String getPayloadText() {
        AccessInfo ai = AccessManager.getAccessInfo();
        // The cast throws ClassCastException when the payload is not a String.
        return (String) ai.getPayload();
    }
}
