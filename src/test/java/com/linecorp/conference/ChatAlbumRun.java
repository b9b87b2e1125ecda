package com.linecorp.conference;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.quatenex.gallery.android.activity.ChatPhotoListActivity;

import org.robolectric.Robolectric;

import jp.quatenex.line.android.common.access.keep.MessengerKeep;

import stub.messenger.ChatHistoryProvider;
import stub.media.MediaStoreProvider;

/**
 * The messenger in a chat album run: the chat's pictures (its history provider stand-in serves
 * them) and the album opened from the chat, as the messenger opens it.
 */
final class ChatAlbumRun {
    static final String CHAT = "c1";

    private ChatAlbumRun() {
    }

    /** The chat received n JPEG pictures (640 x 480, a colour and a number each), one a minute up to now. */
    static void putChatImages(Activity screen, int n) throws IOException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's storage has room (Robolectric's StatFs reports none unless told)
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ChatHistoryProvider.class, ChatHistoryProvider.AUTHORITY);
        MessengerKeep.install(screen);
        ChatHistoryProvider.root = new File(screen.getFilesDir(), "messenger_chats");
        File dir = new File(ChatHistoryProvider.root, CHAT);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.HSVToColor(new float[] {i * 67 % 360, 0.5f, 0.9f}));
            Paint paint = new Paint();
            paint.setTextSize(160);
            canvas.drawText(Integer.toString(i + 1), 220, 300, paint);
            File file = new File(dir, (101 + i) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(System.currentTimeMillis() - (n - i) * 60000L);
        }
    }

    /** The messenger opens the chat's album (a one-to-one chat, type 1). */
    static void open(Activity screen) {
        ChatPhotoListActivity.launch(screen, ChatHistoryProvider.AUTHORITY, CHAT, "Trip", null, -1, 1);
    }

    /** Taps item n (1 = first) of a dialog's list, as a person would. */
    static void choose(android.app.Dialog dialog, int n) {
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(n - 1, null, list), n - 1, list.getItemIdAtPosition(n - 1));
    }

    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
