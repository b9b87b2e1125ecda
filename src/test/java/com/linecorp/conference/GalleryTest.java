package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.gallery.android.activity.FolderActivity;
import jp.quatenex.gallery.android.activity.LineGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
        GalleryRun.tapRow(AppHost.find(screen, ListView.class), n);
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
}
