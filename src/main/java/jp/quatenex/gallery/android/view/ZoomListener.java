/*
 * Callback with one no-argument method for reporting zoom changes.
 */
package jp.quatenex.gallery.android.view;

public interface ZoomListener {

    void onZoomChanged();

}
