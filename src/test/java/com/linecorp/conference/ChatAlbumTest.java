package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import jp.quatenex.gallery.android.activity.ChatPhotoDetailActivity;
import jp.quatenex.gallery.android.activity.ChatPhotoInfoActivity;
import jp.quatenex.gallery.android.activity.ChatPhotoListActivity;
import jp.quatenex.gallery.android.media.ChatImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.messenger.ChatHistoryProvider;
import stub.messenger.MessengerAccess;
import stub.server.ConferenceServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ChatAlbumTest {
    private final AppHost host = new AppHost();

    /** The messenger's chat received n pictures and opens its album. */
    private Activity openAlbum(int n) throws Exception {
        return openAlbum(n, 0);
    }

    /** As openAlbum(n), the first picture sent the given number of days ago. */
    private Activity openAlbum(int n, int firstSentDaysAgo) throws Exception {
        ConferenceServer.start();
        Activity caller = host.launch();
        new MessengerAccess(caller, "u0", "Me").register();
        ChatAlbumRun.putChatImages(caller, n);
        if (firstSentDaysAgo > 0) {
            new File(new File(ChatHistoryProvider.root, ChatAlbumRun.CHAT), "101.jpg")
                    .setLastModified(System.currentTimeMillis() - firstSentDaysAgo * 24L * 3600 * 1000);
        }
        host.returnResults = true;
        ChatAlbumRun.open(caller);
        return GalleryRun.settle(host);
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private Activity click(Activity screen, String name, int n) throws Exception {
        AppHost.nth(screen, id(screen, name), n).performClick();
        return GalleryRun.settle(host);
    }

    private static File[] savedPictures() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LINE").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void albumShowsTheChatsPhotosFromTheMessenger() throws Exception {
        Activity album = openAlbum(4);
        assertTrue(album instanceof ChatPhotoListActivity);
        List<String> texts = AppHost.visibleTexts(album);
        assertEquals("Trip", texts.get(0));
        assertTrue(texts.contains("4 photos"));
        android.widget.ListView grid = AppHost.find(album, android.widget.ListView.class);
        assertEquals(4, ((unnamed.ChatPhotoGridAdapter) ((android.widget.HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter()).getItemCount());
    }

    @Test
    public void savingSelectedPhotosDownloadsThemFromTheImageStore() throws Exception {
        Activity album = openAlbum(3);
        album = click(album, "bottom_layout_save", 1);
        album = click(album, "image_layout", 1);
        album = click(album, "image_layout", 3);
        assertTrue(AppHost.visibleTexts(album).contains("(2)"));
        album = click(album, "btn_save_device", 1);

        assertEquals("Saved to the device.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, savedPictures().length);
        // the gallery shows them in their folder
        host.start(GalleryRun.launch(false, 0, 0));
        assertTrue(AppHost.visibleTexts(GalleryRun.settle(host)).containsAll(List.of("LINE", "2")));
        // the originals came down into the messenger's cache; the photo not selected did not
        File cache = new File(album.getCacheDir(), ChatAlbumRun.CHAT);
        assertTrue(new File(cache, "101").isFile());
        assertFalse(new File(cache, "102").exists());
        assertTrue(new File(cache, "103").isFile());
    }

    @Test
    public void aPhotoExpiredFromTheMessengersCacheIsNotSelected() throws Exception {
        // photo 1 was sent 15 days ago (over the 14 days it is kept) and its original isn't cached
        Activity album = openAlbum(3, 15);
        album = click(album, "bottom_layout_save", 1);
        album = click(album, "image_layout", 1);
        assertEquals(java.util.Arrays.asList("This photo has expired.", "OK"),
                AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        // select all takes the other two
        album = click(album, "layout_checkbox", 1);
        assertTrue(AppHost.visibleTexts(album).contains("(2)"));
    }

    @Test
    public void detailPagesThroughTheChatsPhotos() throws Exception {
        Activity detail = click(openAlbum(3), "image", 2);
        assertTrue(detail instanceof ChatPhotoDetailActivity);
        assertEquals("2", AppHost.visibleTexts(detail).get(0));
        AppHost.find(detail, ViewPager.class).setCurrentItem(2, false);
        detail = GalleryRun.settle(host);
        assertEquals("3", AppHost.visibleTexts(detail).get(0));
    }

    @Test
    public void turnedDetailFindsItsPhotoAfterEarlierOnesWent() throws Exception {
        Activity detail = click(openAlbum(3), "image", 3);
        assertEquals("3", AppHost.visibleTexts(detail).get(0));
        // the chat's first picture goes, so the shown one is now the second
        assertTrue(new File(new File(ChatHistoryProvider.root, ChatAlbumRun.CHAT), "101.jpg").delete());
        host.turn();
        detail = GalleryRun.settle(host);
        assertEquals(List.of("2", " / ", "2"), AppHost.visibleTexts(detail).subList(0, 3));
    }

    @Test
    public void detailSavesAndSharesThePhoto() throws Exception {
        Activity detail = click(openAlbum(2), "image", 1);
        detail = click(detail, "btn_save", 1);
        assertEquals("Saved to the device.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedPictures().length);

        detail = click(detail, "btn_share", 1);
        assertEquals(java.util.Arrays.asList("Another chat", "Timeline", "Keep", "Other apps"),
                AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ChatAlbumRun.choose(ShadowDialog.getLatestDialog(), 4);
        GalleryRun.settle(host);
        assertEquals(Intent.ACTION_CHOOSER, host.outside().getAction());
    }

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
