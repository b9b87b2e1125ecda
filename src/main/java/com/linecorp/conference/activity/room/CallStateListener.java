/*
 * Receives call-engine callbacks for one RoomActivity and mirrors them onto its room view, grid
 * adapter and dialogs. Each callback first checks that the activity is active. Where a callback
 * touches the room view, it also checks that the view exists, so events that arrive after teardown
 * are dropped. Participant updates go from the engine's named-code list into the adapter's
 * speaking set, then into a comma-joined caption, and may start a room-info request when a remote
 * speaker is found. Only the duration callback posts to the UI thread; the others touch views on
 * whatever thread calls them.
 */
package com.linecorp.conference.activity.room;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.amp.android.constant.AmpKitNamedCode;
import jp.quatenex.amp.android.core.audio.AudioRoute;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

import com.linecorp.conference.common.ui.ActivityDialog;

import unnamed.ApiRequestManager;
import unnamed.CallEventListener;
import unnamed.ContactSorters;
import unnamed.DownloadSource;

final class CallStateListener implements CallEventListener {

    /**
     * The activity whose state every callback reads; it is set once in the constructor and never
     * replaced.
     */
    final RoomActivity activity;

    CallStateListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProximityChanged(boolean near) {
        if (!activity.isActive() || activity.roomView == null) {
            return;
        }

        // When near, the window goes fullscreen with navigation hidden and any dialog is hidden;
        // when far, resetting the flags to 0 restores the normal UI and the dialog is shown again.
        final View decorView = activity.getWindow().getDecorView();
        final ActivityDialog dialog = activity.getDialog();
        if (near) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            if (dialog != null) {
                activity.getDialog().hide();
            }
        } else {
            decorView.setSystemUiVisibility(0);

            if (dialog != null) {
                activity.getDialog().showNow();
            }
        }
        // Runs in both branches, so the room view always learns the new proximity state after the
        // window flags change.
        activity.roomView.setProximityChanged(near);
    }

    @Override
    public final void onCallDurationChanged(final int duration) {
        if (!activity.isActive()) {
            return;
        }

        // The active check runs on the calling thread, but roomView is checked again inside the
        // runnable because it may have been cleared by the time the UI thread runs it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.roomView != null) {
                    activity.roomView.setCallDurationChanged(duration);
                }
            }
        });
    }

    @Override
    public final void onAudioRouteChanged(AudioRoute route) {
        if (!activity.isActive() || activity.roomView == null) {
            return;
        }

        activity.roomView.setAudioRouteView(route);
    }

    @Override
    public final void onNetworkQualityChanged(int quality) {
        if (!activity.isActive() || activity.roomView == null) {
            return;
        }

        // Only the values 0 and 2 change the indicator: 0 passes true and 2 passes false. Any
        // other value leaves the previous state shown.
        if (quality == 0) {
            activity.roomView.setNetworkQualityChanged(true);
        } else if (quality == 2) {
            activity.roomView.setNetworkQualityChanged(false);
        }
    }

    @Override
    public final void onParticipantsChanged(List participants) {
        if (!activity.isActive()) {
            return;
        }

        // create a list of user ids based on the names
        List<String> names = new ArrayList<String>();
        if (participants != null) {
            // Unchecked cast, so a list holding anything other than named codes throws
            // ClassCastException while iterating; null entries and entries with code 20 or lower
            // are skipped.
            for (AmpKitNamedCode p : (List<AmpKitNamedCode>) participants) {
                // keep only participants above the speaking level threshold
                if (p != null && p.code > 20) {
                    names.add(p.name);
                }
            }
        }

        if (activity.gridAdapter != null) {
            // The adapter gets the filtered list even when it is empty, which clears its speaking
            // indicators.
            activity.gridAdapter.setSpeakingUsers(names);
        }

        if (activity.roomView != null) {
            // Stays empty unless a speaker id matches an adapter item, so the caption is cleared
            // when nobody qualifies.
            String speakingLabel = "";
            boolean updateUsers = false;

            // update caption
            if (activity.gridAdapter != null) {
                final List people = activity.gridAdapter.items;
                if (people != null) {
                    // collect the members that are speaking
                    final List<DownloadSource> speakers = new ArrayList<DownloadSource>(people.size());
                    // A contact is added once per matching id, so an id repeated in the engine
                    // list puts the same name into the caption twice.
                    for (String speakerId : names) {
                        for (Object user : people) {
                            DownloadSource contact = (DownloadSource) user;
                            if (contact == null) {
                                continue;
                            }

                            if (TextUtils.equals(speakerId, contact.getId())) {
                                // Only a remote speaker sets updateUsers, so the local user
                                // speaking alone never leads to a room-info request.
                                if (!contact.isLocalUser()) {
                                    updateUsers = true;
                                }
                                speakers.add(contact);
                            }
                        }
                    }

                    // build the label
                    if (!speakers.isEmpty()) {
                        // The sort runs before joining so the engine's order does not decide the
                        // caption; titles are separated by ", " with no trailing separator, e.g.
                        // two speakers give "A, B".
                        ContactSorters.sortByTitle(speakers);
                        StringBuilder builder = new StringBuilder();
                        boolean first = true;
                        for (DownloadSource contact : speakers) {
                            if (first) {
                                first = false;
                            } else {
                                builder.append(", ");
                            }

                            builder.append(contact.getTitle());
                        }

                        speakingLabel = builder.toString();
                    }
                }
            }

            // Set on every participant update, including with an empty label, so a stale caption
            // never outlives its speakers.
            activity.roomView.setEngageList(speakingLabel);

            // update the room info
            if (updateUsers) {
                ApiRequestManager.getRoomInfo(null, activity.roomId);
            }
        }
    }

    @Override
    public final void onTerminated(AmpTerminationCallT reason) {
        if (!activity.isActive()) {
            return;
        }

        // Closed before the error is shown so that a pending progress dialog does not stay open
        // alongside the termination error.
        activity.dismissProgressDialog();
        activity.showTerminationError(reason);
    }

    @Override
    public final void onCallEnded() {
        if (!activity.isActive()) {
            return;
        }

        // A normal end only closes the progress dialog; unlike onTerminated, it shows no error.
        activity.dismissProgressDialog();
    }
}
