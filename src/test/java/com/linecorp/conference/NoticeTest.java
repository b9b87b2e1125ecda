package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.linecorp.conference.activity.settings.SettingsActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.NotificationController;
import jp.quatenex.common.android.notice.notification.StartupState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.NoticeServer;
import unnamed.JsonCodec;
import unnamed.NoticeManager;
import unnamed.PreferenceStore;
import unnamed.SyncResponse;
import unnamed.SyncResponseConverter;

/** The notice board, its new mark, and the popup notices, against the notice server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {

    private final SettingsTest app = new SettingsTest();
    private final AppHost host = app.host;

    private static final String STORE = "market://details?id=com.linecorp.conference";

    /** What an earlier app of this process left in the SDK's statics ends with it. */
    @Before
    public void newProcess() throws Exception {
        app.newServers();
        Method active = NotificationController.class.getDeclaredMethod("setActive", boolean.class);
        active.setAccessible(true);
        active.invoke(null, false);
        StartupState.setStartup(true);
        NoticeManager.setCachedNotifications(new ArrayList<>());
        // the device has the store app
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    @After
    public void signOut() {
        app.signOut();
    }

    private Activity guest(String name) {
        return app.guest(name);
    }

    private Activity click(Activity screen, int id) {
        return app.click(screen, id);
    }

    /** The URL the screen's WebView loaded last. */
    static String page(Activity screen) {
        return shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean marked(Activity settings) {
        return ((TextView) settings.findViewById(R.id.tv_notice)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void noticeBoardOpensItsPageAndClearsTheNewMark() {
        NoticeServer.postDocument("notice");
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        assertTrue(marked(settings));

        Activity board = click(settings, R.id.settings_notice);
        assertTrue(board instanceof NoticeBoardActivity);
        assertTrue(AppHost.visibleTexts(board).contains(board.getString(R.string.settings_notice)));
        assertEquals("https://notice2.service.example/popcorn/android/document/notice?lang=en&country=US"
                + "&platformVer=15&appVer=1.0.0&device=robolectric&userHash=unknown&size=20&newTerm=3", page(board));

        Activity back = host.back();
        assertTrue(back instanceof SettingsActivity);
        assertFalse(marked(back));
        assertTrue(page(click(back, R.id.settings_notice)).contains("&newTerm=3&timestamp="));
        assertTrue(page(click(host.back(), R.id.settings_help)).startsWith("https://help2.service.example/popcorn/android/sp?lang=en"));
    }

    @Test
    public void newCountIsCachedForTheMinutesThePropertiesSay() {
        Activity settings = click(guest("Alice"), R.id.btn_main_settings);
        assertFalse(marked(settings));
        NoticeServer.postDocument("notice");
        Activity again = click(host.back(), R.id.btn_main_settings);
        assertFalse(marked(again)); // the count of a minute ago is kept (board.newCount.cache=5)

        PreferenceStore.putLong("new_count_timestamp_notice", System.currentTimeMillis() - 6 * 60 * 1000);
        assertTrue(marked(click(host.back(), R.id.btn_main_settings)));
    }

    @Test
    public void boardRoutesLinksAndShowsItsErrorView() {
        Activity board = click(click(guest("Alice"), R.id.btn_main_settings), R.id.settings_help);
        WebView web = webView(board.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://help2.service.example/popcorn/android/sp/2"));
        assertTrue(client.shouldOverrideUrlLoading(web, STORE));
        assertEquals("com.android.vending", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        assertTrue(client.shouldOverrideUrlLoading(web, "LAN://browser?https://help-desk.example/form"));
        assertEquals("https://help-desk.example/form", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        client.onReceivedError(web, -2, "host lookup", "https://help2.service.example/x");
        host.settle();
        assertTrue(AppHost.visibleTexts(board).contains("Unable to load the page."));
        clickText(board.getWindow().getDecorView(), "Reload");
        host.settle();
        assertFalse(AppHost.visibleTexts(board).contains("Unable to load the page."));

        assertTrue(client.shouldOverrideUrlLoading(web, "LAN://close"));
        assertTrue(board.isFinishing());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A notice of the type, shown at once, pointing at the store. */
    private static JSONObject notice(String type, String title) throws Exception {
        return NoticeServer.openNotice(type, title, title + " body").put("immediately", true).put("marketAppLink", STORE);
    }

    private static AlertDialog shown() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String button(AlertDialog dialog, int which) {
        return dialog.getButton(which).getVisibility() == View.VISIBLE ? dialog.getButton(which).getText().toString() : null;
    }

    @Test
    public void updateNoticeShowsAfterLoginAndOpensTheStore() throws Exception {
        notice("update", "Version 2");
        Activity popup = guest("Alice");
        assertTrue(popup instanceof NoticeNotificationActivity);
        AlertDialog dialog = shown();
        assertEquals("Update", button(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Close", button(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("Version 2 body"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(STORE, host.outside().getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void doNotShowAgainIsRemembered() throws Exception {
        notice("system", "Maintenance tonight").put("btnType", 3).put("repeat", true);
        notice("system", "New feature").put("btnType", 3).put("repeat", true);
        Activity popup = guest("Alice");
        AlertDialog first = shown(); // the newest first
        assertTrue(AppHost.visibleTexts(first.getWindow().getDecorView()).contains("New feature"));
        assertEquals("Later", button(first, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Don't show again", button(first, DialogInterface.BUTTON_NEGATIVE));
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        AlertDialog second = shown();
        assertTrue(AppHost.visibleTexts(second.getWindow().getDecorView()).contains("Maintenance tonight"));
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // later
        host.settle();
        assertTrue(popup.isFinishing());

        NotificationController.pollNotices(); // the loop's next round
        host.settle();
        assertTrue(host.current() instanceof NoticeNotificationActivity);
        assertEquals(1, NoticeManager.getCachedNotifications().size());
        assertEquals("Maintenance tonight", NoticeManager.getCachedNotifications().get(0).getTitle());
    }

    @Test
    public void forceUpdateCannotBeDismissedAndOpensTheStore() throws Exception {
        notice("forceupdate", "Update required");
        Activity popup = guest("Alice");
        AlertDialog dialog = shown();
        assertNull(button(dialog, DialogInterface.BUTTON_NEGATIVE));
        host.back();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(STORE, host.outside().getDataString());
        assertEquals(1, NoticeManager.getCachedNotifications().size()); // it comes back on the next start
        assertFalse(popup.isFinishing());

        Intent first = host.outside();
        host.home(); // back to the app: the notice shows again and opens the store again
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertNotSame(first, host.outside());
        assertEquals(STORE, host.outside().getDataString());
    }

    @Test
    public void capitalMaintenanceTypeOnATurkishDevice() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            notice("MAINTENANCE", "Down for maintenance");
            guest("Alice");
            assertEquals("End", button(shown(), DialogInterface.BUTTON_NEGATIVE));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void maintenanceAndPageNotices() throws Exception {
        notice("maintenance", "Down for maintenance");
        notice("page", "Event").put("contentUrl", "https://notice2.service.example/popcorn/event/1");
        Activity popup = guest("Alice");
        AlertDialog dialog = shown();
        assertEquals("End", button(dialog, DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, NoticeManager.getCachedNotifications().size()); // it stays: the app only goes to the back

        NoticeManager.getCachedNotifications().remove(0);
        Activity page = host.start(new android.content.Intent(popup, NoticeNotificationActivity.class));
        assertEquals("https://notice2.service.example/popcorn/event/1", page(page));
        host.back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void syncSendsWhatChangedAfterTheClientsRevision() throws Exception {
        JSONObject old = notice("system", "Old");
        guest("Alice");
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        long seen = NoticeManager.getLastRevision();
        assertEquals(old.getLong("revision"), seen);

        NoticeServer.close(old);
        notice("system", "Fresh");
        NotificationController.pollNotices();
        host.settle();
        assertEquals(1, NoticeManager.getCachedNotifications().size());
        assertEquals("Fresh", NoticeManager.getCachedNotifications().get(0).getTitle());
        assertEquals(seen + 2, NoticeManager.getLastRevision());
    }

    @Test
    public void noticesForOtherVersionsAreNotShown() throws Exception {
        notice("system", "Only for 2.0").put("targets",
                new JSONArray().put(new JSONObject().put("type", "appVer").put("condition", "ge").put("value", "2.0.0")));
        notice("system", "Up to 1.5").put("targets",
                new JSONArray().put(new JSONObject().put("type", "appVer").put("condition", "le").put("value", "1.5.0")));
        guest("Alice");
        assertEquals(1, NoticeManager.getCachedNotifications().size());
        assertEquals("Up to 1.5", NoticeManager.getCachedNotifications().get(0).getTitle());
    }

    @Test
    public void syncWithoutPublishedVersionKeepsNoAppInfo() throws Exception {
        notice("system", "Hello");
        guest("Alice");
        assertTrue(host.current() instanceof NoticeNotificationActivity);
        assertNull(PreferenceStore.getAppInfo(false));

        SyncResponse parsed = (SyncResponse) new JsonCodec(new SyncResponseConverter()).fromJson("{\"result\":{"
                + "\"notifications\":{\"error\":{\"errorCode\":\"500\",\"errorMessage\":\"down\",\"timestamp\":1}},"
                + "\"noticeNewCount\":{\"result\":{\"newCount\":2}},"
                + "\"app\":{\"error\":{\"errorCode\":\"404\",\"timestamp\":1}}}}");
        assertNull(parsed.notifications);
        assertEquals("down", parsed.notificationError.getErrorMessage());
        assertEquals(2, parsed.newCount.getNewCount());
        assertNull(parsed.appInfo);
        assertEquals("404", parsed.appInfoError.getErrorCode());
    }
}
