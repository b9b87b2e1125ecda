// Stand-in for the messenger app's chat history provider (outside code that cannot be had here):
// the content provider whose authority the messenger hands to the chat album ("provider-authority").
// It serves the images of a chat from the picture files a run puts in a folder per chat
// (root/CHAT_ID/N.jpg, N the local message id), as the messenger keeps what a chat received: each
// file is the message's image on the messenger's server (the image store, ImageStore.putChatImage,
// where the album downloads it from) and, as the messenger shows it in the chat, its thumbnail
// is in the messenger's cache (the AccessInfo's temp folder, CHAT_ID/N.thumb).
// content://AUTHORITY/chat_history/images with "chat_id=?" answers the chat's rows, oldest first,
// in the columns of ChatImageColumns.
package stub.messenger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import jp.quatenex.line.android.common.access.AccessManager;

import stub.server.ImageStore;

public class ChatHistoryProvider extends ContentProvider {
    public static final String AUTHORITY = "jp.quatenex.line.android.chathistory";
    /** The image store as the messenger's server names it (config/hosts points it here). */
    public static final String STORE = "http://storage.example";
    private static final String[] COLUMNS = {"file_id", "content_type", "download_url", "created_time",
            "preview_url", "extra", "server_msg_id"};

    /** The folder of the chats' picture files, one folder per chat id. */
    public static volatile File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().equals("/chat_history/images") || !"chat_id=?".equals(selection)) {
            throw new IllegalArgumentException("chat history: " + uri + " where " + selection);
        }
        String chatId = selectionArgs[0];
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        File[] files = root == null ? null : new File(root, chatId).listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files, (a, b) -> Long.compare(number(a), number(b)));
        for (File file : files) {
            long id = number(file);
            String url;
            try {
                url = STORE + ImageStore.putChatImage(chatId + "_" + id, Files.readAllBytes(file.toPath()));
                makeThumbnail(file, new File(new File(AccessManager.getAccessInfo().getTempDir(), chatId), id + ".thumb"));
            } catch (IOException e) {
                throw new IllegalStateException("chat history: " + file, e);
            }
            cursor.addRow(new Object[] {id, "image/jpeg", url, file.lastModified(), url, "", "m" + id});
        }
        return cursor;
    }

    private static long number(File file) {
        return Long.parseLong(file.getName().substring(0, file.getName().indexOf('.')));
    }

    /** The chat's thumbnail of a picture, 200 pixels on its long side, made once. */
    private static void makeThumbnail(File picture, File thumb) throws IOException {
        if (thumb.isFile()) {
            return;
        }
        thumb.getParentFile().mkdirs();
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
        float scale = 200f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            small.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("chat history is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("chat history is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("chat history is read only");
    }
}
