package jp.quatenex.gallery.android.activity;

/**
 * State of the folder list screen's load: started, or cancelled by a pause and to be run again.
 */
public final class ListState {
    public static final int INITIAL = 0;
    public static final int INTERRUPTED = 1;

    private ListState() {
    }
}
