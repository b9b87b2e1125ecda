package jp.quatenex.gallery.android.activity;

/**
 * The folder list screen's load state once every stage has run (see ListState).
 */
public final class GalleryState {
    public static final int LOADED = 2;

    private GalleryState() {
    }
}
