package com.linecorp.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.LogCollector;
import unnamed.SafeRunnable;

/**
 * The start command's steps for crash and log reporting:
 * `crash` (an exception the screen does not catch), `crash task` (one in a background task),
 * `nelo on|off` (the app's log reporting setting, AppConfig settings.neloLoggingEnabled),
 * `network off|wifi|mobile`, `restart` (the app's next start: Application.onCreate, then the launcher screen).
 */
final class CrashSteps {
    private static int printed;
    private static String crashed;

    static Activity run(AppHost host, Activity screen, String[] word) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        int received = LogCollector.events().size();
        if (word[0].equals("crash") && word.length > 1) {
            Thread task = new Thread(new SafeRunnable() {
                @Override
                protected void runTask() {
                    throw new IllegalStateException("task failed on " + Thread.currentThread().getName());
                }
            }, "background-task");
            task.start();
            join(task);
            LogCollector.awaitMore(received, 3000);
        } else if (word[0].equals("crash")) {
            IllegalStateException crash = new IllegalStateException("uncaught on " + screen.getClass().getSimpleName());
            AppHost.crash(screen, crash);
            crashed = "  (the app crashed: " + crash + ")";
            LogCollector.awaitMore(received, 3000);
        } else if (word[0].equals("nelo")) {
            unnamed.AppConfig.getInstance().settings.neloLoggingEnabled = "on".equals(word[1]);
        } else if (word[0].equals("network")) {
            shadowOf(network).setActiveNetworkInfo(word[1].equals("off") ? null
                    : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            word[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                            0, true, NetworkInfo.State.CONNECTED));
        } else {
            app.onCreate();
            NetworkInfo now = network.getActiveNetworkInfo();
            screen = host.launch();
            shadowOf(network).setActiveNetworkInfo(now);
            LogCollector.awaitMore(received, 3000);
        }
        return screen;
    }

    /** Prints a crash of the last step and the events that the log collector received since the last call. */
    static void printReceived() {
        if (crashed != null) {
            System.out.println(crashed);
            crashed = null;
        }
        List<LogCollector.Event> events = LogCollector.events();
        for (; printed < events.size(); printed++) {
            System.out.println("  (log collector received: " + events.get(printed) + ")");
        }
    }

    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
