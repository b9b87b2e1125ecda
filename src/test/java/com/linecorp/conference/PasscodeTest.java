package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import jp.quatenex.gallery.android.activity.ChatPhotoInfoActivity;
import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.passlock.InputPassActivity;
import jp.quatenex.line.android.common.passlock.PasscodeManager;
import jp.quatenex.line.android.common.passlock.RegistPassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.messenger.MessengerAccess;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    @Before
    public void newProcess() {
        new AppHost();
        new MessengerAccess(RuntimeEnvironment.getApplication(), "u1", "Alice").register();
    }

    @Test
    public void registerChangeAndVerifySteps() {
        Activity regist = Robolectric.buildActivity(RegistPassActivity.class, new Intent().putExtra("mode", 10)).setup().get();
        assertEquals("Set passcode", prompt(regist));
        type(regist, "1234");
        assertEquals("Confirm passcode", prompt(regist));
        type(regist, "5678");
        assertEquals("Try again", prompt(regist)); // mismatch: a first code again
        type(regist, "4321");
        type(regist, "4321");
        assertTrue(regist.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals("4321", shadowOf(regist).getResultIntent().getStringExtra("CODE"));
        assertTrue(PasscodeManager.getInstance().isEnabled());

        Activity change = Robolectric.buildActivity(RegistPassActivity.class, new Intent().putExtra("mode", 13)).setup().get();
        type(change, "1111");
        assertEquals("Try again", prompt(change)); // wrong old code
        type(change, "4321");
        assertEquals("New passcode", prompt(change));
        type(change, "2222");
        assertEquals("Confirm new passcode", prompt(change));
        type(change, "3333");
        assertEquals("Try again", prompt(change));
        type(change, "2222");
        type(change, "2222");
        assertEquals("2222", shadowOf(change).getResultIntent().getStringExtra("CODE"));

        Activity verify = Robolectric.buildActivity(RegistPassActivity.class, new Intent().putExtra("mode", 18)).setup().get();
        type(verify, "4321");
        assertFalse(verify.isFinishing());
        type(verify, "2222");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void locksOnReturnFromBackgroundOnly() throws Exception {
        AccessManager.saveCode("1234");
        PasscodeManager lock = PasscodeManager.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        lock.register(first.get());

        // From one library screen to the next: no lock.
        lock.register(second.get());
        lock.unregister(first.get());
        assertFalse(lock.isLocked());

        // Home, then back: the screen is locked behind the passcode screen.
        lock.unregister(second.get());
        lock.register(second.get());
        assertTrue(lock.isLocked());
        Intent started = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(InputPassActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<InputPassActivity> input = Robolectric.buildActivity(InputPassActivity.class, started).setup();
        type(input.get(), "9999");
        assertEquals("The passcode does not match. Enter it again.", text(input.get(), ViewIds.passcode_desc));
        assertFalse(input.get().isFinishing());
        type(input.get(), "1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isLocked());
        assertTrue(input.get().isFinishing());

        // Sent to another app on purpose (share): the return is not locked, once.
        lock.skipNextLock();
        lock.unregister(second.get());
        lock.register(second.get());
        assertFalse(lock.isLocked());
        assertNull(shadowOf(second.get()).getNextStartedActivity());

        // Left with Back to the caller's screen: nothing locks.
        lock.notifyBackPressed(second.get());
        lock.unregister(second.get());
        lock.register(first.get());
        assertFalse(lock.isLocked());

        // Without a passcode nothing locks.
        AccessManager.saveCode("");
        lock.unregister(first.get());
        lock.register(first.get());
        assertFalse(lock.isLocked());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    @Test
    public void galleryScreenIsLockedWhenTheAppReturnsFromTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessManager.saveCode("1234");
        ChatImageItem item = new ChatImageItem();
        ActivityController<ChatPhotoInfoActivity> info = Robolectric.buildActivity(ChatPhotoInfoActivity.class,
                new Intent(app, ChatPhotoInfoActivity.class).putExtra(ChatImageItem.class.toString(), (android.os.Parcelable) item)).setup();
        assertNull(shadowOf(info.get()).getNextStartedActivity());

        info.pause().stop(); // home
        info.restart().start().resume();
        assertEquals(InputPassActivity.class.getName(), shadowOf(info.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(screen.getResources().getIdentifier("passcode_btn" + c, "id", screen.getPackageName())).performClick();
        }
    }

    private static String prompt(Activity screen) {
        return text(screen, ViewIds.passcode_prompt);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
