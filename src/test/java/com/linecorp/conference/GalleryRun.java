package com.linecorp.conference;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.quatenex.gallery.android.activity.LineGalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.media.MediaStoreProvider;

/**
 * The gallery library's caller in a run: puts pictures on the device (served by the media store
 * stand-in) and launches LineGalleryActivity as a chat app would.
 */
final class GalleryRun {

    private static final String[] FOLDERS = {"DCIM/Camera", "Pictures/Trip"};

    private GalleryRun() {
    }

    /** Makes n JPEG pictures (640 x 480, a colour and a number each), alternately in two folders. */
    static File[] putPhotos(int n) throws IOException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File[] files = new File[n];
        for (int i = 0; i < n; i++) {
            File dir = new File(Environment.getExternalStorageDirectory(), FOLDERS[i % FOLDERS.length]);
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.HSVToColor(new float[] {i * 47 % 360, 0.6f, 0.9f}));
            Paint paint = new Paint();
            paint.setTextSize(160);
            canvas.drawText(Integer.toString(i + 1), 220, 300, paint);
            files[i] = new File(dir, String.format("IMG_%04d.jpg", i + 1));
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // newest first in the gallery: later pictures are newer
            files[i].setLastModified(1700000000000L + i * 60000L);
        }
        return files;
    }

    /**
     * The caller's intent: single pick, or multi-select with a selection limit (for posts, where
     * the limit holds), and an optional size limit with its message.
     */
    static Intent launch(boolean multi, int limit, long sizeLimit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineGalleryActivity.class);
        intent.setType("image/*");
        intent.putExtra("multiselect", multi);
        intent.putExtra("galleryType", "P");
        if (limit > 0) {
            intent.putExtra("limitSelectCount", limit);
        }
        if (sizeLimit > 0) {
            intent.putExtra("imgSelSzLimit", sizeLimit);
            intent.putExtra("szLimitErrMsg", "Pictures over " + sizeLimit + " bytes cannot be sent.");
        }
        return intent;
    }

    /**
     * The caller's intent for the gallery's crop: picture n of the media store (by id), a square
     * crop of 320 x 320 written to the output file.
     */
    static Intent crop(int n, File output) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), jp.quatenex.gallery.android.crop.CropImageActivity.class);
        intent.setData(android.net.Uri.parse("content://media/external/images/media/" + n));
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(output));
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        return intent;
    }

    /**
     * Lets the gallery's work settle: its loads run on the library's own thread pool, which the
     * host does not watch, so this waits until the screen's texts stay the same for a while.
     */
    static android.app.Activity settle(AppHost host) throws InterruptedException {
        String last = null;
        for (int same = 0, round = 0; same < 3 && round < 60; round++) {
            android.app.Activity screen = host.settle();
            Thread.sleep(100);
            String texts = screen + AppHost.visibleTexts(screen).toString();
            same = texts.equals(last) ? same + 1 : 0;
            last = texts;
        }
        return host.current();
    }

    /** Taps row n (1 = first) of the screen's list (the folder list, the grid, the filter strip). */
    static void tapRow(android.widget.AdapterView<?> list, int n) {
        if (list instanceof ListView) {
            int position = ((ListView) list).getHeaderViewsCount() + n - 1;
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
            return;
        }
        // a list that takes taps by its own gesture detector: a finger down and up on the item
        for (int i = 0; i < 50 && list.getChildAt(n - 1) == null; i++) {
            // its items are laid out once the picture's thumbnails are made
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.os.SystemClock.sleep(50);
        }
        android.view.View item = list.getChildAt(n - 1);
        if (item == null) {
            throw new IllegalStateException("no item " + n + " in " + list + " (adapter " + list.getAdapter() + ", "
                    + list.getWidth() + " wide, " + list.getChildCount() + " items, shown " + list.isShown() + ")");
        }
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
