package jp.quatenex.line.android.common.access.keep;

import android.content.Intent;

import java.util.List;

/**
 * Supplies the text, follow-up intent and dialog-or-toast choice used by KeepAccessDialogs.
 */
public interface KeepAccessHandler {
    /** Fails when the items can't go to Keep; KeepAccessCheckTask then shows the error dialog. */
    void checkAccess(List items) throws KeepAccessException;

    String getMessage();

    /** The name of Keep in a share menu. */
    String getLabel();

    Intent createIntent();

    boolean shouldShowDialog();
}
