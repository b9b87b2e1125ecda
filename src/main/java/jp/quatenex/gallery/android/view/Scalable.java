package jp.quatenex.gallery.android.view;

/**
 * Marker interface.
 */
public interface Scalable {

}
