package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.gcm.DevicePushService;
import com.google.android.gms.iid.InstanceID;
import com.linecorp.conference.activity.push.PushDialogActivity;
import com.linecorp.conference.activity.push.PushDialogLockActivity;
import com.linecorp.conference.activity.room.RoomActivity;
import com.linecorp.conference.activity.room.RoomListActivity;
import com.linecorp.conference.activity.scheme.SchemeServiceActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ConferenceServer;
import stub.server.ServerState;
import unnamed.CacheManager;
import unnamed.CallEngine;
import unnamed.GroupCallPreferences;
import unnamed.Session;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final AppHost host = new AppHost();
    final Application app = RuntimeEnvironment.getApplication();
    ServerState state;
    String me, teamId;
    OtherUser bob;

    /**
     * Ann signs in with her messenger account; she and Bob are in the room "Team". The app has
     * registered its push token when the test starts.
     */
    @Before
    public void signIn() {
        host.runsServices = true;
        ConferenceServer.start();
        state = ConferenceServer.state();
        bob = OtherUser.named("Bob");
        synchronized (state) {
            me = state.addUser(false, "Ann").mid;
            long now = System.currentTimeMillis();
            ServerState.Room r = new ServerState.Room(ServerState.newId("r"), "Team", now);
            r.members.put(me, new ServerState.Member(me, null, "accepted", now));
            r.members.put(bob.mid, new ServerState.Member(bob.mid, null, "accepted", now));
            state.rooms.put(r.id, r);
            teamId = r.id;
        }
        AppHost.installMessenger(me);
        Activity intro = host.launch();
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        intro.findViewById(R.id.login_line_button).performClick();
        host.settle();
        InviteTest.waitFor(GroupCallPreferences::hasGcmPushToken);
    }

    @After
    public void signOut() {
        if (CallEngine.getInstance().isBusy()) {
            host.current().finish();
            InviteTest.waitFor(() -> !CallEngine.getInstance().isBusy());
        }
        if (Session.getInstance().isLoggedIn()) {
            Session.getInstance().clearSession(); // the next test starts signed out
        }
        InviteTest.waitFor(() -> serverToken() == null);
        host.settle(); // no request is left in flight
    }

    private String serverToken() {
        synchronized (state) {
            return state.pushTokens.get(me);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The screen goes off (and the device locks) as with the power button. */
    private void screenOff(boolean locked) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
    }

    /** A message from Bob, as the device's push service hands it to the app. */
    private void push(String locKey, String roomId) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("fi", bob.mid);
        data.put("ri", roomId);
        data.put("loc_key", locKey);
        data.put("loc_args", new JSONArray(Arrays.asList("Bob", "Team")).toString());
        assertTrue(DevicePushService.send(InstanceID.getInstance(app).getToken(null, null), data));
        host.settle();
    }

    private Activity link(String uri) {
        host.openLink(uri);
        return host.latest(); // the last screen the link opened
    }

    @Test
    public void tokenRegisteredAfterLoginAndDeregisteredOnLogout() throws Exception {
        String token = InstanceID.getInstance(app).getToken(null, null);
        assertEquals(token, GroupCallPreferences.getGcmPushToken());
        assertEquals(token, serverToken());

        Session.getInstance().logout();
        InviteTest.waitFor(() -> serverToken() == null);
        assertNull(serverToken());
        assertFalse(GroupCallPreferences.hasGcmPushToken());
    }

    @Test
    public void tokenRefreshRegistersNewToken() throws Exception {
        String old = serverToken();
        DevicePushService.refreshToken(app);
        host.settle();
        InviteTest.waitFor(() -> !old.equals(serverToken()));

        String token = InstanceID.getInstance(app).getToken(null, null);
        assertNotEquals(old, token);
        assertEquals(token, serverToken());
        InviteTest.waitFor(() -> token.equals(GroupCallPreferences.getGcmPushToken()));
        assertEquals(token, GroupCallPreferences.getGcmPushToken());
    }

    @Test
    public void invitationWithScreenOnShowsNotificationAndToastThatOpenTheRoom() throws Exception {
        String roomId = bob.invite("Party", me);
        host.settle();

        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("Bob", shadowOf(shown).getContentTitle());
        assertEquals("invited you to the group call Party.", shadowOf(shown).getContentText());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_noti_body); // the app is in front
        assertEquals("invited you to the group call Party.", toast.getText().toString());

        Activity room = host.start(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(room instanceof RoomActivity);
        assertEquals(roomId, room.getIntent().getStringExtra("room_id"));
    }

    @Test
    public void dropsInvitationToJoinedRoomAndEveryPushWithoutTokenOrLogin() throws Exception {
        InviteTest.waitFor(() -> CacheManager.getInstance().getChat(teamId) != null); // the room list came
        push("RGC", teamId);
        assertEquals("asks you to join the call in Team.", shadowOf(shadowOf(notifications()).getNotification(0)).getContentText());
        notifications().cancelAll();

        push("IVT", teamId); // Ann is already in Team
        assertNull(shadowOf(notifications()).getNotification(0));

        String token = GroupCallPreferences.getGcmPushToken();
        GroupCallPreferences.setGcmPushToken(null);
        push("RGC", teamId);
        assertNull(shadowOf(notifications()).getNotification(0));

        GroupCallPreferences.setGcmPushToken(token);
        Session.getInstance().clearSession();
        push("RGC", teamId);
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void screenOffShowsDialogWhoseOkOpensTheRoom() throws Exception {
        screenOff(false);
        String roomId = bob.invite("Party", me);
        Activity dialog = host.settle();

        assertTrue(dialog instanceof PushDialogActivity);
        assertEquals(Arrays.asList("Bob", "invited you to the group call Party.", "Cancel", "OK"), AppHost.visibleTexts(dialog));
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        Activity room = host.settle();
        assertTrue(dialog.isFinishing());
        assertTrue(room instanceof RoomActivity);
        assertEquals(roomId, room.getIntent().getStringExtra("room_id"));
    }

    @Test
    public void lockedScreenDialogCancelClosesAndOkOpensRoomThroughTheService() throws Exception {
        screenOff(true);
        String roomId = bob.invite("Party", me);
        Activity dialog = host.settle();
        assertTrue(dialog instanceof PushDialogLockActivity);
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(dialog.isFinishing());
        host.settle();
        assertEquals(dialog, host.latest()); // no screen after it

        bob.requestCall(me);
        dialog = host.settle();
        assertTrue(dialog instanceof PushDialogLockActivity);
        assertEquals("asks you to join the call in Party.", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        Activity room = host.settle();
        assertTrue(room instanceof RoomActivity);
        assertEquals(roomId, room.getIntent().getStringExtra("room_id"));
    }

    @Test
    public void invitationLinkOpensInvitationPopupAndEmptyCodeNothing() throws Exception {
        String url = OtherUser.named("Carol").share("Party");
        Activity list = link(url);
        assertTrue(list instanceof RoomListActivity);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        List<String> texts = AppHost.visibleTexts(popup.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Invited by Carol", "Party")));

        assertTrue(link("popcorn://invitation//use") instanceof SchemeServiceActivity); // and no screen after it
        assertTrue(link("popcorn://invitation/room/") instanceof SchemeServiceActivity);
    }

    @Test
    public void roomLinkJoinsRoomAndListLinkWaitsWhileInCallWhereItsRequestIsDropped() throws Exception {
        Activity room = link("popcorn://invitation/room/" + teamId);
        assertTrue(room instanceof RoomActivity);
        assertEquals(teamId, room.getIntent().getStringExtra("room_id"));
        InviteTest.waitFor(() -> teamId.equals(CallEngine.getInstance().getCurrentRoomId()));

        push("RGC", teamId); // the call Ann is in
        assertNull(shadowOf(notifications()).getNotification(0));
        assertTrue(link("popcorn://list") instanceof SchemeServiceActivity);

        room.findViewById(R.id.btn_end).performClick();
        InviteTest.waitFor(() -> !CallEngine.getInstance().isBusy());
        assertTrue(link("popcorn://list") instanceof RoomListActivity);
    }

    @Test
    public void badgeCountsRoomsWithPendingInvitation() throws Exception {
        bob.invite("Party", me);
        OtherUser.named("Carol").invite("Games", me);
        host.settle();
        InviteTest.waitFor(() -> badge() == 2);
        assertEquals(2, badge());
    }

    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}
