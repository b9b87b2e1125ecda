/*
 * Content kinds for a share model; the model parcels their ordinals, so order matters.
 */
package jp.quatenex.line.android.common.access.keep;

public enum KeepContentType {
    TEXT,
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
    CHAT_HISTORY,
    UNDEFINED
}
