package jp.quatenex.line.android.common.access.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.linecorp.conference.AppHost;
import com.linecorp.conference.activity.intro.SplashActivity;

import java.util.Arrays;
import java.util.List;

import jp.quatenex.line.android.common.access.AccessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.messenger.MessengerAccess;

@RunWith(RobolectricTestRunner.class)
public class RemoteAccessTest {

    @Test
    public void boundServiceAnswersThroughTheAppsManagers() throws Exception {
        new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        MessengerAccess messenger = new MessengerAccess(app, "u1", "Alice").register();
        messenger.contacts.add(new SimpleContactDto("u2", "Bob"));
        messenger.contacts.add(new SimpleContactDto("u3", "Cat"));
        messenger.settings.put("region", "JP");

        RemoteServiceManager manager = RemoteServiceManager.getInstance();
        assertFalse(manager.isServiceAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isServiceAvailable());

        // Another process reaches the service through the proxy: each call is parceled both ways.
        ILineRemoteAccessService remote = new LineRemoteAccessServiceProxy(manager.remote.asBinder());
        assertEquals("default", remote.getThemeName());
        assertFalse(remote.isPasscodeEnabled());
        AccessManager.saveCode("1234");
        assertTrue(remote.isPasscodeEnabled());
        List contacts = remote.getContacts(Arrays.asList("u3"));
        assertEquals(1, contacts.size());
        assertEquals("Cat", ((SimpleContactDto) contacts.get(0)).displayName);
        assertEquals(Arrays.asList("u2", "u3"), remote.getIdsFor("friends"));
        assertEquals(Arrays.asList(), remote.getIdsFor("blocked"));
        assertEquals("JP", remote.getConfigValue("region"));
        assertEquals(null, remote.getConfigValue("theme"));
        assertEquals(SplashActivity.class.getName(), remote.getLaunchIntent("main", null).getComponent().getClassName());
    }
}
