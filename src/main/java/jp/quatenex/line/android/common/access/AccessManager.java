package jp.quatenex.line.android.common.access;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AccessException;
import unnamed.StorageFullException;
import unnamed.ServiceLocatorHolder;

public class AccessManager {
    private static volatile AccessInfo instance;
    /** The passcode, kept in the host's files directory. */
    private static String code;

    private AccessManager() {
    }

    /**
     * Double-checked lazy lookup; volatile makes the published instance visible to other threads.
     */
    public static AccessInfo getAccessInfo() {
        if (instance == null) {
            synchronized (AccessManager.class) {
                if (instance == null) {
                    // Runs at most once per successful lookup; a null result is retried on the
                    // next call.
                    instance = ServiceLocatorHolder.getInstance().findBean(AccessInfo.class);
                }
            }
        }
        return instance;
    }

    public static boolean isAccessEnabled() {
        return getAccessInfo().isAccessEnabled();
    }

    public static boolean isSecured() {
        return getAccessInfo().isSecured();
    }

    public static String getAccessToken() {
        return getAccessInfo().getAccessToken();
    }

    public static File getCacheDir() {
        return getAccessInfo().getCacheDir();
    }

    public static File getFilesDir() {
        return getAccessInfo().getFilesDir();
    }

    /**
     * Forces the lookup early so later calls skip the locator.
     */
    public static void preload() {
        getAccessInfo();
    }

    public static Exception getLastException() {
        return getAccessInfo().getLastException();
    }

    /**
     * Same effect as preload: only resolves and caches the instance.
     */
    public static void warmUp() {
        getAccessInfo();
    }

    public static boolean isReady() {
        return getAccessInfo().isReady();
    }

    public static String getAccountName() {
        return getAccessInfo().getAccountName();
    }

    public static boolean isLoggedIn() {
        return getAccessInfo().isLoggedIn();
    }

    public static AccessInfo getInstance() {
        return getAccessInfo();
    }

    /** Throws when the host has handed in no access (nothing registered in the service locator). */
    public static void checkAccess() throws AccessException {
        if (getAccessInfo() == null) {
            throw new AccessException("no access info");
        }
    }

    public static boolean isBlocked() {
        return !isAccessEnabled();
    }

    /** Loads the passcode kept in the host's files directory, once. */
    public static synchronized void init() {
        if (code == null) {
            File file = new File(getFilesDir(), "passcode");
            try {
                code = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            } catch (IOException e) {
                code = "";
            }
        }
    }

    public static synchronized String getCode() {
        init();
        return code;
    }

    public static synchronized void saveCode(String newCode) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "passcode"))) {
            out.write(newCode.getBytes(StandardCharsets.UTF_8));
        }
        code = newCode;
    }

    /**
     * Copies a chat image into the device's picture folder (Pictures/LINE), where the gallery
     * finds it. Returns null when it is saved, else the error (StorageFullException when the
     * storage has no room for it).
     */
    public static Exception saveImageToGallery(File image) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LINE");
        try {
            dir.mkdirs();
            if (dir.getUsableSpace() < image.length()) {
                return new StorageFullException();
            }
            String name = String.format("LINE_%1$tY%1$tm%1$td_%1$tH%1$tM%1$tS_%2$s.jpg", System.currentTimeMillis(), image.getName());
            Files.copy(image.toPath(), new File(dir, name).toPath());
            return null;
        } catch (IOException e) {
            return e;
        }
    }

    /** A copy of a chat image that an editor or another app may read; null when it can't be made. */
    public static File createEditSourceFile(File source) {
        File copy = new File(getEditDir(), "source_" + source.getName() + ".jpg");
        try {
            Files.copy(source.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    /** Where an editor writes the edited image. */
    public static File createEditOutputFile() {
        return new File(getEditDir(), "edit_" + System.currentTimeMillis() + ".jpg");
    }

    private static File getEditDir() {
        File dir = new File(getAccessInfo().getTempDir(), "edit");
        dir.mkdirs();
        return dir;
    }

    /** Hands an image to the messenger's share screen (another chat, the timeline). */
    public static void prepareShare(Activity activity, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("jp.quatenex.line.android")
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AccessManager", "messenger not installed, nothing to share with");
        }
    }

    /** Tells of a chat image that the server no longer holds. */
    public static void reportExpiredImage(String serverMsgId) {
        Log.w("AccessManager", "expired image of message " + serverMsgId);
    }

    /** The server refused the access: it is dropped and looked up again on the next call. */
    public static void handleUnauthorized() {
        instance = null;
    }
}
