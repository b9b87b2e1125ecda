/*
 * Runs the in-call screen for one group room. A member grid (MemberListAdapter) sits inside
 * RoomView, and one ClickHandler plus one ItemClickHandler send taps to CallEngine, to
 * ApiRequestManager requests or to other activities. A RoomChangeListener shows toasts or closes
 * the screen. roomId, gridAdapter and pendingRequest are shared by every handler and are replaced
 * when switchRoom moves to another room. onCreate must set roomId, roomCallback and roomView
 * before the cache lookup. The listener is registered in onResume and removed in onPause, and the
 * overridden finish always leaves the call and disposes the adapter.
 */
package com.linecorp.conference.activity.room;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.edit.EditActivity;
import com.linecorp.conference.activity.history.HistoryActivity;
import com.linecorp.conference.activity.invite.InviteActivity;
import com.linecorp.conference.activity.invite.InviteType;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.common.ui.DialogCallback;
import com.linecorp.conference.common.ui.InfoDialog;
import com.linecorp.conference.common.ui.InvitationDialog;
import com.linecorp.conference.common.ui.ProfileDialog;

import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.AppSetup;
import unnamed.CacheManager;
import unnamed.CallEngine;
import unnamed.ChatMember;
import unnamed.ChatRoom;
import unnamed.ClickHandler;
import unnamed.DialogFactory;
import unnamed.IntentFactory;
import unnamed.ItemClickHandler;
import unnamed.ListState;
import unnamed.MemberFilters;
import unnamed.MemberStatus;
import unnamed.ParticipantRole;
import unnamed.RequestType;
import unnamed.RoomChangeListener;
import unnamed.RoomEventManager;
import unnamed.ServerConnection;
import unnamed.ServiceType;
import unnamed.Session;

public class RoomActivity extends BaseActivity {
	/**
	 * Holds only the most recent join, accept or decline request; each new one overwrites it. The
	 * progress dialog in joinRoom cancels it.
	 */
	RequestType pendingRequest;
	String roomId;
	/**
	 * Snapshot of roomId taken when the listener is registered, so onResume and onPause use the
	 * same key.
	 */
	String listenerRoomId;
	/**
	 * Null until a ChatRoom is bound, and set back to null after dispose in finish and onDestroy,
	 * so most uses check it first.
	 */
	MemberListAdapter gridAdapter;
	RoomEventHandler roomCallback;
	RoomView roomView;
	ItemClickHandler itemListener;
	ClickHandler clickListener;
	
	/**
	 * Receives room messages for the id in listenerRoomId while the activity is between onResume
	 * and onPause.
	 */
	private RoomChangeListener eventListener = new RoomChangeListener() {
		@Override
		public final void onRoomChanged(final int message, final Object param) {
    		switch (message) {
    		// A non-text param is ignored. The toast text is shown at once and RoomView.HideToastTask is
    		// posted to run one second later on the view.
    		case ListState.SHOW_MESSAGE:
    			if (param instanceof CharSequence) {
    				final RoomView view = roomView;
    				view.toastView.setText((CharSequence) param);
    				view.toastView.setVisibility(View.VISIBLE);
    				view.postDelayed(new RoomView.HideToastTask(view), 1000L);
    			}
    			break;
    		// Goes through the overridden finish, so the call is left and the adapter disposed.
    		case ListState.FINISH:
    			finish();
    			break;
    		default:
    			break;
    		}
		}
	};
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window settings
		final Window window = getWindow();
		// Lets an incoming or ongoing call wake the device, show over the lock screen and keep the
		// display on.
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the voice-call stream, not the media stream, while this
        // window is shown.
        window.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
        	window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

