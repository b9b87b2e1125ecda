package com.linecorp.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;

import jp.quatenex.line.android.common.access.keep.KeepAccessCheckTask;
import jp.quatenex.line.android.common.access.keep.KeepContentShareModel;
import jp.quatenex.line.android.common.access.keep.KeepContentShareModelBuilder;
import jp.quatenex.line.android.common.access.keep.KeepContentType;
import jp.quatenex.line.android.common.access.keep.MessengerKeep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeepTest {

    @Test
    public void keepCheckBranchesOnTheMessenger() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MessengerKeep.install(screen);
        ArrayList<KeepContentShareModel> items = new ArrayList<>();
        items.add(new KeepContentShareModelBuilder().setContentType(KeepContentType.IMAGE).setLocalUri(Uri.parse("file:///a.jpg")).setMid("u2").build());

        // Without the messenger: the error dialog, whose button opens the messenger's store page.
        new KeepAccessCheckTask(screen, items).run();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keep needs the messenger app.", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=jp.quatenex.line.android", shadowOf(screen).getNextStartedActivity().getDataString());

        // With the messenger: the Keep dialog, whose button hands the items to it.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = MessengerKeep.MESSENGER_PACKAGE;
        shadowOf(screen.getPackageManager()).installPackage(messenger);
        new KeepAccessCheckTask(screen, items).run();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save to Keep", keep.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        keep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessengerKeep.MESSENGER_PACKAGE, sent.getPackage());
        ArrayList<KeepContentShareModel> got = sent.getParcelableArrayListExtra(MessengerKeep.EXTRA_ITEMS);
        assertEquals(1, got.size());
        assertTrue(got.get(0).toString().contains("mid         : u2"));
    }
}
