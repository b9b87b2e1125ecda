package com.linecorp.conference;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import stub.server.ConferenceServer;
import stub.server.ServerState;
import unnamed.ServiceLocator;
import unnamed.Session;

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
        // person does, by view id names; the screen is printed after each step.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] word = step.trim().split("\\s+", 3);
            if (word[0].isEmpty()) {
                continue;
            }
            View view = word.length < 2 ? null
                    : screen.findViewById(screen.getResources().getIdentifier(word[1], "id", screen.getPackageName()));
            if (word[0].equals("swipe")) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(Integer.parseInt(word[1]), false);
            } else if (word[0].equals("click")) {
                view.performClick();
            } else if (word[0].equals("messenger")) {
                // The device has the messenger app, signed in to the messenger account NAME.
                PackageInfo messenger = new PackageInfo();
                messenger.packageName = "jp.quatenex.line.android";
                shadowOf(screen.getPackageManager()).installPackage(messenger);
                ServerState state = ConferenceServer.state();
                synchronized (state) {
                    ServiceLocator.getInstance().getAccountManager().setDeviceAccount(state.addUser(false, word[1]).mid);
                }
            } else if (word[0].equals("type")) {
                ((TextView) view).setText(word.length > 2 ? word[2] : "");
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
                host.start(AppHost.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)));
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
            host.settle();
            screen = host.shown();
            System.out.println("> " + step.trim());
            print(screen);
            if (host.outside() != null) {
                System.out.println("  (sent to another app: " + host.outside() + ")");
            }
        }
        File png = new File("target/screen.png");
        AppHost.savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        for (Notification n : shadowOf(notifications(screen)).getAllNotifications()) {
            System.out.println("  Notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_noti_body) != null) {
            System.out.println("  Toast: " + ((TextView) toast.getView().findViewById(R.id.toast_noti_title)).getText()
                    + ": " + ((TextView) toast.getView().findViewById(R.id.toast_noti_body)).getText());
        }
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }
}
