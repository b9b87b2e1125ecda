package jp.quatenex.gallery.android.activity;

/**
 * Stages of the folder list load, and how far a bucket entry got: names (also the cached pass
 * that starts a load), then covers, then counts (the full pass; the entry is then loaded).
 */
public final class LoadState {
    public static final int NOT_LOADED = 0;
    public static final int NAME_LOADED = 1;
    public static final int COVER_LOADED = 2;
    public static final int COUNT_LOADED = 3;

    public static final int DEFAULT = NAME_LOADED;
    public static final int CACHED = NAME_LOADED;
    public static final int INITIAL = COVER_LOADED;
    public static final int FULL = COUNT_LOADED;
    public static final int LOADED = COUNT_LOADED;

    private LoadState() {
    }
}
