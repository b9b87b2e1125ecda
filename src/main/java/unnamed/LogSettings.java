/*
 * Loads analytics log limits from a shared preferences file once, at construction. Any value that
 * is missing, unreadable or out of range falls back to a fixed default. The settings supply
 * LogWriter and LogWriterTask with per-code sample rates, the maximum file size in bytes, the
 * maximum number of kept files and the last upload time, and also hold an upload interval and
 * batch size.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.SparseIntArray;

import jp.quatenex.line.android.common.AppContextProvider;

public class LogSettings {
    private static final String TAG = LogSettings.class.getSimpleName();
    private SparseIntArray sampleRates;
    private long maxFileSize = -1;
    private int maxFileCount = -1;
    private int uploadInterval = -1;
    private long lastUploadedTime = -1;
    private int batchSize = -1;
    private long lastUpdateTime = -1;

    protected LogSettings() {
        // Any failure while reading is swallowed, and fields not yet read keep -1 or null; the
        // checks below then repair them.
        try {
            SharedPreferences sharedPreferences = AppContextProvider.getContext().getSharedPreferences(PreferenceFile.ANALYTICS_LOG_SETTINGS.preferenceName, 0);
            this.lastUploadedTime = sharedPreferences.getLong("u", -1);
            this.sampleRates = parseSampleRates(sharedPreferences.getString("l", null));
            this.maxFileSize = sharedPreferences.getLong("s", 8192L);
            this.maxFileCount = sharedPreferences.getInt("c", 3);
            this.uploadInterval = sharedPreferences.getInt("i", 86400);
            this.batchSize = sharedPreferences.getInt("f", 20);
            this.lastUpdateTime = sharedPreferences.getLong("lut", -1);
        } catch (Throwable ignored) {
        }
        if (this.sampleRates == null) {
            this.sampleRates = new SparseIntArray();
        }
        // With no configured rates, a default entry under key 0 gives every code a rate of 2
        // through the fallback in getSampleRate.
        if (this.sampleRates.size() == 0) {
            this.sampleRates.put(0, 2);
        }
        // Size and count must be positive, while interval and batch size may be 0, so the latter
        // reset only when negative. lastUploadedTime stays -1 when unset, which makes every log
        // file count as newer than the last upload.
        if (this.maxFileSize <= 0) {
            this.maxFileSize = 8192L;
        }
        if (this.maxFileCount <= 0) {
            this.maxFileCount = 3;
        }
        if (this.uploadInterval < 0) {
            this.uploadInterval = 86400;
        }
        if (this.batchSize < 0) {
            this.batchSize = 20;
        }
    }

    public final boolean hasSampleRates() {
        return this.sampleRates.size() > 0;
    }

    // Falls back to the entry under key 0 when the code has none of its own
    public final int getSampleRate(int code) {
        // Example: with rates {0=2, 5=10}, code 5 gives 10 and code 7 gives 2. If configured rates
        // lack key 0, an unknown code returns -1.
        int rate = this.sampleRates.get(code, -1);
        return rate < 0 ? this.sampleRates.get(0, -1) : rate;
    }

    public final long getMaxFileSize() {
        return this.maxFileSize;
    }

    public final int getMaxFileCount() {
        return this.maxFileCount;
    }

    public final long getLastUploadedTime() {
        return this.lastUploadedTime;
    }

    public final int getBatchSize() {
        return this.batchSize;
    }

    // Parses comma separated "key=value" pairs; malformed pairs are skipped
    private static SparseIntArray parseSampleRates(String str) {
        SparseIntArray sparseIntArray = new SparseIntArray();
        if (str != null) {
            try {
                // Example: "0=2,5=10,x=3" gives {0:2, 5:10}. A pair that is non-numeric or lacks
                // "=" throws and is skipped, and a later duplicate key overwrites an earlier one.
                for (String pair : str.split("[,]")) {
                    try {
                        String[] parts = pair.split("=");
                        sparseIntArray.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return sparseIntArray;
    }
}
