package jp.quatenex.line.android.common.access.keep;

import android.content.Intent;

/**
 * Supplies the text, follow-up intent and dialog-or-toast choice used by KeepAccessDialogs.
 */
public interface KeepAccessHandler {
    String getMessage();

    Intent createIntent();

    boolean shouldShowDialog();
}
