/*
 * Handles input on the invite screen and applies it directly to the activity's state: the
 * selected-id list, the selected-members strip and the section adapter. Typing schedules a delayed
 * search through the activity's search handler. Tapping a friend toggles selection within a member
 * limit. The invite button sends the strip's member ids to the invite source to create a room or
 * add members, showing a cancellable progress dialog while it runs. On success the controller
 * opens the room or returns OK to the caller, then records up to six of the invited ids as recent
 * friends.
 */
package com.linecorp.conference.activity.invite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.list.ItemRemoveListener;

import java.util.Arrays;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiRequests;
import unnamed.ClickHandlerBase;
import unnamed.DialogFactory;
import unnamed.Friend;
import unnamed.ImageLoader;
import unnamed.IntentFactory;
import unnamed.InviteLimitDialog;
import unnamed.PopupDialog;
import unnamed.RecentFriends;
import unnamed.RoomRequestType;

final class InviteController extends ClickHandlerBase implements 
        TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ItemRemoveListener {

    /**
     * The activity whose fields this controller reads and changes directly, including selectedIds,
     * inviteView, inviteSource, searchHandler and sectionAdapter.
     */
    final InviteActivity activity;

    public InviteController(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Reports the search action as handled so the editor takes no further step; filtering
        // itself is driven by text changes.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or empty sequence becomes an empty query. SearchThread then matches every name,
        // because indexOf of the empty string returns 0.
        String word = "";
        if (s != null && s.length() != 0) {
            word = s.toString();
        }

        InviteActivity activity = this.activity;
        if (activity.searchHandler != null) {
            // Removing the pending message first debounces typing. When "a" then "ab" are typed
            // within 300 ms, the "a" message is dropped and only "ab" reaches
            // SearchMessageHandler, which starts a SearchThread for it.
            activity.searchHandler.removeMessages(0);
            Message searchMessage = activity.searchHandler.obtainMessage(0, word.toString());
            activity.searchHandler.sendMessageDelayed(searchMessage, 300);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialog_ok_button:
                PopupDialog dialog = activity.getPopupDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.invite_friends_with_num:
                // The ids come from the selected-members strip and are final so the callback below
                // can record them as recent friends after the request.
                final String[] ids = (String[]) activity.inviteView.selectedScrollView.getMemberIds().toArray(new String[0]);
                if (activity.inviteSource != null) {

                    // The returned request is what the progress dialog's cancel listener passes to
                    // ApiRequests.cancel.
                    final RoomRequestType request =
                            activity.inviteSource.createRoom(ids, new InviteCallback() {
                                @Override
                                public void onSuccess(String roomId) {
                                    finishInvite(roomId);
                                }

                                @Override
                                public void onFailure(RoomRequestType type, int errorcode) {
                                    // An image upload failure gets its own dialog. Its button
                                    // still completes the invite if the source already holds a
                                    // non-empty room id, and otherwise just closes the screen.
                                    if (type == RoomRequestType.UPLOAD_IMAGE) {
                                        DialogFactory.showUploadImageError(activity, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String roomId = activity.inviteSource.getRoomId(); 
                                                if (!TextUtils.isEmpty(roomId)) {
                                                    finishInvite(roomId);
                                                } else {
                                                    activity.finish();
                                                }
                                            }
                                        });
                                    } else {
                                        // Any other failure shows a generic error dialog built
                                        // from the error code.
                                        DialogFactory.createErrorDialog(activity, errorcode, null).show();
                                    }
                                }
                                
                                // Shared by the success path and the upload-failure dialog: create
                                // mode opens the room, member mode returns RESULT_OK and finishes,
                                // and each logs its analytics event before recent ids are saved.
                                void finishInvite(String roomId) {
                                    Intent intent;
                                    InviteMode mode = activity.inviteSource.getMode();
                                    switch (mode) {
                                        case CREATE_ROOM:
                                            intent = IntentFactory.createRoomIntent(activity, roomId);
                                            activity.startActivity(intent);
                                            AnalyticsTracker.trackEvent(AnalyticsEvent.NewGroupCall_LINEUser_DoneInviteLINEFriends);
                                            break;
                                        case INVITE_MEMBER:
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                            AnalyticsTracker.trackEvent(AnalyticsEvent.LINEUser_InviteMembers_DoneInviteMembers);
                                            break;
                                        default:
                                            break;
                                    }
                                    
                                    // Keeps at most the first six ids. With 10 ids addCount stays
                                    // 6 and copyOfRange copies indices 0 to 5; with 4 ids addCount
                                    // becomes 4 and all are kept.
                                    if (ids != null) {
                                        int addCount = 6;
                                        int length = ids.length;
                                        if (length <= addCount) {
                                            addCount = ids.length;
                                        }
                                        String[] latelyData = Arrays.copyOfRange(ids, 0, addCount);
                                        RecentFriends.getInstance().addRecentIds(latelyData);
                                    }
                                }
                            });
                    
                    // Cancelling the progress dialog cancels the pending request, but only when
                    // createRoom returned one.
                    DialogFactory.createProgressDialog(activity, 0, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (request != null) {
                                ApiRequests.cancel(request);
                            }
                        }
                    }).show();
                }
                break;
            case R.id.search_edit:
                // Search mode is entered only if not already active, while the keyboard is opened
                // on every tap.
                if (!activity.searchMode) {
                    activity.setSearchMode(true);
                }
                activity.inviteView.toggleKeyboard(true);
                InviteMode mode = activity.inviteSource.getMode();
                if (mode == InviteMode.CREATE_ROOM) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.NewGroupCall_LINEUser_SearchLINEFriends);
                } else if (mode == InviteMode.INVITE_MEMBER) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.LINEUser_InviteMembers_Search);                    
                }
                break;
            case R.id.search_cancel:
                activity.setSearchMode(false);
                break;
            case R.id.invite_share:
                // Sharing needs an existing room, so it runs only in member-invite mode and only
                // once the room id is non-empty. The cast relies on that mode's source being an
                // InviteMemberSource.
                if (activity.inviteSource.getMode() == InviteMode.INVITE_MEMBER) {
                    String roomId = ((InviteMemberSource) activity.inviteSource).getRoomId();
                    if (!TextUtils.isEmpty(roomId)) {
                        Intent intent = IntentFactory.createShareIntent(activity, roomId);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        InviteMode mode = activity.inviteSource.getMode();
        if (mode == InviteMode.CREATE_ROOM) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.NewGroupCall_LINEUser_SelectLINEFriends);
        } else if (mode == InviteMode.INVITE_MEMBER) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.LINEUser_InviteMembers_SelectLINEFriends);
        }

        ListView list = (ListView) parent;
        ListAdapter adapter = list.getAdapter();
        // The friend is read through the clicked list's own adapter, so position is resolved in
        // that adapter's numbering.
        Friend frenid = (Friend) adapter.getItem(position);

        if (frenid != null) {
            String friendId = frenid.getId();
            
            // Preselected members count against the limit of 200. With 3 preselected ids maxCount
            // is 197; with 200 or more it is 0 and every new selection is refused.
            String[] preIds = activity.inviteSource.getPreselectedIds();
            
            int preCount = preIds == null ? 0 : preIds.length;
            
            int maxCount = (200 >  preCount) ? (200 - preCount) : 0;
            
            // Tapping an unselected friend adds it; tapping a selected one removes it from both
            // the strip and selectedIds.
            if (!activity.selectedIds.contains(friendId)) {
            
                int selectedCount = activity.selectedIds.size();
                // At the limit the friend is not added. The dialog states the remaining capacity
                // in the plural form chosen for maxCount, and the early return skips the count and
                // list refresh.
                if (selectedCount >= maxCount) {
                    InviteLimitDialog dialog =
                            new InviteLimitDialog(activity, R.layout.dialog_invite_exceed, this,
                                    (byte) 0);
                    
                    Resources res = activity.getResources();
                    String message = res.getQuantityString(R.plurals.invite_friends_alert_member_limit_plural, 
                            maxCount, maxCount);
                    
                    TextView textView = (TextView) dialog.findViewById(R.id.invite_friends_alert);
                    textView.setText(message);

                    dialog.setupLayout();
                    dialog.show();
                    
                    return;
                }
            
                InviteView inviteView = activity.inviteView;
                // Builds a chip for the strip showing the friend's image and a single-line,
                // end-ellipsized name. It is keyed by the same id that removeSelected later
                // receives.
                LayoutInflater inflater = LayoutInflater.from(inviteView.context);
                View view1 =
                        inflater.inflate(R.layout.conference_members_item,
                                inviteView.selectedScrollView, false);
                ImageView imageView = (ImageView) view1.findViewById(R.id.conference_member_image);
                ImageLoader.getInstance().displayUserImage(frenid.getId(), imageView);

                TextView textView = (TextView) view1.findViewById(R.id.conference_member_name);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(frenid.getName());

                inviteView.selectedScrollView.addMember(frenid.getId(), view1);

                // The strip is made visible as soon as it holds at least one member.
                if (inviteView.selectedScrollView.getVisibility() != View.VISIBLE
                        && inviteView.selectedScrollView.getMemberCount() > 0) {
                    inviteView.selectedScrollView.setVisibility(View.VISIBLE);
                }
                // The id goes into selectedIds only after the chip is added, so the strip and the
                // list change together.
                activity.selectedIds.add(friendId);
            
            } else {
                activity.inviteView.removeSelected(friendId);
                activity.selectedIds.remove(friendId);
            }
            
            // Both branches end here, updating the count label and redrawing rows so each
            // indicator matches selectedIds.
            activity.inviteView.updateSelectedCount();
            activity.sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same steps as deselecting in onItemClick for a removal reported through
     * ItemRemoveListener, keeping the strip, id list, count and rows consistent.
     */
    @Override
    public void onItemRemoved(String id) {
        activity.inviteView.removeSelected(id);
        activity.selectedIds.remove(id);
        activity.inviteView.updateSelectedCount();
        activity.sectionAdapter.notifyDataSetChanged();
    }
}
