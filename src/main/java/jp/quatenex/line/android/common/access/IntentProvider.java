/*
 * A one-method contract for objects that build an Intent on request.
 */
package jp.quatenex.line.android.common.access;

import android.content.Intent;

public interface IntentProvider {
    Intent createIntent();
}
