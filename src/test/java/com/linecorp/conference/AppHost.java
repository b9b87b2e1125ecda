package com.linecorp.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService;
import jp.quatenex.line.android.common.access.remote.LineRemoteAccessService;
import jp.quatenex.line.android.common.access.remote.RemoteServiceManager;
import jp.quatenex.line.android.common.passlock.PasscodeManager;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.PushClient;
import unnamed.ServiceLocator;

/**
 * Drives the app under Robolectric as a device would: starts the manifest's launcher activity,
 * lets the main looper run, and follows each activity that the current one starts.
 */
public final class AppHost {

    private Activity current;

    private Intent outside;

    /** The activities opened so far, the current one last (for the back key). */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Activity> opened = new ArrayList<>();
    /** When set, a screen that finishes hands its result to the screen that started it, which shows again. */
    public boolean returnResults;

    private final java.util.ArrayDeque<Activity> callers = new java.util.ArrayDeque<>();

    private final java.util.ArrayDeque<Intent> calls = new java.util.ArrayDeque<>();

    public AppHost() {
        // Each test is a new process: what an earlier test's app left running (requests, the push
        // connection and the callbacks they queued) ends with it.
        for (int i = 0; i < 10; i++) {
            try {
                awaitBackground();
                break;
            } catch (RuntimeException leftover) {
                // a callback of the earlier app failed here
            }
        }
        PushClient.getInstance().release();
        // The libraries' singletons (access, passcode lock, remote access) start empty, as in a new process;
        // so does the push client, whose new client id keeps the broker's drop of the earlier app's
        // connection (same id, same client handle) from reaching the new client as its own loss.
        for (Class<?> type : new Class<?>[] {AccessManager.class, PasscodeManager.class, RemoteServiceManager.class, PushClient.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        bindMqttService(RuntimeEnvironment.getApplication());
        bindRemoteAccessService(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER and follows it until it settles. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The device is on wifi: the app's transport then takes its http connection to the gateway.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Its data partition has free room (1 GB): the app keeps its rooms in its database.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        return start(main);
    }

    /** As the system would, lets bindService reach the push client's MQTT service (Robolectric binds nothing by itself). */
    private static void bindMqttService(Application app) {
        Intent bind = new Intent().setClassName(app, MqttService.class.getName());
        IBinder binder = Robolectric.buildService(MqttService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
    }

    /** The messenger app is installed and signed in to the given user's account on the device. */
    public static void installMessenger(String mid) {
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "jp.quatenex.line.android";
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = messenger.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        ServiceLocator.getInstance().getAccountManager().setDeviceAccount(mid);
    }

    /** Opens a link of the app as another app would: with the activity that the manifest gives for its scheme. */
    public Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0);
        return start(found.isEmpty() ? intent : intent.setClassName(app, found.get(0).activityInfo.name));
    }

    /** As the system would, lets RemoteServiceManager's bindService reach the app's remote access service. */
    private static void bindRemoteAccessService(Application app) {
        Intent bind = new Intent(ILineRemoteAccessService.class.getName()).setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(LineRemoteAccessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LineRemoteAccessService.class), binder);
    }

    /** Starts the given intent's activity, then follows started activities until none is left. */
    public Activity start(Intent intent) {
        current = open(intent);
        opened.add(current);
        return settle();
    }

    /** Runs the main looper for a while and opens each activity started meanwhile. */
    public Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            boolean served = runsServices && runServices(app);
            while (returnResults && current != null && current.isFinishing() && !callers.isEmpty()) {
                Activity caller = callers.pop();
                shadowOf(caller).receiveResult(calls.pop(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                current = caller;
                awaitBackground();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                awaitBackground();
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null && !returnResults && current.isFinishing() && back(current)) {
                continue;
            }
            if (next == null && served) {
                continue; // a service's work may still open a screen
            }
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                outside = next; // for another app (a store page, a browser): the app stays where it is
                continue;
            }
            if (returnResults && current != null) {
                callers.push(current);
                calls.push(next);
            }
            current = open(next);
            opened.add(current);
        }
        return current;
    }

    /** The finished activity leaves; the nearest unfinished one below it comes back (false: none). */
    private boolean back(Activity finished) {
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() != finished && !c.get().isFinishing()) {
                below = c;
            }
        }
        if (below == null) {
            return false;
        }
        while (stack.getLast() != below) {
            stack.removeLast().pause().stop().destroy();
        }
        current = below.pause().stop().restart().resume().get();
        return true;
    }

    /**
     * Whether settle runs the services the app starts (the push token registration, the push
     * listeners). Off unless a test turns it on: a request the app's transport has in flight when a
     * test ends is never answered, and the next test's requests wait behind it.
     */
    public boolean runsServices;

    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private int startId;

    /**
     * As the system would, runs the app's own services that were started (Robolectric only records
     * startService): one instance of each, created on its first start. True when one ran.
     */
    @SuppressWarnings("unchecked")
    public boolean runServices(Application app) {
        boolean ran = false;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (!name.startsWith(app.getPackageName() + ".")) {
                continue; // the MQTT service is bound above
            }
            ServiceController<?> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.withIntent(next).startCommand(0, ++startId);
            ran = true;
        }
        return ran;
    }

    /** Waits (real time, at most 15 s) while AsyncTasks run on their threads, e.g. requests to the servers. */
    private static void awaitBackground() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        // A task's result, run on the main looper, may start the next task: wait until every task
        // handed to the pool has completed and its result has run.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // A task hands its result to the main looper before the pool counts it completed, and a
            // task handed to a waiting pool thread is counted only once that thread takes it up.
            if ((pool.getCompletedTaskCount() >= pool.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle())
                    || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    /** An exception that the screen does not catch: thrown on the main looper and, as the runtime does, handed to the default handler. */
    public static void crash(Activity screen, RuntimeException exception) {
        screen.getWindow().getDecorView().post(() -> {
            throw exception;
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException uncaught) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), uncaught);
        }
    }

    /** The back key: the current activity handles it (when it finishes, the one below it comes back). */
    public Activity back() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key); // a dialog on top takes the key
            } else {
                current.dispatchKeyEvent(key);
            }
        }
        return settle();
    }

    /** The activity opened last, finished or not. */
    public Activity latest() {
        return opened.get(opened.size() - 1);
    }

    /** The screen a person sees: the latest opened activity that is not finishing. */
    public Activity shown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i);
            }
        }
        return current;
    }

    /** The device's home button, then back to the app: the current screen stops and starts again. */
    public Activity home() {
        ActivityController<? extends Activity> controller = stack.stream().filter(c -> c.get() == current).findFirst().get();
        controller.pause().stop();
        controller.restart().start().resume();
        return settle();
    }

    /** The device turns: the current screen is made again from the state it saved. */
    public Activity turn() {
        current = stack.stream().filter(c -> c.get() == current).findFirst().get().recreate().get();
        opened.add(current);
        return settle();
    }

    public Activity current() {
        return current;
    }

    /** The last intent the app sent to another app, or null. */
    public Intent outside() {
        return outside;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                stack.clear();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.addLast(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view of the type under the activity's window. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        List<View> found = new ArrayList<>();
        shown(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " shown");
    }

    /** The n-th (1 = first) shown view with the id under the activity's window. */
    public static View nth(Activity activity, int id, int n) {
        List<View> found = new ArrayList<>();
        shown(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view.getId() == id && --n == 0) {
                return view;
            }
        }
        throw new IllegalStateException("not shown: " + activity.getResources().getResourceName(id));
    }

    private static void shown(View view, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The texts a person sees: shown TextViews that lie on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
