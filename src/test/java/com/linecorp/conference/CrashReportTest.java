package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhncorp.nelo2.android.NeloEvent;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nelo2.android.NeloTransport;
import com.nhncorp.nelo2.android.NetworkPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ConferenceServer;
import stub.server.LogCollector;
import unnamed.SafeRunnable;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File saved = new File(app.getFilesDir(), "nelo2_saved_logs");

    public CrashReportTest() {
        ConferenceServer.start();
    }

    @After
    public void restore() {
        unnamed.AppConfig.getInstance().settings.neloLoggingEnabled = false;
        NeloLog.setSendPolicy(NetworkPolicy.ALL);
    }

    @Test
    public void crashOnScreenIsReportedWithItsStackThenHandedOn() throws Exception {
        // the runtime's own handler, which the app's crash reporting hands each crash on to
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        app.onCreate();
        Activity screen = host.launch();
        String marker = "crash " + System.nanoTime();
        IllegalStateException uncaught = new IllegalStateException(marker);

        AppHost.crash(screen, uncaught);

        LogCollector.Event crash = await(marker);
        assertEquals("ConferenceCall-Android-Real", crash.project);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, crash.version);
        assertEquals("CrashDump", crash.logSource);
        assertEquals("FATAL", crash.fields.get("logLevel"));
        assertTrue(crash.body, crash.body.startsWith("java.lang.IllegalStateException: " + marker + "\n\tat "));
        assertEquals(List.of(uncaught), handedOn);
    }

    @Test
    public void failingTaskIsLoggedOnlyWhileTheSettingIsOn() {
        host.launch();
        String off = "off " + System.nanoTime();
        failTask(off);
        String on = "on " + System.nanoTime();
        unnamed.AppConfig.getInstance().settings.neloLoggingEnabled = true;
        failTask(on);

        LogCollector.Event log = await(on);
        assertEquals("SafeRunnable errorjava.lang.IllegalStateException: " + on, log.body);
        assertEquals("java.lang.IllegalStateException: " + on, log.fields.get("errorCode"));
        assertEquals("FATAL", log.fields.get("logLevel"));
        assertTrue(log.fields.get("Exception").contains("\tat "));
        assertNull(find(off));
    }

    @Test
    public void offlineLogIsSavedAndSentAtNextStart() {
        host.launch();
        unnamed.AppConfig.getInstance().settings.neloLoggingEnabled = true;
        network(null);
        String marker = "offline " + System.nanoTime();
        long before = System.currentTimeMillis();
        failTask(marker);
        waitFor(saved);
        assertNull(find(marker));

        network(ConnectivityManager.TYPE_WIFI);
        app.onCreate();

        LogCollector.Event log = await(marker);
        assertTrue(log.sendTime >= before && log.sendTime < System.currentTimeMillis());
        assertEquals("java.lang.IllegalStateException: " + marker, log.fields.get("errorCode"));
        assertEquals("-", log.fields.get("NetworkType"));
        assertFalse(saved.exists());
    }

    @Test
    public void savedEventsComeBackWholeAndInOrder() throws Exception {
        host.launch();
        NeloTransport transport = new NeloTransport(app, "ConferenceCall-Android-Real", "1.0.0", "log-collector.example", "", "S", false);
        network(null);
        String marker = "saved " + System.nanoTime() + " #";
        for (int i = 0; i < 3; i++) {
            transport.sendNeloEvent(transport.getThriftNeloEvent(marker + i, "ERROR", "code" + i, null, 1000 + i, new IllegalStateException(marker + i)), true);
        }
        assertTrue(saved.length() > 4096);

        network(ConnectivityManager.TYPE_WIFI);
        app.onCreate();

        for (int i = 0; i < 3; i++) {
            LogCollector.Event e = await(marker + i);
            assertEquals(1000 + i, e.sendTime);
            assertEquals("code" + i, e.fields.get("errorCode"));
            assertTrue(e.fields.get("Exception").startsWith("java.lang.IllegalStateException: " + marker + i));
            assertTrue(i == 0 || LogCollector.events().indexOf(e) > LogCollector.events().indexOf(find(marker + (i - 1))));
        }
    }

    @Test
    public void sendPolicyByNetworkType() throws Exception {
        host.launch();
        NeloTransport transport = new NeloTransport(app, "ConferenceCall-Android-Real", "1.0.0", "log-collector.example", "", "S", false);
        network(ConnectivityManager.TYPE_MOBILE);
        transport.sendNeloEvent(event(transport, "mobile all"), true);
        assertNotNull(find("mobile all"));

        NeloLog.setSendPolicy(NetworkPolicy.ONLY_WIFI_WITHOUT_FILE_SAVE);
        transport.sendNeloEvent(event(transport, "mobile dropped"), true);
        assertFalse(saved.exists());
        NeloLog.setSendPolicy(NetworkPolicy.ONLY_WIFI_WITH_FILE_SAVE);
        transport.sendNeloEvent(event(transport, "mobile saved"), true);
        assertTrue(saved.exists());

        network(ConnectivityManager.TYPE_WIFI);
        transport.sendNeloEvent(event(transport, "wifi sent"), true);
        assertNotNull(find("wifi sent"));
        assertNull(find("mobile dropped"));
        assertNull(find("mobile saved"));
    }

    @Test
    public void collectorDeniesAnUnknownProjectAndTheClientRetriesOnce() throws Exception {
        host.launch();
        NeloTransport transport = new NeloTransport(app, "unknown-project", "1.0", "log-collector.example", "", "S", false);
        int denied = LogCollector.denied();

        transport.sendNeloEvent(event(transport, "denied"), true);

        assertEquals(denied + 2, LogCollector.denied());
        assertNull(find("denied"));
    }

    private static NeloEvent event(NeloTransport transport, String body) throws Exception {
        return transport.getThriftNeloEvent(body, "ERROR", "code", null, System.currentTimeMillis(), null);
    }

    private static void failTask(String message) {
        Thread thread = new Thread(new SafeRunnable() {
            @Override
            protected void runTask() {
                throw new IllegalStateException(message);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void network(Integer type) {
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private static LogCollector.Event find(String marker) {
        for (LogCollector.Event e : LogCollector.events()) {
            if (e.body != null && e.body.contains(marker)) {
                return e;
            }
        }
        return null;
    }

    private static LogCollector.Event await(String marker) {
        long end = System.currentTimeMillis() + 10000;
        while (find(marker) == null && System.currentTimeMillis() < end) {
            sleep();
        }
        LogCollector.Event e = find(marker);
        assertNotNull("no event " + marker + " in " + LogCollector.events(), e);
        return e;
    }

    private static void waitFor(File file) {
        long end = System.currentTimeMillis() + 10000;
        while (!file.exists() && System.currentTimeMillis() < end) {
            sleep();
        }
        assertTrue(file + " saved", file.exists());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
