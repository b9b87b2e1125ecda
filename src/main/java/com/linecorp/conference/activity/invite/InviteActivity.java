/*
 * Screen for choosing contacts for a new room, an invite into an existing room, or a group-call
 * request, with the behaviour set by the InviteType extra. onCreate builds an InviteSource and an
 * InviteView, then fills a CompositeListAdapter: section 0 holds recent invites loaded in the
 * background and section 1 holds the member list. selectedMembers holds the chosen ids and is
 * shared by every InviteMemberAdapter. Existing members of the source are kept out of the lists,
 * except in group-call mode, where they are the list.
 */
package com.linecorp.conference.activity.invite;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.CompositeListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionResult;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.CacheManager;
import unnamed.ChatInfo;
import unnamed.ContactSorters;
import unnamed.FriendsManager;
import unnamed.PlaceholderMember;
import unnamed.ResultCallback;
import unnamed.RoomDataStore;

public class InviteActivity extends BaseActivity {

	/**
	 * Backing list of section 1; it is put back into memberAdapter when search mode ends.
	 */
	List<ChatInfo> members;
	InviteSource source;
	private InviteSearchListener clickListener; // for click
	InviteMemberAdapter memberAdapter; // for list
	
	// for inviting/requesting list
	List selectedMembers;
	/**
	 * Fixed-size view over the source's existing ids, or null when the source returns none; it
	 * keeps those contacts out of the recent and friend lists.
	 */
	List preselectedMembers;
	
	CompositeListAdapter sectionAdapter;
	InviteView inviteView;
	
	boolean searchMode = false;
	
	/**
	 * Created on entering search mode with an ActivityMessageHandler, which starts a
	 * MemberFilterThread for each message whose what is 0.
	 */
	Handler handler;
	MemberFilterThread searchThread;

	// Selects or deselects every existing member of the source at once.
	void selectAllMembers(boolean select) {
		int i = 0;
		String[] ids = source.getExistingMembers();
		if (ids != null) {
			if (select) {
				int length = ids.length;
				for (; i < length; i++) {
					String id = ids[i];
					// Skips ids that are already chosen, so no duplicate view or list entry is
					// added; an id with no cached contact is still selected, just without a strip
					// view.
					if (!selectedMembers.contains(id)) {
						ChatInfo contact = CacheManager.getInstance().getContact(id);
						if (contact != null) {
							inviteView.addMemberView(contact);
						}
						selectedMembers.add(id);
					}
				}
				AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_SelectAllGroupMember);
			} else {
				int length = ids.length;
				for (; i < length; i++) {
					String id = ids[i];
					inviteView.removeMemberView(id);
					selectedMembers.remove(id);
				}
				AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_DeselectAllGoupMember);
			}
			// Refreshes the lists so their checked state follows selectedMembers, then updates the
			// done counter from the picked-member strip.
			sectionAdapter.notifyDataSetChanged();
			inviteView.updateCount();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		Intent intent = getIntent();
		InviteType type = (InviteType) intent.getSerializableExtra("type");
		// Each type maps to one InviteSource, which supplies the existing members and performs the
		// final request.
		switch (type) {
		case CREATE_ROOM:
			source = new CreateRoomSource(intent);
			break;
		case INVITE_MEMBER:
			source = new InviteMemberSource(intent);
			break;
		case REQUEST_GROUP_CALL:
			source = new RequestGroupCallSource(intent);
			break;
		default:
			finish();
			break;
		}
	
		inviteView = new InviteView(this, source.getType());
		sectionAdapter = new CompositeListAdapter(this);
		inviteView.setSectionAdapter(sectionAdapter);
		inviteView.updateCount();
		
		if (clickListener == null) {
			clickListener = new InviteSearchListener(this);
		}
		inviteView.setClickListener(clickListener);

		setContentView(inviteView);

        // Created before either adapter is built, because the recent-invite and member adapters
        // both receive this same list.
        selectedMembers = new ArrayList();
        String[] existingIds = source.getExistingMembers();
        if (existingIds != null) {
        	preselectedMembers = Arrays.asList(existingIds);
        }

        // A group-call request with nobody to ask shows the empty view in place of the list and
        // the search bar.
        if ((preselectedMembers == null || preselectedMembers.size() == 0)
        		&& source.getType() == InviteType.REQUEST_GROUP_CALL) {
        	inviteView.setEmptyViewMode(true);
        }
              
