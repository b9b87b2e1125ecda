package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.activity.room.RoomActivity;
import com.linecorp.conference.common.ui.InfoDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ConferenceServer;
import stub.server.RoomApi;
import stub.server.ServerState;
import unnamed.CallEngine;
import unnamed.IntentFactory;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final AppHost host = new AppHost();
    private final ServerState state = ConferenceServer.state();
    private String me;

    /** Signs up as the guest Ann; Bob has made rooms with her (in the given statuses) before the app syncs. */
    private String[] signUpWithRooms(String... myStatuses) {
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_guest_button).performClick();
        Activity profile = host.settle();
        ((EditText) profile.findViewById(R.id.edit_name)).setText("Ann");
        int users = state.users.size();
        profile.findViewById(R.id.header_save).performClick();
        waitFor(() -> state.users.size() > users, false);
        String[] ids = new String[myStatuses.length];
        synchronized (state) {
            me = List.copyOf(state.users.keySet()).get(users);
            String bob = state.addUser(true, "Bob").mid;
            for (int i = 0; i < ids.length; i++) {
                ServerState.Room room = RoomApi.createRoom(state, bob, "Team " + i, me);
                room.members.get(me).status = myStatuses[i];
                ids[i] = room.id;
            }
        }
        Activity list = host.settle();
        waitFor(() -> ((ListView) list.findViewById(R.id.conference_list)).getCount() == ids.length, true);
        return ids;
    }

    /** The engine and the session are one per process: what a test leaves is ended here. */
    @After
    public void leave() {
        if (host.current() != null) {
            host.current().finish();
        }
        waitFor(() -> !CallEngine.getInstance().isBusy(), true);
        Session.getInstance().clearSession();
    }

    private String status(String roomId) {
        synchronized (state) {
            return state.rooms.get(roomId).members.get(me).status;
        }
    }

    /** Opens a room as the room list does. */
    private RoomActivity open(String roomId) {
        return (RoomActivity) host.start(IntentFactory.createRoomIntent(RuntimeEnvironment.getApplication(), roomId));
    }

    /** Waits until the call of the screen is connected and its timer has run. */
    private void awaitCall(RoomActivity screen) {
        waitFor(() -> CallEngine.getInstance().isInCall(screen.getIntent().getStringExtra("room_id"))
                && !text(screen, R.id.conference_time).equals("0:00"), true);
    }

    /** Lets the engine's thread and the main looper (if idle) run until the condition holds (at most 20 s). */
    private static void waitFor(BooleanSupplier condition, boolean idle) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (idle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void joinRoomRunsCallWithMuteAndSpeaker() {
        String roomId = signUpWithRooms("accepted")[0];
        RoomActivity screen = open(roomId);
        awaitCall(screen);
        assertFalse("the joining dialog has closed", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("connected", status(roomId));
        assertEquals("Team 0", text(screen, R.id.conference_title));
        assertEquals("(1/2)", text(screen, R.id.conference_attendee_info));
        waitFor(() -> text(screen, R.id.conference_engage_list_view).equals("Ann"), true);

        View mute = screen.findViewById(R.id.image_mute);
        mute.performClick();
        assertTrue(mute.isSelected());
        waitFor(() -> text(screen, R.id.conference_engage_list_view).isEmpty(), true);

        View speaker = screen.findViewById(R.id.image_speaker);
        speaker.performClick();
        waitFor(speaker::isSelected, true);
        speaker.performClick();
        waitFor(() -> !speaker.isSelected(), true);

        screen.onBackPressed();
        TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text);
        assertEquals(screen.getString(R.string.conf_call_end_confirm), question.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void declineOneInvitationAndAcceptAnother() {
        String[] rooms = signUpWithRooms("invited", "invited");
        RoomActivity declined = open(rooms[1]);
        declined.findViewById(R.id.conference_room_bottom_decline).performClick();
        host.settle();
        assertTrue(declined.isFinishing());
        assertEquals("left", status(rooms[1]));

        RoomActivity accepted = open(rooms[0]);
        accepted.findViewById(R.id.conference_room_bottom_join).performClick();
        awaitCall(accepted);
        assertEquals("connected", status(rooms[0]));
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.conference_room_bottom_online).getVisibility());
    }

    @Test
    public void endCallReleasesEngineAndClosesScreen() throws Exception {
        String roomId = signUpWithRooms("accepted")[0];
        RoomActivity screen = open(roomId);
        awaitCall(screen);
        screen.findViewById(R.id.btn_end).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> !CallEngine.getInstance().isBusy() && CallEngine.getInstance().getCallDuration() == 0, true);
        // The media server has learnt of the hang-up.
        waitFor(() -> status(roomId).equals("disconnected"), false);
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            List<JSONObject> events = state.history.get(roomId);
            JSONObject hangUp = events.get(events.size() - 1);
            assertEquals(0, room.online);
            assertEquals("DISCONNECT", hangUp.getString("action"));
            assertEquals(room.ended, hangUp.getJSONObject("complement").getLong("ended"));
            assertTrue(room.started > 0 && room.ended >= room.started);
        }
    }

    @Test
    public void callEndedByEngineErrorShowsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        wifi.setSubtype(0, "");
        String roomId = signUpWithRooms("accepted")[0];
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        RoomActivity screen = open(roomId);
        awaitCall(screen);

        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        waitFor(() -> screen.findViewById(R.id.network_bottom).getVisibility() == View.VISIBLE, true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog, true);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text);
        assertEquals(screen.getString(R.string.term_network_poor) + "(117)", message.getText().toString());
        assertFalse(CallEngine.getInstance().isInCall());
    }

    @Test
    public void refusedJoinLeavesEngineFree() {
        String roomId = signUpWithRooms("accepted")[0];
        synchronized (state) {
            state.rooms.get(roomId).members.get(me).status = "kicked";
        }
        RoomActivity screen = open(roomId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog, true);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text);
        assertEquals(screen.getString(R.string.error_loading) + "(403)", message.getText().toString());
        assertFalse(CallEngine.getInstance().isBusy());
    }

    @Test
    public void callThatCannotConnectLeavesEngineFree() {
        assertFalse(CallEngine.getInstance().startCall(RuntimeEnvironment.getApplication(), "room",
                new AmpKitUserInfo(), new AmpKitServiceParam(), null).first);
        assertFalse(CallEngine.getInstance().isBusy());
    }

    @Test
    public void newRoomDuringCallAsksThenSwitchesCall() {
        String[] rooms = signUpWithRooms("accepted", "accepted");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class,
                IntentFactory.createRoomIntent(app, rooms[0])).setup();
        awaitCall(room.get());

        room.newIntent(IntentFactory.createRoomIntent(app, rooms[1]));
        assertTrue(CallEngine.getInstance().isInCall(rooms[0]));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok_button).performClick();
        awaitCall(room.get());
        assertEquals("connected", status(rooms[1]));
        room.get().finish();
    }
}
