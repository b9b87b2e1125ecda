package com.linecorp.conference;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.DevicePushService;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.line.android.common.access.remote.RemoteServiceManager;
import jp.quatenex.line.android.common.passlock.RegistPassActivity;

import stub.messenger.MessengerAccess;
import stub.server.ConferenceServer;
import stub.server.NoticeServer;
import stub.server.ServerState;
import unnamed.Session;
import unnamed.ServiceLocatorHolder;

/**
 * The README's start command: launches the app from its manifest under Robolectric, prints the
 * visible texts of the screen it reaches and saves a PNG of it (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ConferenceServer.start();
        AppHost host = new AppHost();
        host.runsServices = true;
        Map<String, OtherUser> others = new HashMap<>();
        Activity screen = host.launch();
        print(screen);
        // -Dsteps="swipe 3; click login_guest_button; type edit_name Alice; click header_save": what a
        // person does, by view id names (in the popup or dialog over the screen first); the screen
        // is printed after each step. "back" presses Back; a finished screen shows the one under it.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] word = step.trim().split("\\s+", 3);
            if (word[0].isEmpty()) {
                continue;
            }
            View view = word.length < 2 ? null : find(screen, word[1]);
            if (word[0].equals("back")) {
                host.back();
            } else if (word[0].equals("swipe")) {
                AppHost.find(screen, ViewPager.class).setCurrentItem(Integer.parseInt(word[1]), false);
            } else if (word[0].equals("click")) {
                view.performClick();
            } else if (word[0].equals("messenger")) {
                // The device has the messenger app, signed in to the messenger account NAME.
                ServerState state = ConferenceServer.state();
                synchronized (state) {
                    AppHost.installMessenger(state.addUser(false, word[1]).mid);
                }
            } else if (word[0].equals("notice")) {
                // The notice server's operator: "notice version 1.2.0", "notice board notice",
                // "notice popup TYPE TITLE" (page, update, system, forceupdate, maintenance).
                String[] arg = word[2].split("\\s+", 2);
                if (word[1].equals("version")) {
                    NoticeServer.publishVersion(arg[0], 2, screen.getPackageName());
                } else if (word[1].equals("board")) {
                    NoticeServer.postDocument(arg[0]);
                } else {
                    NoticeServer.openNotice(arg[0], arg.length > 1 ? arg[1] : arg[0], "").put("immediately", true)
                            .put("marketAppLink", "market://details?id=" + screen.getPackageName())
                            .put("linkUrl", "https://play.google.com/store/apps/details?id=" + screen.getPackageName());
                }
            } else if (word[0].equals("passcode")) {
                // The messenger opens its passcode screen (common/passlock): 10 register, 13 change, 18 verify.
                messengerAccess(screen);
                host.returnResults = true;
                host.start(new Intent(screen, RegistPassActivity.class).putExtra("mode", Integer.parseInt(word[1])));
            } else if (word[0].equals("home")) {
                // The app goes to the background and comes back (a passcode set, library screens lock).
                host.home();
            } else if (word[0].equals("remote")) {
                // A caller binds the app's remote access service through RemoteServiceManager.
                messengerAccess(screen);
                RemoteServiceManager remote = RemoteServiceManager.getInstance();
                host.settle();
                System.out.println("  remote access service available: " + remote.isServiceAvailable());
            } else if (word[0].equals("photos")) {
                // The device holds N pictures (gallery library: media store stand-in stub/media).
                GalleryRun.putPhotos(Integer.parseInt(word[1]));
            } else if (word[0].equals("gallery")) {
                // A caller opens the gallery: "gallery single", "gallery multi LIMIT", "gallery sizelimit BYTES".
                host.returnResults = true;
                long number = word.length > 2 ? Long.parseLong(word[2]) : 0;
                host.start(GalleryRun.launch(word[1].equals("multi"), word[1].equals("multi") ? (int) number : 0,
                        word[1].equals("sizelimit") ? number : 0));
            } else if (word[0].equals("crop")) {
                // A caller opens the gallery's crop on picture N of the media store.
                host.returnResults = true;
                host.start(GalleryRun.crop(Integer.parseInt(word[1]), new File(screen.getCacheDir(), "crop.jpg")));
            } else if (word[0].equals("chat")) {
                // The messenger's chat received N pictures and opens its album (stand-in stub/messenger).
                messengerAccess(screen);
                ChatAlbumRun.putChatImages(screen, Integer.parseInt(word[1]));
                host.returnResults = true;
                ChatAlbumRun.open(screen);
            } else if (word[0].equals("choose")) {
                // choose N: item N (1 = first) of the list in the dialog shown
                ChatAlbumRun.choose(ShadowDialog.getLatestDialog(), Integer.parseInt(word[1]));
            } else if (word[0].equals("row")) {
                GalleryRun.tapRow(AppHost.find(screen, android.widget.AdapterView.class), Integer.parseInt(word[1]));
            } else if (word[0].equals("tap")) {
                // tap ID N: the N-th shown view with that id (e.g. a grid cell)
                AppHost.nth(screen, screen.getResources().getIdentifier(word[1], "id", screen.getPackageName()),
                        Integer.parseInt(word[2])).performClick();
            } else if (word[0].equals("type")) {
                ((TextView) view).setText(word.length > 2 ? word[2] : "");
            } else if (word[0].equals("crash") || word[0].equals("nelo") || word[0].equals("network") || word[0].equals("restart")) {
                screen = CrashSteps.run(host, screen, word);
            } else if (word[0].equals("invite") || word[0].equals("call")) {
                // Another user NAME invites us into a new room ROOM / asks us to join the call there.
                OtherUser other = others.computeIfAbsent(word[1], OtherUser::named);
                if (word[0].equals("invite")) {
                    other.invite(word.length > 2 ? word[2] : null, Session.getInstance().getMid());
                } else {
                    other.requestCall(Session.getInstance().getMid());
                }
            } else if (word[0].equals("screen")) { // screen on | off | locked
                shadowOf((PowerManager) screen.getSystemService(Context.POWER_SERVICE)).setIsInteractive(word[1].equals("on"));
                shadowOf((KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(word[1].equals("locked"));
            } else if (word[0].equals("link") || word[0].equals("share")) {
                // link URI: a link of the app opened in another app; share NAME ROOM: NAME's
                // invitation link of the room ROOM (made when NAME has none), opened so.
                String uri = word[0].equals("link") ? word[1]
                        : others.computeIfAbsent(word[1], OtherUser::named).share(word.length > 2 ? word[2] : null);
                System.out.println("  (opens " + uri + ")");
                host.openLink(uri);
            } else if (word[0].equals("notification")) { // taps the push's status-bar notification (id 0)
                Notification push = shadowOf(notifications(screen)).getNotification(0);
                if ((push.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications(screen).cancel(0);
                }
                host.start(shadowOf(push.contentIntent).getSavedIntent());
            } else if (word[0].equals("token")) { // the device replaces the app's push token
                DevicePushService.refreshToken(screen);
            } else {
                throw new IllegalArgumentException("step: " + step);
            }
            if (host.returnResults) {
                screen = GalleryRun.settle(host); // a library screen that closed shows with its result
            } else {
                host.settle();
                screen = host.shown();
            }
            System.out.println("> " + step.trim());
            print(screen);
            CrashSteps.printReceived();
            if (host.outside() != null) {
                System.out.println("  (sent to another app: " + host.outside() + ")");
            }
        }
        File png = new File("target/screen.png");
        AppHost.savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** The view of that id in the popup or the dialog shown over the screen, else in the screen. */
    private static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View over = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        if (over == null && dialog != null && dialog.isShowing()) {
            // an app's dialog button, or an alert's (button1 positive, button2 negative, button3 neutral)
            over = dialog.getWindow().getDecorView().findViewById(id != 0 ? id : screen.getResources().getIdentifier(name, "id", "android"));
        }
        return over != null ? over : screen.findViewById(id);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The messenger hands its access to its libraries (stand-in stub/messenger), once. */
    private static void messengerAccess(Activity screen) {
        if (ServiceLocatorHolder.getInstance().findBean(AccessInfo.class) == null) {
            new MessengerAccess(screen, "u0", "Me").register();
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName()
                + (screen.isFinishing() ? " (closed, result " + shadowOf(screen).getResultCode() + ")" : ""));
        Intent result = screen.isFinishing() ? shadowOf(screen).getResultIntent() : null;
        if (result != null) {
            System.out.println("  result: data " + result.getData() + ", stream " + result.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
                    + (result.getAction() != null ? ", action " + result.getAction() : ""));
        }
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        java.util.List<String> on = new java.util.ArrayList<>();
        selected(screen.getWindow().getDecorView(), on);
        if (!on.isEmpty()) {
            System.out.println("  Shown: " + on); // checks drawn as selected, new marks, web pages
        }
        for (Notification n : shadowOf(notifications(screen)).getAllNotifications()) {
            System.out.println("  Notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_noti_body) != null) {
            System.out.println("  Toast: " + ((TextView) toast.getView().findViewById(R.id.toast_noti_title)).getText()
                    + ": " + ((TextView) toast.getView().findViewById(R.id.toast_noti_body)).getText());
        } else if (toast != null) {
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("  Popup: " + AppHost.visibleTexts(popup.getContentView()));
        }
    }

    private static void selected(View view, java.util.List<String> on) {
        if (!view.isShown()) {
            return;
        }
        if (view.isSelected() && view.isClickable() && view.getId() > 0) {
            on.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[2] != null) {
            on.add("new mark on " + ((TextView) view).getText()); // a row's "new" badge
        }
        if (view instanceof android.webkit.WebView) {
            on.add("page " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                selected(((android.view.ViewGroup) view).getChildAt(i), on);
            }
        }
    }
}
