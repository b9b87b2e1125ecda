package com.linecorp.conference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.line.android.common.access.remote.RemoteServiceManager;
import jp.quatenex.line.android.common.passlock.RegistPassActivity;

import stub.messenger.MessengerAccess;
import stub.server.ConferenceServer;
import stub.server.ServerState;
import unnamed.ServiceLocator;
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
                AppHost.find(screen, ViewPager.class).setCurrentItem(Integer.parseInt(word[1]), false);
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
            } else if (word[0].equals("passcode")) {
                // The messenger opens its passcode screen (common/passlock): 10 register, 13 change, 18 verify.
                messengerAccess(screen);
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
            } else {
                throw new IllegalArgumentException("step: " + step);
            }
            screen = host.returnResults ? GalleryRun.settle(host) : host.settle();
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
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
            System.out.println("  Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            org.robolectric.shadows.ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }
}
