package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import jp.quatenex.gallery.android.activity.ChatPhotoInfoActivity;
import jp.quatenex.gallery.android.media.ChatImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.messenger.MessengerAccess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAlbumTest {

    @Test
    public void infoScreenShowsTheChatImageUnderTheHeader() throws Exception {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        new MessengerAccess(app, "u1", "Alice").register();
        ChatImageItem item = new ChatImageItem();
        item.chatId = "c1";
        item.fileId = 7;
        item.createdDate = new Date(1700000000000L);
        // The messenger keeps the chat's downloaded image in its cache.
        File file = item.getFile(false);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity info = host.start(new Intent(app, ChatPhotoInfoActivity.class).putExtra(ChatImageItem.class.toString(), (android.os.Parcelable) item));
        List<String> texts = AppHost.visibleTexts(info);
        assertEquals("Image info", texts.get(0));
        assertTrue(texts.contains("Alice"));
        assertTrue(texts.contains(DateFormat.format("yyyy/MM/dd kk:mm", item.createdDate).toString()));
        assertTrue(texts.contains("40 x 30"));
        assertTrue(texts.contains(file.length() + " Bytes"));
    }
}
