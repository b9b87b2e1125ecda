/*
 * Wraps a SharedPreferences so that reads see a value right after put, even where writes are
 * committed on a background executor. From API 9, put uses apply and no memory map exists. Below
 * API 9, put records the value in memoryCache, commits on the shared executor, then drops the
 * entry, and the getters consult that map before the stored preferences. All access to the memory
 * map goes through synchronized methods.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CachedPreferences {

    // returned by the memory lookup for keys known to be removed
    private static final Object absentMarker = new Object();

    private final SharedPreferences preferences;
    // before API 9 writes are committed in the background, so pending values are kept here
    private Map memoryCache;
    private Set removedKeys;

    public CachedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;

        // On API 9 and up both collections stay null; every helper checks the same SDK level
        // before touching them.
        if (Build.VERSION.SDK_INT < 9) {
            this.memoryCache = new HashMap();
            this.removedKeys = new HashSet();
        }
    }

    public final void put(String key, Object obj) {
        final SharedPreferences.Editor editor = preferences.edit();
        // A null value is stored through putString.
        if (obj == null) {
            editor.putString(key, null);
        } else if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        }
        // Recorded before the write is scheduled, so a read on any thread sees the value while the
        // commit is pending.
        putInMemory(key, obj);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            ExecutorFactory.getSharedExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    editor.commit();
                    // Dropped only after commit, so reads fall back to the stored value once it is
                    // on disk; a newer pending value for the same key is kept.
                    removeFromMemory(key, obj);
                }
            });
        }
    }

    public final String getString(String key, String defaultValue) {
        Object obj = lookupInMemory(key);
        // A removed key yields null, a pending memory value wins, and otherwise the stored value
        // or defaultValue is returned.
        return obj == absentMarker ? null : (obj != null ? (String) obj : preferences.getString(key, defaultValue));
    }

    public final boolean getBoolean(String key) {
        Object obj = lookupInMemory(key);
        return obj == absentMarker ? false : (obj != null ? ((Boolean) obj).booleanValue() : preferences.getBoolean(key, false));
    }

    private synchronized void putInMemory(String key, Object value) {
        if (Build.VERSION.SDK_INT < 9) {
            memoryCache.put(key, value);
        }
    }

    private synchronized Object lookupInMemory(String key) {
        // Null means nothing is pending, which callers treat as a signal to read the stored
        // preferences.
        return Build.VERSION.SDK_INT < 9 ? (removedKeys.contains(key) ? absentMarker : memoryCache.get(key)) : null;
    }

    final synchronized void removeFromMemory(String key, Object value) {
        // Compared by identity: after put(k, a) and then put(k, b) before a's commit finishes, a's
        // task finds b in memory and leaves it.
        if (Build.VERSION.SDK_INT < 9 && memoryCache.get(key) == value) {
            memoryCache.remove(key);
        }
    }
}
