/*
 * Screen for editing a conference room: renaming it, changing or removing its image, and removing
 * members. onCreate fills the member list from the cached room and leaves out the current user.
 * Image choices from the menu only prepare imageRequest in onImageCropped, and nothing is sent
 * until Save. Save starts the rename and image requests and records each returned RequestType in
 * pendingRequests. imageCallback removes each finished type and finishes the activity once the set
 * is empty; on any failure it cancels all remaining types and shows an error. Member deletion runs
 * on its own, right after its confirm dialog.
 */
package com.linecorp.conference.activity.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.profile.PhotoActivity;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiRequestManager;
import unnamed.ActionResult;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.CacheManager;
import unnamed.ChatInfo;
import unnamed.ChatMember;
import unnamed.ChatRoom;
import unnamed.ClickHandler;
import unnamed.DefaultConnectionInfo;
import unnamed.DialogFactory;
import unnamed.FileBitmapLoader;
import unnamed.ImageLoader;
import unnamed.MemberFilters;
import unnamed.TitleDialog;
import unnamed.TitleDialogBuilder;
import unnamed.RequestProvider;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ImageDeleteRequest;
import unnamed.Session;
import unnamed.StringTrimmer;

public class EditActivity extends PhotoActivity {
    String roomId;
    /**
     * Name read from the cache in onCreate; Save sends a rename only when the trimmed input
     * differs from it, and it stays null if the room was not cached.
     */
    String originalRoomName;
    String currentUserId;
    EditListAdapter memberAdapter;
    EditView editView;
    /**
     * Last cropped file path, or null after the delete choice.
     */
    String imagePath;
    /**
     * Rebuilt by createTempImageUri each time the image menu opens; its order fixes the indices
     * ImageMenuListener switches on.
     */
    private volatile String[] menuItems;
    /**
     * Holds one DefaultConnectionInfo per live member other than the current user; memberAdapter
     * shares this list, so removals show up after notifyDataSetChanged.
     */
    List members = new ArrayList<>();
    /**
     * Prepared by onImageCropped but started only when Save is tapped; null means no image change.
     */
    RequestProvider imageRequest;
    /**
     * Receives the results of both the rename request and the image request, not only image ones.
     */
    ResultCallback imageCallback;
    /**
     * RequestTypes still in flight from the last Save; an empty set means the edit is complete.
     */
    HashSet pendingRequests = new HashSet<>();

    private View.OnClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be null if the extra is missing; it serves as the cache key and request argument
        // below.
        roomId = intent.getStringExtra("edit_room_id");

        currentUserId = Session.getInstance().getUserId();

