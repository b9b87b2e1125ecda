package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.activity.room.MemberListAdapter;
import com.linecorp.conference.common.ui.InfoDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.server.ConferenceServer;
import stub.server.ServerState;
import unnamed.ChatInfo;
import unnamed.IntentFactory;
import unnamed.ParticipantRole;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    final AppHost host = new AppHost();
    ServerState state;
    String me, bob, carol, roomId;
    Activity room;

    /**
     * Ann's messenger account, with friends Bob and Carol, is signed in on the device (messenger
     * app installed) and signs in to the app with it; her room "Team" is on the server.
     */
    @Before
    public void signIn() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not a d-pad, drives the lists
        ConferenceServer.start();
        state = ConferenceServer.state();
        synchronized (state) {
            me = state.addUser(false, "Ann").mid;
            bob = state.addUser(false, "Bob").mid;
            carol = state.addUser(false, "Carol").mid;
            state.friends.put(me, Arrays.asList(bob, carol));
            long now = System.currentTimeMillis();
            ServerState.Room r = new ServerState.Room(ServerState.newId("r"), "Team", now);
            r.members.put(me, new ServerState.Member(me, null, "accepted", now));
            state.rooms.put(r.id, r);
            roomId = r.id;
        }
        AppHost.installMessenger(me);
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_line_button).performClick();
        host.settle();
    }

    @After
    public void signOut() {
        Session.getInstance().clearSession(); // the next test starts signed out
    }

    /** Opens the room screen and taps its invite tile. */
    Activity openInvite() {
        room = host.start(IntentFactory.createRoomIntent(RuntimeEnvironment.getApplication(), roomId));
        AdapterView<?> grid = room.findViewById(R.id.confernece_room_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MemberListAdapter) grid.getAdapter()).getItemAt(i).getRole() == ParticipantRole.INVITE) {
                grid.performItemClick(null, i, 0);
            }
        }
        return host.settle();
    }

    /** Taps the list row of the named person. */
    static void pick(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.invite_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatInfo && name.equals(((ChatInfo) item).getName())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    void addMember(String mid, String status) {
        synchronized (state) {
            state.rooms.get(roomId).members.put(mid, new ServerState.Member(mid, me, status, System.currentTimeMillis()));
        }
    }

    @Test
    public void invitesTwoFriendsIntoRoom() {
        Activity invite = openInvite();
        pick(invite, "Bob");
        pick(invite, "Carol");
        invite.findViewById(R.id.invite_friends_with_num).performClick();
        host.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        assertTrue(invite.isFinishing());
        synchronized (state) {
            for (String mid : new String[] {bob, carol}) {
                ServerState.Member m = state.rooms.get(roomId).members.get(mid);
                assertEquals("invited", m.status);
                assertEquals(me, m.invitedBy);
            }
        }
        MemberListAdapter grid = (MemberListAdapter) ((AdapterView<?>) room.findViewById(R.id.confernece_room_gridview)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(grid.getItemAt(i).getTitle());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Bob", "Carol")));
    }

    @Test
    public void requestsCallFromMembersNotConnected() throws Exception {
        addMember(bob, "accepted");
        addMember(carol, "invited");
        synchronized (state) {
            state.rooms.get(roomId).members.get(me).status = "connected"; // Ann is in the call
        }
        room = host.start(IntentFactory.createRoomIntent(RuntimeEnvironment.getApplication(), roomId));
        room.findViewById(R.id.btn_invite_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_call_request).performClick();
        Activity request = host.settle();
        request.findViewById(R.id.request_all).performClick();
        request.findViewById(R.id.invite_friends_with_num).performClick();
        host.settle();

        assertTrue(request.isFinishing());
        synchronized (state) {
            List<JSONObject> events = state.history.get(roomId);
            JSONObject last = events.get(events.size() - 1);
            assertEquals("REQ_GRP_CALL", last.getString("action"));
            assertEquals(me, last.getString("fromMid"));
            assertEquals(2, last.getJSONArray("toMids").length());
        }
    }

    @Test
    public void copiesInviteLink() {
        Activity invite = openInvite();
        invite.findViewById(R.id.invite_share).performClick();
        Activity link = host.settle();
        waitFor(() -> link.findViewById(R.id.invite_copy).hasOnClickListeners()); // the URL came
        link.findViewById(R.id.invite_copy).performClick();

        assertTrue(link.isFinishing());
        ClipboardManager clip = (ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        synchronized (state) {
            ServerState.Invitation ivt = state.invitations.get(url.replaceFirst("popcorn://invitation/(.+)/use", "$1"));
            assertEquals(roomId, ivt.roomId);
            assertEquals(me, ivt.hostMid);
        }
    }

    @Test
    public void invitationPopupCountsTheRoomsMembers() throws Exception {
        OtherUser uma = OtherUser.named("Uma");
        uma.invite("Film Club", carol); // Uma and Carol, asked in: two members, none in the call
        host.openLink(uma.share(null));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> texts = AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Invited by Uma", "Film Club", "2 members")));
    }

    @Test
    public void invitationLinkWhoseCodeBeginsWithUseOpens() throws Exception {
        OtherUser uma = OtherUser.named("Uma");
        String link = uma.share("Film Club");
        String code = link.substring(link.indexOf("invitation/") + 11, link.lastIndexOf("/use"));
        synchronized (state) { // the same invitation under a code that begins with "use"
            ServerState.Invitation ivt = state.invitations.get(code);
            state.invitations.put("use" + code, new ServerState.Invitation("use" + code, ivt.roomId, ivt.hostMid));
        }
        host.openLink(link.replace(code, "use" + code));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Film Club"));
    }

    @Test
    public void inviteLinkErrorFinishes() {
        Activity invite = openInvite();
        synchronized (state) { // Ann was removed from the room meanwhile
            state.rooms.get(roomId).members.get(me).status = "kicked";
        }
        invite.findViewById(R.id.invite_share).performClick();
        Activity link = host.settle();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_ok_button).performClick();

        assertTrue(link.isFinishing());
        synchronized (state) {
            assertTrue(state.invitations.values().stream().noneMatch(i -> i.roomId.equals(roomId)));
        }
    }

    /** Ann invites Carol, then opens the room's history from the invite menu; its list. */
    private ListView inviteCarolAndOpenHistory() {
        Activity invite = openInvite();
        pick(invite, "Carol");
        invite.findViewById(R.id.invite_friends_with_num).performClick();
        host.settle();
        room.findViewById(R.id.btn_invite_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_history).performClick();
        return host.settle().findViewById(R.id.history_list);
    }

    @Test
    public void historyShowsNewestFirstAndLoadsOlderOnScroll() throws Exception {
        addMember(bob, "accepted");
        synchronized (state) { // Bob's earlier calls and his rename
            for (int i = 0; i < 25; i++) {
                state.record(roomId, i % 2 == 0 ? "CONNECT" : "DISCONNECT", bob, null, null);
            }
            state.rooms.get(roomId).name = "Crew";
            state.record(roomId, "UPDATE_ROOM_NAME", bob, null, new JSONObject().put("roomName", "Crew"));
        }
        ListView list = inviteCarolAndOpenHistory();
        assertEquals(20, list.getCount());
        assertEquals("Ann invited Carol.", rowText(list, 0));
        assertEquals("Bob changed the group call name to Crew.", rowText(list, 1));
        list.setSelection(19);
        host.settle();
        assertEquals(27, list.getCount());
        assertEquals("Bob joined the group call.", rowText(list, 26));
    }

    @Test
    public void historyPagesPastEventsItDoesNotList() throws Exception {
        addMember(bob, "accepted");
        synchronized (state) { // Bob's call, then more than two pages of accepts, which are not listed
            state.record(roomId, "CONNECT", bob, null, null);
            for (int i = 0; i < 45; i++) {
                state.record(roomId, "ACCEPT", bob, null, null);
            }
        }
        ListView list = inviteCarolAndOpenHistory();
        assertEquals(2, list.getCount());
        assertEquals("Bob joined the group call.", rowText(list, 1));
    }

    @Test
    public void limitDialogPastCapAndEmptySelectionSendsNothing() {
        synchronized (state) { // 199 people in the room with Ann: one more fits
            for (int i = 0; i < 198; i++) {
                addMember(state.addUser(true, "M" + i).mid, "accepted");
            }
        }
        Activity invite = openInvite();
        TextView send = invite.findViewById(R.id.invite_friends_with_num);
        pick(invite, "Bob");
        pick(invite, "Bob");
        assertFalse(send.isEnabled());
        pick(invite, "Bob");
        pick(invite, "Carol");

        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.invite_friends_alert);
        assertEquals("You can invite only 1 more member.", alert.getText().toString());
        assertEquals("Invite (1)", send.getText().toString());
    }

    @Test
    public void searchFiltersAfterTypingPauses() {
        Activity invite = openInvite();
        invite.findViewById(R.id.search_edit).performClick();
        EditText search = invite.findViewById(R.id.search_edit);
        search.setText("b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        search.setText("car");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        ListView list = invite.findViewById(R.id.invite_list);
        assertTrue(names(list).containsAll(Arrays.asList("Bob", "Carol")));
        waitFor(() -> names(list).size() == 1); // the filter runs on a thread of its own
        assertEquals(Arrays.asList("Carol"), names(list));
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatInfo) {
                names.add(((ChatInfo) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** Lets other threads and the main looper run until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static String rowText(ListView list, int position) {
        TextView row = list.getAdapter().getView(position, null, list).findViewById(R.id.history_item_name);
        return row.getText().toString();
    }
}
