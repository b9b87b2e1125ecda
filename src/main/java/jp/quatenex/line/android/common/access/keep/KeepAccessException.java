/*
 * IOException whose getMessage prefers the public message field and falls back to the superclass
 * message when that field is null or empty.
 */
package jp.quatenex.line.android.common.access.keep;

import android.text.TextUtils;

import java.io.IOException;

public final class KeepAccessException extends IOException {
    public String message;

    @Override
    public final String getMessage() {
        return TextUtils.isEmpty(this.message) ? super.getMessage() : this.message;
    }
}
