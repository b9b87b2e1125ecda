package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.linecorp.conference.activity.edit.EditActivity;
import com.linecorp.conference.activity.room.RoomListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.ConferenceServer;
import stub.server.ImageStore;
import stub.server.ServerState;
import unnamed.ApiRequestManager;
import unnamed.CacheManager;
import unnamed.IntentFactory;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {
    private final AppHost host = new AppHost();

    @After
    public void signOut() {
        Session.getInstance().clearSession(); // the next test starts signed out
    }

    /** Opens the guest profile screen from the intro. */
    private Activity guestProfile() {
        ConferenceServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_guest_button).performClick();
        return host.settle();
    }

    /** A JPEG file of the given size, as a gallery app would hand it over. */
    static Uri picture(int width, int height) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + width + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Clicks the album row of the picture options, answers the album with uri and runs the crop screen; the crop's file. */
    static String pickAndCrop(AppHost host, Activity screen, View pictureView, Uri uri) {
        pictureView.performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.conf_edit_image_from_album)));
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
        Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(cropClass(cropIntent), cropIntent).setup().get();
        for (long end = System.currentTimeMillis() + 15000; !crop.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), result);
        return result == null ? null : result.getStringExtra("extraCropResult");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> cropClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the row of the shown list (an option dialog) whose item reads text. */
    static boolean click(View view, String text) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    return list.performItemClick(null, i, list.getItemIdAtPosition(i));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in as a guest without a picture and lands on the room list. */
    private Activity guest(String name) {
        Activity profile = guestProfile();
        ((EditText) profile.findViewById(R.id.edit_name)).setText(name);
        profile.findViewById(R.id.header_save).performClick();
        return host.settle();
    }

    private static byte[] stored(String key) {
        assertNotNull(ImageStore.get(key));
        return ImageStore.get(key);
    }

    private static Bitmap decode(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static String shownDialogText() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
    }

    @Test
    public void guestProfileWithPicture() throws IOException {
        Activity profile = guestProfile();
        pickAndCrop(host, profile, profile.findViewById(R.id.layout_profile), picture(1200, 900));
        ((EditText) profile.findViewById(R.id.edit_name)).setText("Alice");
        profile.findViewById(R.id.header_save).performClick();
        Activity list = host.settle();

        assertTrue(list instanceof RoomListActivity);
        ServerState.User me = ConferenceServer.state().users.get(Session.getInstance().getMid());
        Bitmap square = decode(stored(me.pictureObsHash));
        assertEquals(640, square.getWidth());
        assertEquals(640, square.getHeight());
        assertEquals(me.pictureObsHash, Session.getInstance().getProfileImageUrl());
    }

    @Test
    public void newCallWithNameAndPicture() throws IOException {
        Activity list = guest("Ann");
        list.findViewById(R.id.conference_new).performClick();
        Activity create = host.settle();
        pickAndCrop(host, create, create.findViewById(R.id.layout_profile), picture(800, 1000));
        ((EditText) create.findViewById(R.id.edit_name)).setText("Book club");
        create.findViewById(R.id.header_save).performClick();
        host.settle();

        ServerState.Room room = ConferenceServer.state().roomsOf(Session.getInstance().getMid()).get(0);
        assertEquals("Book club", room.name);
        assertEquals(640, decode(stored(room.pictureObsHash)).getWidth());
    }

    @Test
    public void editRoomRenamesRemovesPictureAndMember() throws IOException {
        guest("Ann");
        ServerState state = ConferenceServer.state();
        String me = Session.getInstance().getMid();
        ServerState.Room room;
        synchronized (state) {
            long now = System.currentTimeMillis();
            room = new ServerState.Room(ServerState.newId("r"), "Team", now);
            String bob = state.addUser(true, "Bob").mid;
            room.members.put(me, new ServerState.Member(me, null, "accepted", now));
            room.members.put(bob, new ServerState.Member(bob, me, "accepted", now));
            state.rooms.put(room.id, room);
        }
        ApiRequestManager.uploadRoomImage(r -> { }, room.id, BitmapFactory.decodeFile(picture(700, 700).getPath()));
        InviteTest.waitFor(() -> !room.pictureObsHash.isEmpty());
        String picture = room.pictureObsHash;
        stored(picture);
        Application app = RuntimeEnvironment.getApplication();
        host.start(IntentFactory.createRoomListIntent(app));
        InviteTest.waitFor(() -> CacheManager.getInstance().getChat(room.id) != null);
        Activity edit = host.start(new Intent(app, EditActivity.class).putExtra("edit_room_id", room.id));
        ((EditText) edit.findViewById(R.id.common_profile_name)).setText("Team B");
        edit.findViewById(R.id.common_profile_image).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.common_delete)));
        edit.findViewById(R.id.edit_conference_list_del_image).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok_button).performClick();
        host.settle();
        assertEquals(1, room.members.size());
        edit.findViewById(R.id.edit_conference_save).performClick();
        host.settle();
        assertTrue(edit.isFinishing());
        assertEquals("Team B", room.name);
        assertEquals("", room.pictureObsHash);
        assertNull(ImageStore.get(picture));

        // Without a picture, the picture menu offers no delete.
        host.start(new Intent(app, EditActivity.class).putExtra("edit_room_id", room.id))
                .findViewById(R.id.common_profile_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(items.toString(), items.contains(edit.getString(R.string.conf_edit_image_from_album))
                && !items.contains(edit.getString(R.string.common_delete)));
    }

    @Test
    public void emptyRoomNameShowsAlert() {
        guest("Ann").findViewById(R.id.conference_new).performClick();
        Activity create = host.settle();
        create.findViewById(R.id.header_save).performClick();
        assertEquals(shownDialogText(), (create.getString(R.string.conf_edit_alert_no_confname)));
    }

    @Test
    public void undecodablePictureShowsLoadError() throws IOException {
        Activity profile = guestProfile();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(file.toPath(), "not an image".getBytes());
        pickAndCrop(host, profile, profile.findViewById(R.id.layout_profile), Uri.fromFile(file));
        assertEquals(shownDialogText(), (profile.getString(R.string.error_image_load_failed)));
    }

    @Test
    public void cropKeepsCentreSquareWithoutEnlarging() throws IOException {
        Activity profile = guestProfile();
        Bitmap square = BitmapFactory.decodeFile(pickAndCrop(host, profile, profile.findViewById(R.id.layout_profile), picture(300, 500)));
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
    }

    @Test
    public void uploadRefusedShowsUploadError() throws IOException {
        Activity profile = guestProfile();
        ImageStore.capacity = 0;
        try {
            pickAndCrop(host, profile, profile.findViewById(R.id.layout_profile), picture(640, 640));
            ((EditText) profile.findViewById(R.id.edit_name)).setText("Alice");
            profile.findViewById(R.id.header_save).performClick();
            host.settle();
        } finally {
            ImageStore.capacity = Integer.MAX_VALUE;
        }
        assertEquals(shownDialogText(), (profile.getString(R.string.error_image_upload_failed)));
        assertEquals("", ConferenceServer.state().users.get(Session.getInstance().getMid()).pictureObsHash);
    }
}
