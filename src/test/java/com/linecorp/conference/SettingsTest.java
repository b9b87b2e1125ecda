package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.linecorp.conference.activity.intro.IntroActivity;
import com.linecorp.conference.activity.intro.LoginActivity;
import com.linecorp.conference.activity.settings.AboutActivity;
import com.linecorp.conference.activity.settings.SettingProfileActivity;
import com.linecorp.conference.activity.settings.SettingsActivity;
import com.linecorp.conference.activity.settings.SettingsNotificationActivity;
import com.linecorp.conference.common.ui.MigrationDialog;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.ConferenceServer;
import stub.server.ImageStore;
import stub.server.NoticeServer;
import stub.server.RoomApi;
import stub.server.ServerState;
import unnamed.GroupCallPreferences;
import unnamed.ServiceLocator;
import unnamed.Session;

/** Settings, notification settings, the guest's profile, migration, logout and About, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    final AppHost host = new AppHost();
    final ServerState server = ConferenceServer.state();

    @Before
    public void newServers() {
        NoticeServer.reset();
        ServiceLocator.getInstance().getAccountManager().setDeviceAccount(null);
    }

    @After
    public void signOut() {
        Session.getInstance().clearSession(); // the next test starts signed out
        NoticeServer.reset(); // and sees no notices
    }

    /** Intro -> guest -> name -> the room list. */
    Activity guest(String name) {
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_guest_button).performClick();
        Activity profile = host.settle();
        ((EditText) profile.findViewById(R.id.edit_name)).setText(name);
        profile.findViewById(R.id.header_save).performClick();
        return host.settle();
    }

    /** The device's messenger app signed in to a new messenger account; its mid. */
    String messengerAccount(String name) {
        String mid;
        synchronized (server) {
            mid = server.addUser(false, name).mid;
        }
        AppHost.installMessenger(mid);
        return mid;
    }

    /** Intro -> messenger login -> the room list. */
    Activity messengerUser(String name) {
        messengerAccount(name);
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_line_button).performClick();
        return host.settle();
    }

    Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return host.settle();
    }

    /** The OK button of the shown confirm dialog. */
    Activity confirm() {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok_button).performClick();
        return host.settle();
    }

    JSONObject serverSettings() {
        synchronized (server) {
            return server.settings.get(Session.getInstance().getMid());
        }
    }

    @Test
    public void guestSwitchIsKeptByTheServerAndShownAgain() throws Exception {
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        assertTrue(settings instanceof SettingsActivity);
        assertTrue(settings.findViewById(R.id.settings_noti_check).isSelected());

        click(settings, R.id.settings_noti_check);
        JSONObject kept = serverSettings();
        assertFalse(kept.getBoolean("ntebl") || kept.getBoolean("gcr") || kept.getBoolean("rmivt"));

        GroupCallPreferences.setNotificationEnabled(true); // the screen shows what the server holds
        Activity again = click(host.back(), R.id.btn_main_settings);
        assertFalse(again.findViewById(R.id.settings_noti_check).isSelected());
    }

    @Test
    public void messengerUserSendsTheThreeSwitches() throws Exception {
        Activity settings = click(messengerUser("Bob"), R.id.btn_main_settings);
        assertEquals(settings.getString(R.string.common_on), text(settings, R.id.settings_noti_guide));
        Activity detail = click(settings, R.id.settings_noti_layout);
        assertTrue(detail instanceof SettingsNotificationActivity);

        click(detail, R.id.notification_call_request_group_check);
        JSONObject kept = serverSettings();
        assertTrue(kept.getBoolean("ntebl") && !kept.getBoolean("gcr") && kept.getBoolean("rmivt"));

        click(detail, R.id.notification_allow_check);
        assertEquals(View.GONE, detail.findViewById(R.id.notification_allow_detail_layout).getVisibility());
        assertFalse(serverSettings().getBoolean("ntebl"));

        Activity back = host.back();
        assertEquals(back.getString(R.string.common_off), text(back, R.id.settings_noti_guide));
        Activity reopened = click(back, R.id.settings_noti_layout);
        assertFalse(reopened.findViewById(R.id.notification_allow_check).isSelected());
        assertFalse(reopened.findViewById(R.id.notification_call_request_group_check).isSelected());
        assertTrue(reopened.findViewById(R.id.notification_new_group_call_invitations).isSelected());
    }

    @Test
    public void twoQuickSwitchesAreBothSent() throws Exception {
        Activity detail = click(click(messengerUser("Bob"), R.id.btn_main_settings), R.id.settings_noti_layout);
        detail.findViewById(R.id.notification_call_request_group_check).performClick();
        click(detail, R.id.notification_new_group_call_invitations); // within the 200 ms that send once
        JSONObject kept = serverSettings();
        assertTrue(kept.getBoolean("ntebl") && !kept.getBoolean("gcr") && !kept.getBoolean("rmivt"));
    }

    @Test
    public void guestRenamesAndChangesPictureFromSettings() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity profile = click(click(guest("Alice"), R.id.btn_main_settings), R.id.settings_profile);
        assertTrue(profile instanceof SettingProfileActivity);
        EditText name = profile.findViewById(R.id.edit_name);
        assertEquals("Alice", name.getText().toString());
        name.setText("Alice B");
        assertEquals("7/20", text(profile, R.id.name_size));

        ProfilePictureTest.pickAndCrop(host, profile, profile.findViewById(R.id.layout_profile), ProfilePictureTest.picture(800, 800));
        click(profile, R.id.header_save);
        assertTrue(profile.isFinishing());
        ServerState.User me = server.users.get(Session.getInstance().getMid());
        assertEquals("Alice B", me.displayName);
        assertEquals(640, width(ImageStore.get(me.pictureObsHash)));
        String picture = me.pictureObsHash;

        // again: remove the picture; an empty name is refused
        Activity again = click(host.current(), R.id.settings_profile);
        again.findViewById(R.id.layout_profile).performClick();
        assertTrue(ProfilePictureTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.common_delete)));
        ((EditText) again.findViewById(R.id.edit_name)).setText("  ");
        click(again, R.id.header_save);
        assertEquals(again.getString(R.string.create_guest_alert_no_name), dialogText());
        ((EditText) again.findViewById(R.id.edit_name)).setText("Alice B");
        click(again, R.id.header_save);
        assertTrue(again.isFinishing());
        assertEquals("", me.pictureObsHash);
        assertNull(ImageStore.get(picture));
    }

    @Test
    public void guestDeletesAccount() {
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        String mid = Session.getInstance().getMid();
        synchronized (server) {
            server.pushTokens.put(mid, "device-token");
        }
        assertEquals(settings.getString(R.string.settings_delete_guest_account), text(settings, R.id.settings_logout));
        settings.findViewById(R.id.settings_logout).performClick();
        Activity intro = confirm();

        assertTrue(intro instanceof IntroActivity);
        assertFalse(Session.getInstance().isLoggedIn());
        InviteTest.waitFor(() -> !server.users.containsKey(mid));
        assertFalse(server.pushTokens.containsKey(mid));
    }

    @Test
    public void messengerUserLogsOut() {
        Activity settings = click(messengerUser("Bob"), R.id.btn_main_settings);
        String mid = Session.getInstance().getMid();
        settings.findViewById(R.id.settings_logout).performClick();
        assertTrue(confirm() instanceof IntroActivity);
        assertFalse(Session.getInstance().isLoggedIn());
        assertTrue(server.users.containsKey(mid)); // the messenger account stays
    }

    /** A guest with a call room, a messenger account with one too: settings -> messenger login -> the migration dialog. */
    private String[] migrationDialog() {
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        String guest = Session.getInstance().getMid();
        String bob = messengerAccount("Bob");
        synchronized (server) {
            RoomApi.createRoom(server, guest, "Alice's call");
            RoomApi.createRoom(server, bob, "Bob's call");
        }
        settings.findViewById(R.id.settings_mirgrate_conference).performClick();
        confirm();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MigrationDialog);
        return new String[] {guest, bob};
    }

    @Test
    public void migrationMovesTheGuestCallsToTheMessengerAccount() {
        String[] ids = migrationDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.migration_keep_guest).performClick();
        assertTrue(host.settle() instanceof LoginActivity);
        assertFalse(server.users.containsKey(ids[0]));
        assertEquals(2, server.roomsOf(ids[1]).size());
    }

    @Test
    public void migrationCanDeleteTheGuestInstead() {
        String[] ids = migrationDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.migration_keep_line).performClick();
        assertTrue(host.settle() instanceof LoginActivity);
        assertFalse(server.users.containsKey(ids[0]));
        assertEquals(1, server.roomsOf(ids[1]).size());
    }

    @Test
    public void migrationWithoutMessengerCallsMovesWithoutAsking() {
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        String guest = Session.getInstance().getMid();
        String bob = messengerAccount("Bob");
        synchronized (server) {
            RoomApi.createRoom(server, guest, "Alice's call");
        }
        settings.findViewById(R.id.settings_mirgrate_conference).performClick();
        assertTrue(confirm() instanceof LoginActivity);
        assertEquals(1, server.roomsOf(bob).size());
    }

    /** The server's latest version, then a guest's Settings -> About. */
    Activity about(String latest, int code) throws Exception {
        NoticeServer.publishVersion(latest, code, "com.linecorp.conference");
        return click(click(guest("Alice"), R.id.btn_main_settings), R.id.settings_about_conference);
    }

    @Test
    public void aboutShowsTheNewerVersionAndOpensTheStore() throws Exception {
        Activity about = about("1.10.0", 7);
        assertTrue(about instanceof AboutActivity);
        assertEquals("1.0.0", text(about, R.id.about_current_version));
        assertEquals("1.10.0", text(about, R.id.about_latest_version));
        assertTrue(about.findViewById(R.id.btn_latest_version).isEnabled());
        click(about, R.id.btn_latest_version);
        assertEquals("market://details?id=com.linecorp.conference", host.outside().getDataString());

        Activity terms = click(about, R.id.about_terms_of_service);
        assertTrue(terms instanceof NoticeBoardActivity);
        assertTrue(AppHost.visibleTexts(terms).contains(about.getString(R.string.settings_about_terms)));
        assertTrue(NoticeTest.page(terms).startsWith("https://terms2.service.example/popcorn/android/popcorn_terms/sp?lang="));
        assertTrue(NoticeTest.page(click(host.back(), R.id.about_privacy_policy)).contains("/popcorn/android/popcorn_privacy/sp?"));
        assertTrue(NoticeTest.page(click(host.back(), R.id.about_legal_notices)).contains("/popcorn/android/popcorn_legal/sp?"));
    }

    @Test
    public void aboutWithoutNewerVersionKeepsTheButtonOff() throws Exception {
        Activity about = about("1.0.0", 1);
        assertEquals("1.0.0", text(about, R.id.about_latest_version));
        assertFalse(about.findViewById(R.id.btn_latest_version).isEnabled());
    }

    @Test
    public void aboutComparesAVersionWithMoreParts() throws Exception {
        Activity about = about("1.0.0.1", 8);
        assertEquals("1.0.0.1", text(about, R.id.about_latest_version));
        assertTrue(about.findViewById(R.id.btn_latest_version).isEnabled());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
    }

    private static int width(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
    }
}
