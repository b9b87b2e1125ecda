package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.gallery.android.activity.FolderActivity;
import jp.quatenex.gallery.android.activity.LineGalleryActivity;
import jp.quatenex.gallery.android.activity.PhotoDetailActivity;
import jp.quatenex.gallery.android.crop.CropImageActivity;
import jp.quatenex.gallery.android.crop.view.CropOverlay;
import jp.quatenex.gallery.android.fragment.ImageDetailFragment;
import jp.quatenex.gallery.android.model.GalleryConfig;
import jp.quatenex.gallery.android.view.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.GalleryDiskImageCache;
import unnamed.ImageMemoryCacherImpl;
import unnamed.MediaType;
import unnamed.SafeBitmap;

/**
 * The photo gallery library as its caller uses it: pictures on the device, LineGalleryActivity
 * started for a result, a person's taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryTest {

    private final AppHost host = new AppHost();

    private Activity open(Intent launch) throws Exception {
        host.returnResults = true;
        host.start(launch);
        return GalleryRun.settle(host);
    }

    private Activity row(Activity screen, int n) throws Exception {
        GalleryRun.tapRow(AppHost.find(screen, android.widget.AdapterView.class), n);
        return GalleryRun.settle(host);
    }

    private Activity tap(Activity screen, int id, int n) throws Exception {
        AppHost.nth(screen, id, n).performClick();
        return GalleryRun.settle(host);
    }

    /** The file a returned content uri stands for, through the media store. */
    private static String path(Activity screen, Uri uri) {
        try (Cursor cursor = screen.getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void multiSelectStopsAtTheLimitAndReturnsThePickedUris() throws Exception {
        File[] photos = GalleryRun.putPhotos(6);
        Activity screen = open(GalleryRun.launch(true, 2, 0));
        // folders with their counts, all photos first
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("All photos", "6", "Camera", "3", "Trip", "3")));

        screen = row(screen, 3);
        assertTrue(screen instanceof FolderActivity);
        assertTrue(AppHost.visibleTexts(screen).contains("3 photos"));
        screen = tap(screen, R.id.image_layout, 1);
        screen = tap(screen, R.id.image_layout, 1); // off again, then on: the button follows
        screen = tap(screen, R.id.image_layout, 1);
        assertTrue(AppHost.nth(screen, R.id.btn_action_layout, 1).isEnabled());
        screen = tap(screen, R.id.image_layout, 2);
        screen = tap(screen, R.id.image_layout, 3);
        assertEquals("You can select up to 2 photos.", ShadowToast.getTextOfLatestToast());

        screen = tap(screen, R.id.btn_action_layout, 1);
        assertTrue(screen instanceof LineGalleryActivity && screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<Uri> uris = shadowOf(screen).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // the Trip folder holds pictures 2, 4 and 6; the grid shows the newest first
        assertEquals(2, uris.size());
        assertEquals(photos[5].getAbsolutePath(), path(screen, uris.get(0)));
        assertEquals(photos[3].getAbsolutePath(), path(screen, uris.get(1)));
    }

    @Test
    public void cameraAsksTheCallerToOpenItsCameraOnceTheSelectionMayBeDropped() throws Exception {
        GalleryRun.putPhotos(2);
        Activity screen = row(open(GalleryRun.launch(true, 0, 0)), 1);
        screen = tap(screen, R.id.image_layout, 1);
        screen = clickText(screen, "Camera");
        // one photo is selected: the gallery asks before it drops the selection
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        screen = GalleryRun.settle(host);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("launchCamera", false));
    }

    private Activity clickText(Activity screen, String text) throws Exception {
        List<View> found = new ArrayList<>();
        found.add(screen.getWindow().getDecorView());
        for (int i = 0; i < found.size(); i++) {
            View view = found.get(i);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                view.performClick();
                return GalleryRun.settle(host);
            }
            if (view instanceof android.view.ViewGroup) {
                for (int j = 0; j < ((android.view.ViewGroup) view).getChildCount(); j++) {
                    found.add(((android.view.ViewGroup) view).getChildAt(j));
                }
            }
        }
        throw new IllegalStateException("no " + text);
    }

    @Test
    public void forAChatTheGalleryWarnsOnceWhenTheSelectionPassesTheChatsCount() throws Exception {
        GalleryRun.putPhotos(4);
        Intent launch = GalleryRun.launch(true, 0, 0).putExtra("galleryType", "M").putExtra("maxSelectCount", 1);
        Activity screen = row(open(launch), 1);
        screen = tap(screen, R.id.image_layout, 1);
        assertNull(ShadowToast.getLatestToast());
        screen = tap(screen, R.id.image_layout, 2);
        assertEquals("Only 1 photos can be sent to a chat at once.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen = tap(screen, R.id.image_layout, 3);
        assertNull(ShadowToast.getLatestToast());
        // the selection is not held back: three are selected
        assertEquals("3", ((TextView) screen.findViewById(R.id.btn_cnt)).getText().toString());
    }

    private Activity detail(int row, int picture) throws Exception {
        Activity screen = row(open(GalleryRun.launch(false, 0, 0)), row);
        screen = tap(screen, R.id.image, picture);
        // the picture loads on the gallery's own threads: wait (at most 10 s) until it is shown
        for (int i = 0; i < 100 && ((PhotoDetailActivity) screen).getCurrentFragment() != null
                && ((ImageDetailFragment) ((PhotoDetailActivity) screen).getCurrentFragment()).getImageView()
                        .getTag(unnamed.ViewIds.safe_bitmap_tag) == null; i++) {
            host.settle();
            Thread.sleep(100);
        }
        return screen;
    }

    /** The filter strip, once it shows its filters (waits at most 2 s). */
    private android.view.ViewGroup filterStrip(Activity screen) throws Exception {
        android.view.ViewGroup strip = (android.view.ViewGroup) screen.findViewById(R.id.filter_list);
        for (int i = 0; i < 20 && !(strip.isShown() && strip.getChildCount() >= 4); i++) {
            host.settle();
            Thread.sleep(100);
        }
        assertTrue(strip.isShown() && strip.getChildCount() >= 4);
        return strip;
    }

    private static Bitmap shown(Activity screen) {
        ZoomImageView image = ((ImageDetailFragment) ((PhotoDetailActivity) screen).getCurrentFragment()).getImageView();
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Waits (at most 10 s) until the shown picture's pixel at (240, 100) equals, or differs from, the given one. */
    private boolean pixelBecomes(Activity screen, int pixel, boolean equal) throws Exception {
        for (int i = 0; i < 100; i++) {
            if ((shown(screen).getPixel(240, 100) == pixel) == equal) {
                return true;
            }
            host.settle();
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void singlePickFromTheDetailScreenReturnsItsUri() throws Exception {
        File[] photos = GalleryRun.putPhotos(4);
        Activity screen = detail(2, 1);
        assertTrue(screen instanceof PhotoDetailActivity);
        screen = tap(screen, R.id.btn_action_layout, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the Camera folder holds pictures 1 and 3, the newest first
        assertEquals(photos[2].getAbsolutePath(), path(screen, shadowOf(screen).getResultIntent().getData()));
    }

    @Test
    public void detailPagesRotatesFiltersAndReverts() throws Exception {
        GalleryRun.putPhotos(4);
        Activity screen = detail(1, 1);
        int before = shown(screen).getPixel(240, 100);
        // the detail opens in filter mode (the mode it remembers, at first); Filter closes the strip, and opens it
        android.view.ViewGroup strip = filterStrip(screen);
        screen = tap(screen, R.id.btn_edit, 1);
        assertFalse(strip.isShown());
        screen = tap(screen, R.id.btn_edit, 1);
        assertTrue(strip.isShown() && strip.getChildCount() >= 4);
        screen = row(screen, 4); // Beauty: the native filter changes the pixels (on the filter's thread)
        assertTrue(pixelBecomes(screen, before, false));
        screen = row(screen, 1); // Original: back to the picture as it was
        assertTrue(pixelBecomes(screen, before, true));

        assertEquals(640, shown(screen).getWidth());
        screen = tap(screen, R.id.btn_rotate, 1);
        assertEquals(480, shown(screen).getWidth());
        assertEquals(640, shown(screen).getHeight());

        assertEquals("1", ((TextView) screen.findViewById(R.id.infobar_top_index_textview)).getText().toString());
        AppHost.find(screen, ViewPager.class).setCurrentItem(1, false);
        screen = GalleryRun.settle(host);
        assertEquals("2", ((TextView) screen.findViewById(R.id.infobar_top_index_textview)).getText().toString());
        assertEquals(640, shown(screen).getWidth()); // the next picture, not turned
    }

    @Test
    public void selectReturnsAFilteredAndTurnedPictureAsANewFile() throws Exception {
        File[] photos = GalleryRun.putPhotos(4);
        Activity screen = detail(2, 1);
        filterStrip(screen);
        screen = row(screen, 4); // Beauty: brighter
        screen = tap(screen, R.id.btn_rotate, 1);
        assertEquals(480, shown(screen).getWidth());
        screen = tap(screen, R.id.btn_action_layout, 1);
        Bitmap picked = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getData().getPath());
        assertTrue(picked.getHeight() > picked.getWidth());
        int before = BitmapFactory.decodeFile(photos[2].getPath()).getPixel(5, 5);
        int after = picked.getPixel(5, 5);
        assertTrue(Color.red(after) + Color.green(after) + Color.blue(after) > Color.red(before) + Color.green(before) + Color.blue(before) + 15);
    }

    @Test
    public void selectReturnsARotationAloneAsACopyThatRecordsIt() throws Exception {
        GalleryRun.putPhotos(4);
        Activity screen = tap(tap(detail(2, 1), R.id.btn_rotate, 1), R.id.btn_rotate, 1);
        screen = tap(screen, R.id.btn_action_layout, 1);
        Uri picked = shadowOf(screen).getResultIntent().getData();
        assertEquals("file", picked.getScheme());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_180,
                new ExifInterface(picked.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void infoShowsNameSizeAndDimensions() throws Exception {
        File[] photos = GalleryRun.putPhotos(4);
        Activity screen = tap(detail(2, 1), R.id.btn_info, 1);
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("IMG_0003", "640 x 480", "Camera")));
        assertTrue(texts.toString(), texts.contains(String.format("%,d Bytes", photos[2].length())));
    }

    @Test
    public void cropReturnsTheCroppedFile() throws Exception {
        GalleryRun.putPhotos(2);
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        Activity screen = open(GalleryRun.crop(1, output));
        screen = tap(screen, R.id.btn_action, 1);
        assertTrue(screen instanceof PhotoDetailActivity);
        screen = tap(screen, R.id.btn_action_layout, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Uri.fromFile(output).toString(), shadowOf(screen).getResultIntent().getAction());
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(320, cropped.getWidth());
        assertEquals(320, cropped.getHeight());
    }

    @Test
    public void cropThatCannotWriteItsFileStaysOnTheCrop() throws Exception {
        GalleryRun.putPhotos(2);
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/crop.jpg");
        Activity screen = tap(open(GalleryRun.crop(1, output)), R.id.btn_action, 1);
        assertTrue(screen instanceof CropImageActivity);
        assertEquals("Something went wrong. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(output.exists());
    }

    @Test
    public void backOnACropWhoseOutputRowIsGoneLeavesQuietly() throws Exception {
        GalleryRun.putPhotos(2);
        Intent crop = GalleryRun.crop(1, new File("unused"));
        crop.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.parse("content://media/external/images/media/99"));
        open(crop);
        assertTrue(host.back().isFinishing());
    }

    @Test
    public void aPictureOverTheSizeLimitShowsTheCallersMessage() throws Exception {
        GalleryRun.putPhotos(2);
        Activity screen = row(open(GalleryRun.launch(false, 0, 1000)), 1);
        screen = tap(screen, R.id.image, 1);
        assertTrue(screen instanceof FolderActivity);
        assertEquals("Pictures over 1000 bytes cannot be sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadCancelledWhileDecodingKeepsTheCachedPicture() throws Exception {
        GalleryDiskImageCache cache = new GalleryDiskImageCache();
        cache.setCacheName("small");
        File file = new File(cache.getFilePath("photo"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] asked = {0};
        cache.loadBitmap("photo", () -> asked[0]++ > 0);
        assertTrue(file.exists());
    }

    @Test
    public void sizeLimitHoldsForTheConfigsMediaTypeOnly() {
        GalleryConfig config = new GalleryConfig();
        config.imgSelSzLimit = 1000;
        assertTrue(GalleryConfig.exceedsLimit(config, 1001));
        assertTrue(!GalleryConfig.exceedsLimit(config, 1000));
        config.mediaType = MediaType.VIDEO;
        assertTrue(!GalleryConfig.exceedsLimit(config, 5000));
        config.imgSelSzLimit = 0;
        config.mediaType = MediaType.IMAGE;
        assertTrue(!GalleryConfig.exceedsLimit(config, Long.MAX_VALUE));
    }

    @Test
    public void cropBoundsAreTheFrameInPicturePixelsNeverEmpty() {
        CropOverlay overlay = new CropOverlay(new View(RuntimeEnvironment.getApplication()));
        overlay.initialize(new Matrix(), new Rect(0, 0, 640, 480), new RectF(80, 0, 560, 480), 1, 1);
        assertEquals(new Rect(80, 0, 560, 480), overlay.getCropBounds());
        overlay.initialize(new Matrix(), new Rect(0, 0, 640, 480), new RectF(100, 50, 100, 50), 1, 1);
        assertEquals(new Rect(99, 49, 101, 51), overlay.getCropBounds());
    }

    @Test
    public void memoryCacheDropsTheLeastRecentlyUsedUnusedBitmap() {
        ImageMemoryCacherImpl cache = new ImageMemoryCacherImpl(2, 1);
        for (String key : new String[] {"a", "b"}) {
            SafeBitmap bitmap = new SafeBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), key);
            cache.putToMemory(key, bitmap);
            bitmap.release(); // the loader's own reference ends; the cache holds it
        }
        assertNotNull(cache.getFromMemory("a")); // "a" is now the most recently used
        SafeBitmap c = new SafeBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "c");
        cache.putToMemory("c", c);
        assertNull(cache.getFromMemory("b"));
        assertNotNull(cache.getFromMemory("a"));
        assertNotNull(cache.getFromMemory("c"));
    }
}
