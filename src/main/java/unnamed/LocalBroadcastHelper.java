/*
 * Routes broadcast registration and sending either to the in-process LocalBroadcastManager or to
 * the system. The choice depends on whether the action name starts with the prefix checked in
 * isLocalAction. Registration requires every action in a filter to fall on the same side, so each
 * receiver is registered in exactly one place.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Iterator;

public final class LocalBroadcastHelper {
    /**
     * Throws IllegalArgumentException when the filter has no actions or mixes local and global
     * ones. For example, a filter holding one prefixed action and
     * "android.intent.action.SCREEN_ON" fails. A null action in the filter throws from
     * isLocalAction.
     */
    public static final void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        Iterator actionsIterator = intentFilter.actionsIterator();
        if (actionsIterator.hasNext()) {
            boolean isLocalAction = isLocalAction((String) actionsIterator.next());
            while (actionsIterator.hasNext()) {
                if (isLocalAction != isLocalAction((String) actionsIterator.next())) {
                    throw new IllegalArgumentException("Can only be registered either one of LocalAction and GlobalAction.");
                }
            }
            if (isLocalAction) {
                LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
                return;
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter);
                return;
            }
        }
        throw new IllegalArgumentException("Action is empty.");
    }

    public static final void sendBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action always goes to the system broadcast, because passing null to
        // isLocalAction would throw.
        if (action == null || !isLocalAction(action)) {
            context.sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private static final boolean isLocalAction(String name) {
        if (name != null) {
            return name.startsWith("jp.quatenex.line.android.");
        }
        throw new IllegalArgumentException("actionName is null");
    }
}
