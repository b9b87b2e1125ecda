/*
 * Passes call-engine callbacks to RoomActivity, and each callback does nothing unless the activity
 * is active. Most also require roomView to be non-null. onParticipantsChanged turns the engine's
 * list of active members into user ids and passes them to the adapter, which marks speaking rows.
 * It then builds a comma-separated line of the speakers' names, and requests fresh room info when
 * a speaker's item has not joined. Termination and connection only ask the activity to update its
 * call state.
 */
package com.linecorp.conference.activity.room;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.quatenex.amp.android.core.jni.constant.AmpManAudioRouteT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

import unnamed.CallEventListener;
import unnamed.ApiRequests;
import unnamed.ListUtils;
import unnamed.Participant;

final class RoomCallListener implements CallEventListener
{
    final RoomActivity activity;

    public RoomCallListener(RoomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMicMuteChanged(final boolean flag)
    {
        if(activity.isActive() && activity.roomView != null)
        {
            // The proximity screen is hidden when the flag is true and shown otherwise, before
            // roomView is told of the same flag.
            if(activity.getProximityScreen() != null)
                if(flag)
                    activity.getProximityScreen().hide();
                else
                    activity.getProximityScreen().showScreen();
            activity.roomView.setProxmityChanged(flag);
        }
    }

    @Override
    public final void onVolumeLevel(final int duration)
    {
        if(activity.isActive())
            activity.runOnUiThread(new Runnable() {
                public final void run()
                {
                    if(activity.roomView != null)
                        activity.roomView.setCallDurationChanged(duration);
                }
            });
    }

    @Override
    public final void onAudioRouteChanged(AmpManAudioRouteT audioRoute)
    {
        if(activity.isActive() && activity.roomView != null)
            activity.roomView.setAudioRouteView(audioRoute);
    }

    @Override
    public final void onNetworkQualityChanged(int quality)
    {
        // Only 0 and 2 change the indicator, to true and false; any other value leaves it as it
        // was.
        if(activity.isActive() && activity.roomView != null)
            if(quality == 0)
                activity.roomView.setNetworkQualityChanged(true);
            else
            if(quality == 2)
                activity.roomView.setNetworkQualityChanged(false);
    }

    @Override
    public final void onParticipantsChanged(List activeMembers)
    {
    	if(!activity.isActive()) 
    		return;
    	
    	List<String> userIds = new ArrayList<String>();
    	if(activeMembers != null)
            for(Iterator it = activeMembers.iterator(); it.hasNext();)
            {
                jp.quatenex.amp.android.constant.b participant = (jp.quatenex.amp.android.constant.b)it.next();
                // Null entries and entries whose field b is 20 or less are skipped; field a of the
                // others is taken as the user id.
                if(participant != null && participant.b > 20)
                    userIds.add(participant.a);
            }
    	
    	// The adapter gets the ids before the roomView check, so speaking highlights update even
    	// without a view.
    	if(activity.roomAdapter != null)
		    activity.roomAdapter.setSelectedUserIds(userIds);
    	
    	if(activity.roomView == null) 
    		return;
    	
    	// set when a speaking participant is not yet joined, so the room info gets reloaded
    	boolean refreshNeeded = false;
    	String roomName = "";
        if(activity.roomAdapter != null) {
            List<Participant> participants = activity.roomAdapter.items;
            if(participants != null)
            {
                List<Participant> activeParticipants = new ArrayList<Participant>(participants.size());
                // Each id is matched against every item, so an item is added once for each id that
                // matches it. Any match that has not joined marks the room data as stale.
                for(Iterator<String> ui = userIds.iterator(); ui.hasNext();)
                {
                	String userId = (String)ui.next();
                    for(Iterator<Participant> si = participants.iterator(); si.hasNext();)
                    {
                    	Participant participant = (Participant)si.next();
                        if(participant != null && TextUtils.equals(userId, participant.getUserId()))
                        {
                            if(!participant.isJoined()) refreshNeeded = true;
                            activeParticipants.add(participant);
                        }
                    }
                }
                
                if(!activeParticipants.isEmpty())
                {
                    // The separator is empty before the first name, so two speakers give "A, B";
                    // with no speakers roomName stays "" and the speaker line is cleared.
                    ListUtils.sortForDisplay(activeParticipants);
                    StringBuilder namesBuilder = new StringBuilder();
                    String sep = "";
                    for(Iterator<Participant> si = activeParticipants.iterator(); si.hasNext();)
                    {
                    	Participant participant = (Participant)si.next();
                        namesBuilder.append(sep).append(participant.getName());
                        sep = ", ";
                    }

                    roomName = namesBuilder.toString();
                }
            }
        }
        activity.roomView.setSpeakerNames(roomName);
        if(refreshNeeded)
            ApiRequests.roomInfo(null, activity.roomId);
    }

    @Override
    public final void onCallTerminated(AmpTerminationCallT reason)
    {
        if(activity.isActive())
        {
            // The call state is updated before the termination reason is shown.
            activity.updateCallState();
            activity.showTerminationReason(reason);
        }
    }

    @Override
    public final void onConnected()
    {
        if(activity.isActive())
            activity.updateCallState();
    }
}
