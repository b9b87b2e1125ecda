package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.activity.room.RoomListActivity;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ConferenceServer;
import stub.server.RoomApi;
import stub.server.ServerState;
import unnamed.CallSession;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {
    private final AppHost host = new AppHost();
    private final ServerState server = ConferenceServer.state();
    private String me;
    private String bob;
    private ServerState.Room invited;
    private ServerState.Room attended;

    /** Signs up as a guest; Bob makes two rooms with her (one she joined) before the app first syncs. */
    private RoomListActivity signUpWithRooms(boolean withRooms) {
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_guest_button).performClick();
        Activity profile = host.settle();
        ((EditText) profile.findViewById(R.id.edit_name)).setText("Alice");
        int users = server.users.size();
        profile.findViewById(R.id.header_save).performClick();
        waitFor(() -> server.users.size() > users, false);
        synchronized (server) {
            me = List.copyOf(server.users.keySet()).get(users);
            bob = server.addUser(true, "Bob").mid;
        }
        if (withRooms) {
            invited = RoomApi.createRoom(server, bob, "Team", me);
            attended = RoomApi.createRoom(server, bob, "Weekly", me);
            synchronized (server) {
                attended.members.get(me).status = "accepted";
            }
        }
        RoomListActivity list = (RoomListActivity) host.settle();
        waitFor(() -> ((ListView) list.findViewById(R.id.conference_list)).getCount() == (withRooms ? 2 : 0), true);
        return list;
    }

    @After
    public void forgetSession() {
        Session.getInstance().clearSession();
    }

    /** Lets the main looper run (the app's time passing) until the condition holds, at most 20 s. */
    private static void waitFor(BooleanSupplier condition, boolean idle) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (idle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a button of the dialog on top. */
    private static void press(int buttonId) {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(buttonId).performClick();
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.visibleTexts(a).stream().anyMatch(t -> t.startsWith(text));
    }

    private static int rowOf(RoomListActivity list, String name) {
        ListView rows = list.findViewById(R.id.conference_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((CallSession) rows.getItemAtPosition(i)).getStatusText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listShowsInvitedAndAttendedRooms() {
        RoomListActivity list = signUpWithRooms(true);
        assertEquals(0, rowOf(list, "Team"));
        assertEquals(1, rowOf(list, "Weekly"));
        waitFor(() -> shows(list, "Invited by Bob"), true);
        assertTrue(AppHost.visibleTexts(list).toString(), shows(list, "Team (0/1)") && shows(list, "Weekly (0/2)"));
    }

    @Test
    public void longPressDeletesRoomAfterConfirm() {
        RoomListActivity list = signUpWithRooms(true);
        ListView rows = list.findViewById(R.id.conference_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        assertEquals("Delete Weekly from the list?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString());
        press(R.id.dialog_cancel_button);
        assertEquals(1, rowOf(list, "Weekly"));
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        press(R.id.dialog_ok_button);
        waitFor(() -> rowOf(list, "Weekly") < 0, true);
        assertEquals("left", attended.members.get(me).status);
        assertEquals(0, rowOf(list, "Team"));
    }

    @Test
    public void roomMadeByAnotherMemberAppearsLive() {
        RoomListActivity list = signUpWithRooms(false);
        RoomApi.createRoom(server, bob, "Lunch", me);
        waitFor(() -> rowOf(list, "Lunch") == 0, true);
        assertTrue(shows(list, "Lunch"));
    }

    @Test
    public void titleThatBeginsWithALineBreakStillShows() {
        RoomListActivity list = signUpWithRooms(false);
        RoomApi.createRoom(server, bob, "\nLunch", me);
        waitFor(() -> rowOf(list, "\nLunch") == 0, true);
        TextView title = ((ListView) list.findViewById(R.id.conference_list)).getChildAt(0).findViewById(R.id.conference_title);
        assertTrue(title.getHeight() > title.getLineHeight());
    }

    @Test
    public void anotherMemberInCallChangesCount() throws Exception {
        RoomListActivity list = signUpWithRooms(true);
        // Bob joins the call as his call engine does: the join request, then the media mixer.
        HttpURLConnection join = (HttpURLConnection) new URL("http://api.example:" + ConferenceServer.PORT
                + "/v1/room/" + attended.id + "/join").openConnection();
        synchronized (server) {
            join.setRequestProperty(ConferenceServer.TOKEN_HEADER, server.issueToken(bob).accessToken);
        }
        JSONObject answer = new JSONObject(new String(join.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject mix = answer.getJSONObject("mix");
        try (Socket engine = new Socket(mix.getString("host"), mix.getInt("port"))) {
            engine.getOutputStream().write((answer.getString("token") + " " + bob + " " + attended.id + "\n").getBytes());
            assertEquals('O', engine.getInputStream().read());
            waitFor(() -> shows(list, "Weekly (1/2)"), true);
        }
        waitFor(() -> shows(list, "Weekly (0/2)"), true);
    }

    @Test
    public void renameAndKickEventsChangeAndRemoveRows() throws Exception {
        RoomListActivity list = signUpWithRooms(true);
        synchronized (server) {
            attended.name = "Monthly";
            attended.updated = System.currentTimeMillis();
            server.record(attended.id, "UPDATE_ROOM_NAME", bob, null, new JSONObject().put("roomName", "Monthly"));
            invited.members.get(me).status = "kicked";
            server.record(invited.id, "KICK", bob, List.of(me), null);
        }
        waitFor(() -> shows(list, "Monthly") && rowOf(list, "Team") < 0, true);
        assertEquals(0, rowOf(list, "Monthly"));
    }

    @Test
    public void failedDeleteKeepsRowAndShowsError() {
        RoomListActivity list = signUpWithRooms(true);
        synchronized (server) {
            server.rooms.remove(attended.id);
        }
        ListView rows = list.findViewById(R.id.conference_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        press(R.id.dialog_ok_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rowOf(list, "Weekly"));
    }
}
