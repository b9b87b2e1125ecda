/*
 * Contract for taking and giving up audio focus around a call.
 */
package jp.quatenex.amp.android.core.audio;

interface AudioFocusControl {
    
    void requestFocus();
    
    void abandonFocus();
}
