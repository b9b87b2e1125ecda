/*
 * Callback with one no-argument method for a single action notification.
 */
package jp.quatenex.gallery.android.view;

public interface ActionListener {
    
    void onAction();

}