		// Event listeners
		itemListener = new ItemClickHandler() {
			@Override
			public final void handleItemClick(final AdapterView parent, final int position) {
				// The field is read on each tap because the adapter may not be bound yet, or may
				// be disposed after finish.
				final MemberListAdapter adapter = gridAdapter;
				if (adapter == null) {
					return;
				}
				final ServerConnection item = adapter.getItemAt(position);
				if (item == null) {
					return;
				}
				// Roles not listed here fall through the switch and the tap does nothing.
				switch (item.getRole()) {
				// Tapping the invite tile opens the invite flow; how it opens depends on whether
				// the session is a LINE user or a guest.
				case ParticipantRole.INVITE: {
					final RoomActivity self = RoomActivity.this;
					final Session session = Session.getInstance();
					switch (session.getServiceType()) {
					case LINE:
						// Stays null when there is no adapter or iterator, so InviteActivity then
						// receives a null "members" extra.
						String[] invitedLineMembers = null;
						final MemberListAdapter gridAdapter = self.gridAdapter;
						if (gridAdapter != null) {
							final Iterator<ChatMember> iterator = gridAdapter.getMemberIterator();
							if (iterator != null) {
								final List<String> invitedUserIdList = new ArrayList<>();
								ChatMember invitedMember;
								// Keeps calling findFirstLiveMember on the same iterator and
								// collects each returned member's user id, stopping at the first
								// null.
								while ((invitedMember = MemberFilters.findFirstLiveMember(iterator)) != null) {
									invitedUserIdList.add(invitedMember.getUserId());
								}
								invitedLineMembers = invitedUserIdList.toArray(new String[invitedUserIdList.size()]);
							}
						}
						final String roomId = self.roomId;
						final Intent intent = new Intent(self, InviteActivity.class);
						intent.putExtra("room_id", roomId);
						intent.putExtra("members", invitedLineMembers);
						intent.putExtra("type", InviteType.INVITE_MEMBER);
						// Started for a result with request code 1; editing members uses request
						// code 2.
						self.startActivityForResult(intent, 1);
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_LINEUser_InviteMembers);
						break;
					case GUEST:
						// Guest sessions build no member list; IntentFactory supplies an intent
						// for the room's invite URL instead.
						self.startActivity(IntentFactory.createInviteUrlIntent(self, self.roomId));
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_Guest_InviteMembers);
						break;
					}
					break;
				}
				case ParticipantRole.MEMBER:
				case ParticipantRole.GUEST:
				case ParticipantRole.SELF:
					// Display profile
					final RoomActivity self = RoomActivity.this;
					// The tapped item itself is handed to the dialog, whether it is another
					// member, a guest or the local user's own tile.
					final ProfileDialog dialog = new ProfileDialog(self, self.roomId, item);
					dialog.show();
					if (Session.getInstance().getServiceType() == ServiceType.GUEST) {
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_Guest_ViewMemberProfile);
					} else {
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_LINEUser_ViewMemberProfile);
					}
					break;
				}
			}
		};
		
	    clickListener = new ClickHandler() {
			@Override
			public final void onClick(final View v) {
				// Every button is ignored while BaseActivity reports the activity as inactive.
				if (isActive()) {
					switch (v.getId()) {
					case R.id.image_mute: {
						// The view's selected flag holds the current mute state. An unselected
						// button mutes and becomes selected; a selected one unmutes and becomes
						// unselected.
						final boolean nextState = !v.isSelected();
						CallEngine.getInstance().setMuted(nextState);
						v.setSelected(nextState);
						// Analytics
						if (nextState) {
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_Mute);
						} else {
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_MuteOff);
						}
						break;
					}
					case R.id.btn_end:
						finish();
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_EndCall);
						break;
					case R.id.image_speaker: {
						// As with mute, the new speaker state is the inverse of the button's
						// selected flag.
						final boolean nextState = !v.isSelected();
						CallEngine.getInstance().setSpeaker(nextState);
						// Analytics
						if (nextState) {
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_Speaker);
						} else {
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_SpeakerOff);
						}
						break;
					}
					case R.id.btn_invite_more: // more button
						// The popup is shown only when both the view and a bound adapter exist.
						if ((roomView != null) && (gridAdapter != null)) {
							roomView.showMorePopup();
							// Analytics
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_More);
						}
						break;
					case R.id.popup_edit_members: { // edit members
						if (roomView != null) {
							roomView.dismissMorePopup();
							final RoomActivity self = RoomActivity.this;
							final Intent intent = new Intent(self, EditActivity.class);
							intent.putExtra("edit_room_id", roomId);
							self.startActivityForResult(intent, 2);
							// Analytics
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_EditGroup);
						}
						break;
					}
					case R.id.popup_history: { // view history
						if (roomView != null) {
							roomView.dismissMorePopup();
							final RoomActivity self = RoomActivity.this;
							final Intent intent = new Intent(self, HistoryActivity.class);
							intent.putExtra("room_id", self.roomId);
							self.startActivity(intent);
							// Analytics
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_ViewGroupHistory);
						}
						break;
					}
					case R.id.popup_call_request: { // request group call
						if (roomView != null) {
							roomView.dismissMorePopup();
							String[] invitedLineMembers = null;
							// Unlike the invite tile, this collects members returned by
							// findFirstNotConnectedMember and starts InviteActivity without asking
							// for a result.
							final Iterator<ChatMember> iterator = gridAdapter.getMemberIterator();
							if (iterator != null) {
								final List<String> invitedUserIdList = new ArrayList<>();
								ChatMember invitedMember;
								while ((invitedMember = MemberFilters.findFirstNotConnectedMember(iterator)) != null) {
									invitedUserIdList.add(invitedMember.getUserId());
								}
								invitedLineMembers = invitedUserIdList.toArray(new String[invitedUserIdList.size()]);
							}
							final RoomActivity self = RoomActivity.this;
							final String roomId = self.roomId;
							final Intent intent = new Intent(self, InviteActivity.class);
							intent.putExtra("room_id", roomId);
							intent.putExtra("members", invitedLineMembers);
							intent.putExtra("type", InviteType.REQUEST_GROUP_CALL);
							self.startActivity(intent);
							// Analytics
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_RequestCall);
						}
						break;
					}
					case R.id.conference_room_bottom_join: // join button
						final MemberListAdapter adapter = gridAdapter;
						if (adapter != null) {
							// An invited local user must first accept through the server, behind a
							// progress dialog. Any other status joins directly.
							if (adapter.getLocalStatus() == MemberStatus.INVITED) {
								// ask server to enter the room
								DialogFactory.createProgressDialog(RoomActivity.this, 0).show();
								pendingRequest = ApiRequestManager.acceptInvitation(roomCallback, roomId);
							} else {
								joinRoom();
							}
							// Analytics
							AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_JoinCall);
						}
						break;
					case R.id.conference_room_bottom_decline: // decline button
						// ask server to decline the invitation
						pendingRequest = ApiRequestManager.declineInvitation(roomCallback, roomId);
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_Decline);
						break;
					case R.id.dialog_cancel_button:
						// Closes whichever dialog BaseActivity is currently tracking, if there is
						// one.
						final ActivityDialog dialog = getDialog();
						if (dialog != null) {
							dialog.dismiss();
						}
						break;
					}
				}
		    }
		};
		
		roomId = getIntent().getStringExtra("room_id");
		// Created before any request below so that every ApiRequestManager call in this activity
		// reports to the same handler.
		roomCallback = new RoomEventHandler(this);
		
		roomView = new RoomView(this, clickListener, itemListener);
		setContentView(roomView);
		
		// A cached room is bound at once and joined immediately when the local status is already
		// established. Without a cache hit, only the room-info request is sent.
		final ChatRoom chatRoom = CacheManager.getInstance().getChat(roomId);
		if (chatRoom != null) {
			bindRoom(chatRoom);
			final MemberListAdapter gridAdapter = this.gridAdapter;
			if (gridAdapter != null && MemberStatus.isEstablished(gridAdapter.getLocalStatus())) {
				joinRoom();
			}
		} else {
			// ask server to send room info
	    	ApiRequestManager.getRoomInfo(roomCallback, roomId);
		}
		
		AppSetup.onPause();
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		// The intent is stored first so that getIntent returns the new one. An "invitation_popup"
		// extra takes precedence over "room_id".
		setIntent(intent);
		final Intent activityIntent = getIntent();
		if (activityIntent.hasExtra("invitation_popup")) {
			final String invitationType = activityIntent.getStringExtra("invitation_popup");
			// An empty popup type shows no dialog, but the extra is still removed below.
			if (!TextUtils.isEmpty(invitationType)) {
				final Intent latestIntent = getIntent();
				final String invitationRoomId = latestIntent.getStringExtra("invitation_room_id");
				final String invitationHostUrl = latestIntent.getStringExtra("invitation_host_url");
				final String invitationHostName = latestIntent.getStringExtra("invitation_host_name");
				final String invitationTitle = latestIntent.getStringExtra("room_title");
				// A missing participant count defaults to 0.
				final int invitationParticipants = latestIntent.getIntExtra("invitation_participants", 0);
	    		// Show dialog
				new InvitationDialog(this, new DialogCallback() {
					@Override
					public final void onConsumed() {
						// Accepting the invitation moves this screen to the invited room through
						// switchRoom.
						switchRoom(invitationRoomId);
					}
					@Override
					public final void onError(final int messageId) {
						DialogFactory.createErrorDialog(RoomActivity.this, messageId, null).show();
					}
				}, invitationRoomId, invitationType, invitationHostUrl, invitationHostName, invitationTitle, invitationParticipants).show();
			}
			// Removed so that a later pass over the same stored intent does not show the popup
			// again.
			activityIntent.removeExtra("invitation_popup");
		} else if (activityIntent.hasExtra("room_id")) {
			final String newRoomId = getIntent().getStringExtra("room_id");
			switchRoom(newRoomId);
		}
		AppSetup.onPause();
	}
	
	/**
	 * Replaces the current room. roomId is set first, and the old adapter is disposed before a new
	 * one is built and set on the view. If the local status is established, a progress dialog is
	 * shown and the room is joined.
	 */
	final void enterRoom(final ChatRoom chatRoom) {
		roomId = chatRoom.getId();
		if (gridAdapter != null) {
			gridAdapter.dispose();
		}
		gridAdapter = new MemberListAdapter(this, chatRoom,
			Session.getInstance().getCurrentUserId());
		roomView.setGridAdapter(gridAdapter);
		final MemberListAdapter gridAdapter = this.gridAdapter;
		if (gridAdapter != null && MemberStatus.isEstablished(gridAdapter.getLocalStatus())) {
			DialogFactory.createProgressDialog(this, 0).show();
			joinRoom();
		}
	}
	
	/**
	 * Binds a room only once. It is a no-op when an adapter already exists or the room is null,
	 * which leaves an earlier binding in place.
	 */
	final void bindRoom(final ChatRoom chatRoom) {
		if (gridAdapter == null && chatRoom != null) {
			gridAdapter = new MemberListAdapter(this, chatRoom,
				Session.getInstance().getCurrentUserId());
			roomView.setGridAdapter(gridAdapter);
		}
	}
	
    @Override
	protected void onResume() {
        super.onResume();
		if (roomView != null) {
	        // Clears any proximity state left from before the pause.
	        roomView.setProximityChanged(false);
		}
		// Register event listener
		listenerRoomId = roomId;
		RoomEventManager.getInstance().addListener(listenerRoomId, eventListener);
		final MemberListAdapter gridAdapter = this.gridAdapter;
		if (gridAdapter != null) {
			// Picks the analytics screen name from the local member status; nothing is sent when
			// no adapter is bound.
			if (gridAdapter.getLocalStatus() == MemberStatus.INVITED) {
		    	AnalyticsHelper.sendScreen("Invited Group Call");
			} else {
		    	AnalyticsHelper.sendScreen("On My Group Call");
			}
		}
	}
    
	/**
	 * Does nothing for a null id or the current id. A room missing from the cache shows an alert.
	 * If the current room is in a call, the user must confirm leaving it first.
	 */
	final void switchRoom(final String newRoomId) {
		if ((newRoomId != null) && !newRoomId.equals(roomId)) {
			final ChatRoom chatRoom = CacheManager.getInstance().getChat(newRoomId);
			if (chatRoom != null) {
				if (CallEngine.getInstance().isInCall(roomId)) {
					final String newRoomName = chatRoom.getName(); // The name of group to be joined
					final String oldRoomName = gridAdapter.getRoomTitle(); // The name of group which the user belongs to
					// The new room's name fills the first placeholder and the current room's title
					// fills the second. For example, being in a call in A and switching to B
					// yields the message with B, then A.
					final String confirmMessage = String.format(getString(R.string.goconf_confirm_leave_another_conf), newRoomName, oldRoomName);
					DialogFactory.createConfirmDialog(this, new OnClickListener() {
						@Override
						public final void onClick(final View v) {
							final ActivityDialog dialog = getDialog();
							if (dialog != null) {
								dialog.dismiss();
							}
							// Looked up again at confirm time because the room may have left the
							// cache while the dialog was open.
							final ChatRoom chatRoom = CacheManager.getInstance().getChat(newRoomId);
							if (chatRoom != null) {
								CallEngine.getInstance().leaveCall(); // Leave the group call before switching
								enterRoom(chatRoom);
							} else {
								DialogFactory.createAlertDialog(RoomActivity.this, R.string.error_room_forbidden).show(); // Room doesn't exist anymore
							}
						}
					}, confirmMessage, R.string.goconf_ok_leave_another_conf)
						.show();
				} else {
					enterRoom(chatRoom);
				}
			} else {
				DialogFactory.createAlertDialog(RoomActivity.this, R.string.error_room_forbidden).show(); // Room doesn't exist anymore
			}
		}
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		// removeListener is keyed by the id used in onResume, even if switchRoom changed roomId
		// in between.
		RoomEventManager.getInstance().removeListener(listenerRoomId);
	}
	
	final void joinRoom() {
		// Marks the engine as joining before the server request; finishJoining runs once the
		// progress dialog is shown.
		CallEngine.getInstance().setJoining(true);
		pendingRequest = ApiRequestManager.joinRoom(roomCallback, roomId);
		// Cancelling the progress dialog cancels the pending request, if any, and closes the
		// screen.
		DialogFactory.createProgressDialog(RoomActivity.this, 0, new OnCancelListener() {
			@Override
			public final void onCancel(final DialogInterface dialog) {
				if (pendingRequest != null) {
					ApiRequestManager.cancelTasks(pendingRequest);
				}
				finish();
			}
		})
			.show();
		CallEngine.getInstance().finishJoining();
	}
	
    @Override
    public void onBackPressed() {
    	// In a call, asks for confirmation and ends through finish. Otherwise finishes at once,
    	// sending an analytics event if the user was only invited.
    	if (isActive()) {
	    	if (CallEngine.getInstance().isInCall(roomId)) {
		        if (roomView != null) {
		        	// Reset before the confirm dialog so the proximity state does not get in the
		        	// way of reading it.
		        	roomView.setProximityChanged(false);
		        }
	    		final OnClickListener handler = new OnClickListener() {
					@Override
					public void onClick(final View v) {
						finish();
					}
				};
				DialogFactory.createConfirmDialog(this, handler, getString(R.string.conf_call_end_confirm), R.string.conf_call_end)
					.show();
			} else {
				// Cancel waiting call
				final MemberListAdapter gridAdapter = this.gridAdapter;
				if (gridAdapter != null) {
					if (gridAdapter.getLocalStatus() == MemberStatus.INVITED) {
						// Analytics
						AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_BackFromInvitedGroupCall);
					}
				}
				finish();
			}
    	}
    }
    
    @Override
    public void finish() {
    	// Clear values
    	CallEngine.getInstance().leaveCall();
    	if (gridAdapter != null) {
    		gridAdapter.dispose();
    		gridAdapter = null;
    	}
    	if (Session.getInstance().shouldReturnHome()) {
    		final Intent intent = IntentFactory.createRoomListIntent(this);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    	}
        super.finish();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposes only if finish has not already done so; the null check stops a second dispose.
		if (gridAdapter != null) {
			gridAdapter.dispose();
			gridAdapter = null;
		}
	}
	
	/**
	 * Maps an engine termination code to a message and shows it in an InfoDialog that finishes on
	 * OK or cancel. Codes without a message finish straight away.
	 */
	final void showTerminationError(final AmpTerminationCallT callTermination) {
		// -1 marks "no message". Resource ids are positive, so the later > 0 test means a case
		// above matched.
		int messageResId = -1;
		switch (callTermination) {
		// Room status
    	case AMP_TERM_CALL_SERV_RESOURCE_LIMIT:
        	messageResId = R.string.conf_invite_full; // Room is full
    		break;
    	// Server error
       	case AMP_TERM_CALL_SERV_TIMEOUT:
       	case AMP_TERM_CALL_SERV_INTERNAL_SERVER_ERROR:
       	case AMP_TERM_CALL_SERV_LINE_SERVER_ERROR:
       	case AMP_TERM_CALL_SERV_UNAUTHORIZED:
       	case AMP_TERM_CALL_SERV_RELAY_ERROR:
       	case AMP_TERM_CALL_SERV_CALL_KEY_MISMATCHED:
       	case AMP_TERM_CALL_SERV_CALL_DOES_NOT_EXIST:
        	messageResId = R.string.term_server;
        	break;
    	// Client error
       	case AMP_TERM_CALL_ERROR_NO_RESPONSE:
       	case AMP_TERM_CALL_ERROR_PASSWD:
       	case AMP_TERM_CALL_ERROR_IPCHANGE:
       	case AMP_TERM_CALL_ERROR_SERVICE_SIG_FAIL:
       		messageResId = R.string.term_not_available_call;
       		break;
       	case AMP_TERM_CALL_ERROR_AUDIO_DEV_FAIL:
       		messageResId = R.string.error_audio_dev_fail;
       		break;
       	case AMP_TERM_CALL_ERROR_NO_MEDIA_PACKET_FROM_PEER:
       	case AMP_TERM_CALL_ERROR_NETWORK_UNREACHABLE:
       		messageResId = R.string.term_network_poor;
       		break;
       	default:
       		break;
		}
    	if (messageResId > 0) {
    		try {
    	        final SpannableStringBuilder errorMessage = new SpannableStringBuilder(getString(messageResId));
    	        // The raw termination value is appended in parentheses, giving text of the form
    	        // "message(value)".
    	        errorMessage.append("(").append(String.valueOf(callTermination.getValue())).append(")");
    	        final OnClickListener clickListener = new OnClickListener() {
    				@Override
    				public final void onClick(final View v) {
    	    			// Process the termination
    	    			finish();
    				}
    			};
				final OnCancelListener cancelListener = new OnCancelListener() {
					@Override
					public final void onCancel(final DialogInterface dialog) {
    	    			// Process the termination
    	    			finish();
					}
				};
				new InfoDialog(this, errorMessage, clickListener, cancelListener).show();
				// Returns so that finish runs only when the dialog is clicked or cancelled, not
				// immediately.
				return;
    		} catch (Exception ignored) {
    		}
    	}
		// Finish this activity without error message
		finish();
	}
}