        // Recent invites are offered only when choosing new people; they are read off the main
        // thread and added as section 0 once ready.
        if (source.getType() != InviteType.REQUEST_GROUP_CALL) {
			new AsyncTask() {
	            protected final Object doInBackground(final Object[] params) {
	                final List list = new ArrayList();
	                for (final String s : RoomDataStore.getInstance().getRecentInvites()) {
	                    if (InviteActivity.this.preselectedMembers == null || !InviteActivity.this.preselectedMembers.contains(s)) {
	                        final ChatInfo contact = CacheManager.getInstance().getContact(s);
	                        if (contact != null) {
	                            list.add(contact);
	                        }
	                    }
	                }
	                return list;
	            }
	
	            public final void onPostExecute(final Object result) {
	                final List recentFriends = (List)result;
	                if (recentFriends != null) {
	                    final InviteMemberAdapter inviteMemberAdapter = new InviteMemberAdapter(InviteActivity.this, recentFriends, InviteActivity.this.selectedMembers);
	                    InviteActivity.this.sectionAdapter.addSection(0, R.string.invite_friends_recent, inviteMemberAdapter);
	                }
	            }
	        }.execute();
        }
		
        setupMembers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		InviteType type = source.getType();
		if (type == InviteType.CREATE_ROOM) {
			AnalyticsHelper.sendScreen("Invite LINE Friends");
		} else if (type == InviteType.INVITE_MEMBER) {
			AnalyticsHelper.sendScreen("Invite Members");
		} else if (type == InviteType.REQUEST_GROUP_CALL) {
			AnalyticsHelper.sendScreen("Request Call");
		}
	}

	/**
	 * Builds section 1. For room creation and invites it lists the active contacts minus the
	 * preselected ids, sorted by name, either at once if FriendsManager is idle or later from its
	 * listener; a failed load leaves the section out. For group calls it lists the existing
	 * members themselves, using a PlaceholderMember where no cached contact exists.
	 */
	private void setupMembers() {

        if (members == null) {
        	members = new ArrayList();
        }
        memberAdapter = new InviteMemberAdapter(this, members, selectedMembers);
        
        if (source.getType() != InviteType.REQUEST_GROUP_CALL) {
        	if (FriendsManager.getInstance().isIdle()) {
	        	ChatInfo[] contacts = (CacheManager.getInstance()).getActiveContacts();
	            int length = contacts.length;
	            for (int i = 0; i < length; ++i) {
	                ChatInfo contact = contacts[i];
	                if (preselectedMembers == null || !preselectedMembers.contains(contact.getId())) {
	                    members.add(contact);
	                }
	            }
	            ContactSorters.sortByName(members);
	        	sectionAdapter.addSection(1, R.string.invite_friends_title, memberAdapter);
        	} else {
        		FriendsManager.getInstance().addListener(new ResultCallback() {
        			@Override
        			public void onResult(ActionResult result) {
        				if (result.isSuccess()) {
        					ChatInfo[] contacts = (CacheManager.getInstance()).getActiveContacts();
        		            for (ChatInfo contact: contacts) {
        		                if (preselectedMembers == null || !preselectedMembers.contains(contact.getId())) {
        		                    members.add(contact);
        		                }
        		            }
        		            ContactSorters.sortByName(members);
        		        	sectionAdapter.addSection(1, R.string.invite_friends_title, memberAdapter);
        				}
        			}
        		});
        	}
        } else {
        	String[] ids = source.getExistingMembers();
        	for (String id: ids) {
        		ChatInfo member = CacheManager.getInstance().getContact(id);
        		if (member != null) {
        			members.add(member);
        		} else {
        			members.add(new PlaceholderMember(id));
        		}
        	}
            ContactSorters.sortByName(members);
        	sectionAdapter.addSection(1, R.string.invite_friends_title, memberAdapter);
        }
	}

	/**
	 * Only an actual change reconfigures the view. Entering shows just the first section and
	 * creates the handler once; leaving restores the full member list and the previous delegate
	 * and drops the handler and thread references.
	 */
	final void setSearchMode(boolean enabled) {
		if (searchMode != enabled) {
			inviteView.setupSearchView(enabled);
			if (enabled) {
				sectionAdapter.showFirstSectionOnly();
				if (handler == null) {
					handler = new Handler(new ActivityMessageHandler(this));
				}
			} else {
				memberAdapter.setMembers(members);
				sectionAdapter.restorePreviousDelegate();
				if (handler != null) {
					handler = null;
				}
				if (searchThread != null) {
					searchThread = null;
				}
			}
		}
		searchMode = enabled;
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves search mode and stays on the screen; only a later press closes the
		// activity.
		if (searchMode) {
			setSearchMode(false);
		} else {
			super.onBackPressed();
		}
		
		// The create-room back event is sent on every press, including one that only leaves
		// search.
		if (source.getType() == InviteType.CREATE_ROOM) {
			AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_LINEUser_BackFromInviteLINEFriends);
		}
	}
}