        this.clickListener = new ClickHandler() {

            @Override
            public final void handleClick(View v) {
                switch (v.getId()) {
                    case R.id.common_profile_image :
                        // The menu has one item (album) when no image is shown and two (album,
                        // delete) when one is; ImageMenuListener maps index 0 and 1 to those
                        // actions.
                        TitleDialog menuDialog = new TitleDialogBuilder(EditActivity.this)
                            .setItems(createTempImageUri(), new ImageMenuListener(EditActivity.this))
                            .create();
                        menuDialog.setCanceledOnTouchOutside(true);
                        menuDialog.show();
                        break;

                    case R.id.edit_conference_save :
                        EditActivity activity = EditActivity.this;
                        String roomName = activity.editView.nameEdit.getText().toString();
                        roomName = StringTrimmer.trim(roomName);
                        // Counts code points after trimming, so a surrogate pair counts once: "ab"
                        // plus one emoji has length 4 but a count of 3.
                        int charCount = roomName.codePointCount(0, roomName.length());

                        // Empty names and names over 20 code points both show the same alert.
                        if (TextUtils.isEmpty(roomName) || charCount < 0 || charCount > 20) {
                            DialogFactory.createAlertDialog(activity, R.string.conf_edit_alert_no_confname).show();
                        } else {
                            // Cancelling the progress dialog cancels every RequestType still
                            // pending.
                            DialogFactory.createProgressDialog(activity, 1, new DialogInterface.OnCancelListener() {

                                @Override
                                public final void onCancel(DialogInterface dialog) {
                                    Iterator iterator = pendingRequests.iterator();
                                    while (iterator.hasNext()) {
                                        RequestType type = (RequestType)iterator.next();
                                        ApiRequestManager.cancelTasks(type);
                                    }
                                }
                            }).show();

                            // The rename result goes to imageCallback, so it joins the same
                            // pending-set bookkeeping as the image request.
                            if (!TextUtils.equals(roomName, activity.originalRoomName)) {
                                RequestType type = ApiRequestManager.renameRoom(activity.imageCallback, activity.roomId, roomName);
                                if (type != null) {
                                    activity.pendingRequests.add(type);
                                }
                            }
                            // The image request starts only here; a null return is not tracked.
                            if (activity.imageRequest != null) {
                                RequestType type = activity.imageRequest.start();
                                if (type != null) {
                                    activity.pendingRequests.add(type);
                                }
                            }
                            // Example: an unchanged name and no image change leave the set empty,
                            // so the activity closes at once without waiting for any callback.
                            if (activity.pendingRequests.size() == 0) {
                                activity.dismissProgressDialog();
                                activity.finish();
                            }
                        }
                        // Sent on every Save tap, including taps rejected by validation.
                        AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_DoneEditGroup);
                        break;

                    case R.id.edit_conference_list_del_image :
                        activity = EditActivity.this;
                        // Null when the tapped view is not inside a list row.
                        final DefaultConnectionInfo member = activity.editView.getMemberItemForView(v);
                        if (member != null) {
                            String msg = String.format(activity.getString(R.string.conf_edit_delmember), member.getName());
                            DialogFactory.createConfirmDialog(activity, new View.OnClickListener() {

                                @Override
                                public final void onClick(View v) {
                                    // Sent directly, outside the Save flow and pendingRequests;
                                    // the member's address goes as a one-element array.
                                    ApiRequestManager.deleteMember(new ResultCallback() {

                                        @Override
                                        public final void onResult(ActionResult result) {
                                            if (result.isSuccess()) {
                                                // On success the local list drops the item, the
                                                // section header hides once no members remain, and
                                                // the adapter refreshes.
                                                if (members != null) {
                                                    members.remove(member);
                                                    editView.updateSectionVisibility(members.size());
                                                    memberAdapter.notifyDataSetChanged();
                                                }
                                                ActivityDialog dialog = getDialog();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                DialogFactory.createErrorDialog((BaseActivity) EditActivity.this, result.getStatusCode(), (View.OnClickListener) null).show();
                                            }
                                        }

                                    }, roomId, new String[] {
                                        member.getAddress()
                                    });
                                }
                            }, msg, R.string.common_delete).show();
                        }
                        // Sent when the delete icon is tapped, before the user confirms.
                        AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_DelGroupMember);
                        break;
                }

            }

        };
        this.imageCallback = new ResultCallback() {
            @Override
            public final void onResult(ActionResult result) {
                RequestType type = result.getRequestType();
                // Removed before the success check, so both branches see the set without this
                // type.
                pendingRequests.remove(type);

                if (result.isSuccess()) {
                    // Both upload and delete evict the image cached under roomId from ImageLoader.
                    switch (type) {
                        case UPLOAD_IMAGE:
                            ImageLoader.getInstance().evict(roomId);
                            break;
                        case DELETE_IMAGE:
                            ImageLoader.getInstance().evict(roomId);
                            break;
                    }

                    // Example: with a rename and an upload pending, the rename success leaves one
                    // type and the upload success leaves none, so finish runs.
                    if (pendingRequests.size() == 0) {
                        finish();
                    }
                } else {
                    // One failure ends the whole save: every remaining request is cancelled and
                    // the set is cleared.
                    Iterator iterator = pendingRequests.iterator();
                    while (iterator.hasNext()) {
                        RequestType pending = (RequestType)iterator.next();
                        ApiRequestManager.cancelTasks(pending);
                    }

                    pendingRequests.clear();

                    // Upload failures get a fixed image-upload message; any other failure shows a
                    // dialog built from the status code.
                    if (type == RequestType.UPLOAD_IMAGE) {
                        DialogFactory.createAlertDialog(EditActivity.this, R.string.error_image_upload_failed).show();
                    } else
                    DialogFactory.createErrorDialog((BaseActivity) EditActivity.this, result.getStatusCode(), (View.OnClickListener) null).show();
                }
            }
        
        };
        this.editView = new EditView(this, this.clickListener);
        setContentView(this.editView);
        // If the room is not in the cache, no name, members or adapter are bound and the view
        // keeps its defaults.
        ChatRoom room = CacheManager.getInstance().getChat(roomId);
        if (room != null) {
            this.originalRoomName = room.getName();
            int memberCount = 0;

            Iterator iterator = room.iterateMembers();
            String unknown = getString(R.string.conf_user_unknown);
            while (true) {
                // Called repeatedly on the same iterator; each call yields the next member it
                // finds, and null ends the loop.
                ChatMember chatMember = MemberFilters.findFirstLiveMember(iterator);
                if (chatMember == null) {
                    break;
                }

                String userId = chatMember.getUserId();
                // The current user is skipped, so memberCount counts only the others: a room of 4
                // live members that includes you gives 3.
                if (!TextUtils.equals(userId, currentUserId)) {
                    memberCount++;
                    ChatInfo chatInfo = CacheManager.getInstance().getContact(userId);
                    // A missing contact or a blank name shows the localized unknown-user string.
                    String member = (chatInfo == null || TextUtils.isEmpty(chatInfo.getName())) ? unknown : chatInfo.getName();
                    DefaultConnectionInfo item = new DefaultConnectionInfo(chatMember, member);
                    this.members.add(item);
                }
            }
            this.editView.bindRoom(roomId, originalRoomName, memberCount);
            this.memberAdapter = new EditListAdapter(this.members, this.roomId, clickListener);
            this.editView.setListAdapter(this.memberAdapter);            
        }
    }

    /**
     * Receives the cropped file path, or null from the delete menu item; it replaces any request
     * prepared earlier and starts nothing.
     */
    @Override
    protected final void onImageCropped(String path) {
        this.imagePath = path;
        imageRequest = null;
        if (path != null) {
            editView.showProfileImage(path);
            // The upload is keyed by roomId and reports to imageCallback.
            imageRequest = new FileBitmapLoader(RequestType.UPLOAD_ROOM_IMAGE,
                                                path,
                                                roomId,
                                                imageCallback);
        } else {
            editView.showProfileImage((String)null);
            ChatRoom chatRoom = CacheManager.getInstance().getChat(roomId);
            if (chatRoom != null) {
                String iconUrl = chatRoom.getStatus();
                // A delete request is prepared only when the room has an image URL that is not the
                // literal "null"; otherwise imageRequest stays null and Save sends no image
                // change.
                if (chatRoom != null && iconUrl != null && !TextUtils.equals(iconUrl, "null")) {
                    imageRequest = new ImageDeleteRequest(iconUrl, imageCallback);
                }
            }
        }
    }

    @Override
    public final void onCropFailed() {
        DialogFactory.createAlertDialog(this, R.string.error_image_load_failed).show();
    }

    /**
     * Builds the menu from what the preview shows now, through hasProfileImage, so an image picked
     * but not yet saved can already be deleted.
     */
    final String[] createTempImageUri() {
        if (editView.hasProfileImage()) {
            menuItems = new String[] {
                getString(R.string.conf_edit_image_from_album),
                getString(R.string.common_delete)
            };
        } else {
            menuItems = new String[] {
                getString(R.string.conf_edit_image_from_album)
            };
        }

        return menuItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("Edit Group");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after super.onBackPressed has handled the press.
        AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_BackFromEditGroup);
    }
}
