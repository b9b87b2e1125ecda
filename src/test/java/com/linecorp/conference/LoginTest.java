package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.linecorp.conference.activity.profile.CreateProfileActivity;
import com.linecorp.conference.activity.room.RoomListActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ConferenceServer;
import stub.server.ServerState;
import unnamed.PushClient;
import unnamed.ServiceType;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHost host = new AppHost();
    private final ServerState server = ConferenceServer.state();

    /** Intro -> last page -> the given login button. */
    private Activity clickLogin(int button) {
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(button).performClick();
        return intro;
    }

    /** Guest button -> the name typed in -> done. */
    private Activity signUp(String name) {
        clickLogin(R.id.login_guest_button);
        Activity profile = host.settle();
        ((EditText) profile.findViewById(R.id.edit_name)).setText(name);
        profile.findViewById(R.id.header_save).performClick();
        return profile;
    }

    /** The messenger app installed, holding a messenger account "Bob" -> its login button. */
    private String messengerLogin() {
        String bob;
        synchronized (server) {
            bob = server.addUser(false, "Bob").mid;
        }
        AppHost.installMessenger(bob);
        clickLogin(R.id.login_line_button);
        return bob;
    }

    /** Forgets the in-memory session and push connection, as the end of the process does (statics outlive a Robolectric test). */
    private static void endProcess() throws Exception {
        PushClient.getInstance().pause();
        Field instance = Session.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A new start of the app: the session is read again from what the app stored, then the launcher opens. */
    private static Activity restart() throws Exception {
        endProcess();
        Session.init(RuntimeEnvironment.getApplication());
        return new AppHost().launch();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
    }

    /** Each test is a new install in a new process: a session another test left in memory goes. */
    @Before
    public void newProcess() throws Exception {
        endProcess();
        Session.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetSession() throws Exception {
        Session.getInstance().clearSession();
        endProcess();
    }

    @Test
    public void guestSignsUpAndTheNextStartGoesStraightToTheRoomList() throws Exception {
        signUp("Alice");
        assertTrue(host.settle() instanceof RoomListActivity);
        String mid = Session.getInstance().getMid();
        assertEquals("Alice", server.users.get(mid).displayName);

        assertTrue(restart() instanceof RoomListActivity);
        assertEquals(mid, Session.getInstance().getMid());
    }

    @Test
    public void emptyNameShowsTheAlertAndStays() {
        Activity profile = signUp("");
        assertSame(profile, host.settle());
        assertTrue(profile instanceof CreateProfileActivity);
        assertEquals(profile.getString(R.string.create_guest_alert_no_name), dialogText());
    }

    @Test
    public void messengerAccountLogsInToTheRoomList() {
        String bob = messengerLogin();
        assertTrue(host.settle() instanceof RoomListActivity);
        assertEquals(ServiceType.LINE, Session.getInstance().getServiceType());
        assertEquals(bob, Session.getInstance().getMid());
    }

    @Test
    public void withoutTheMessengerAppTheStoreOpens() {
        Activity intro = clickLogin(R.id.login_line_button);
        assertSame(intro, host.settle());
        assertEquals("market://details?id=jp.quatenex.line.android", host.outside().getDataString());
    }

    @Test
    public void expiredGuestTokenIsRefreshedAndTheRequestRetried() throws Exception {
        signUp("Carol");
        host.settle();
        String oldToken = Session.getInstance().getAccessToken();
        synchronized (server) {
            server.expireTokens();
        }
        assertTrue(restart() instanceof RoomListActivity);
        String newToken = Session.getInstance().getAccessToken();
        assertNotEquals(oldToken, newToken);
        assertEquals(Session.getInstance().getMid(), server.tokens.get(newToken).mid);
    }

    @Test
    public void expiredMessengerTokenIsRenewedAtTheSignInService() throws Exception {
        messengerLogin();
        host.settle();
        String oldToken = Session.getInstance().getAccessToken();
        synchronized (server) {
            server.expireTokens();
        }
        assertTrue(restart() instanceof RoomListActivity);
        String newToken = Session.getInstance().getAccessToken();
        assertNotEquals(oldToken, newToken);
        assertTrue(server.tokens.get(newToken).expire > System.currentTimeMillis());
    }

    @Test
    public void lostSessionShowsTheSessionLostDialog() throws Exception {
        signUp("Dave");
        host.settle();
        synchronized (server) {
            server.removeUser(Session.getInstance().getMid());
        }
        Activity screen = restart();
        assertEquals(screen.getString(R.string.error_loading) + "(454)", dialogText());
        assertFalse(Session.getInstance().isLoggedIn());
    }
}
