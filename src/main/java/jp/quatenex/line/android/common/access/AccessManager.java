package jp.quatenex.line.android.common.access;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AccessException;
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
                    instance = (AccessInfo) ServiceLocatorHolder.getInstance().findBean(AccessInfo.class);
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
}
