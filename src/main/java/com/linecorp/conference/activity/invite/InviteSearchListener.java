/*
 * Drives the invite screen's input. Search text is debounced into messages on the activity's
 * handler. Clicks toggle select-all, enter or leave search mode, send the invite with a
 * cancellable progress dialog, or open the share link, while list taps add or remove members.
 * Selection state lives in the activity: selectedMembers holds the ids, inviteView shows the
 * chosen members and their count, and sectionAdapter is notified after each change so the
 * checkboxes redraw. Each add is capped by how many members the room already has.
 */
package com.linecorp.conference.activity.invite;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.ui.ActionDialog;
import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.list.RemoveListener;

import java.util.Set;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ChatInfo;
import unnamed.ClickHandler;
import unnamed.DialogFactory;
import unnamed.IntentFactory;
import unnamed.RequestType;

final class InviteSearchListener extends ClickHandler implements
        TextWatcher,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener,
        RemoveListener
{
    final InviteActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the keyboard's search action and does nothing else; filtering already follows
        // every text change.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // send input text to handler.
        if (s == null || s.length() == 0) {
            // Turns null and empty input into "" so the posted message always carries a string.
            s = ""; // use empty string to filter empty values
        }

        if (activity.handler != null) {
            // Debounce: dropping the pending message 0 and reposting it with a 300 ms delay means
            // that quickly typing "abc" delivers only "abc". Nothing is sent when the handler is
            // null.
            activity.handler.removeMessages(0);
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(
                            0, s.toString()
                    ), 300
            );
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public InviteSearchListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleClick(View v) {
        switch (v.getId()) {
            // The current state is read from the select_all view inside the clicked row. The
            // flipped state is then applied both to that view and to the activity's selection.
            case R.id.request_all:
                // toggle select all
                View view = v.findViewById(R.id.select_all);
                if (view != null) {
                    boolean isSelected = view.isSelected();

                    // toggle isSelected
                    view.setSelected(!isSelected);

                    // add/remove all
                    activity.selectAllMembers(!isSelected);
                }

                break;

            case R.id.search_edit:
                // Search mode is entered only once, but the keyboard is shown on every tap of the
                // field.
                if (!activity.searchMode) {
                    activity.setSearchMode(true);
                }

                activity.inviteView.setKeyboardVisible(true);

                InviteType inviteType = activity.source.getType();
                if (inviteType == InviteType.CREATE_ROOM) {
                    AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_LINEUser_SearchLINEFriends);
                } else if (inviteType == InviteType.INVITE_MEMBER) {
                    AnalyticsHelper.sendEvent(AnalyticsEvent.LINEUser_InviteMembers_Search);
                } else if (inviteType == InviteType.REQUEST_GROUP_CALL) {
                    AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_SearchGroupMember);
                }

                break;

            case R.id.search_cancel:
                activity.setSearchMode(false);
                break;

            case R.id.dialog_ok_button:
                // Also reached from the limit alert built in onItemClick, which is given this
                // listener. It dismisses the activity's current dialog if there is one.
                ActivityDialog dialog = activity.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                break;

            case R.id.invite_friends_with_num:
                // get selected ids
                Set<String> selectedIds = activity.inviteView.mapView.getKeys();
                String[] items = selectedIds.toArray(new String[selectedIds.size()]);

                // send request
                RequestType rtype = activity.source.request(items, new InviteActionCallback(this, items));

                // show progress dialog
                ActivityDialog progressDialog = DialogFactory.createProgressDialog(
                        activity,
                        0,
                        new InviteCancelListener(this, rtype)
                );

                // The cancel listener holds the returned request type, so cancelling this dialog
                // cancels that request.
                progressDialog.show();

                break;

            case R.id.invite_share:
                // Sharing works only for INVITE_MEMBER and only when the room id is non-empty;
                // otherwise the click does nothing.
                if (activity.source.getType() == InviteType.INVITE_MEMBER) {
                    String roomId = activity.source.getRoomId();

                    if (!TextUtils.isEmpty(roomId)) {
                        Intent intent = IntentFactory.createInviteUrlIntent(activity, roomId);

                        activity.startActivity(intent);
                    }
                }

                break;

            default:
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InviteType inviteType = activity.source.getType();
        if (inviteType == InviteType.CREATE_ROOM) {
            AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_LINEUser_SelectLINEFriends);

        } else if (inviteType == InviteType.INVITE_MEMBER) {
            AnalyticsHelper.sendEvent(AnalyticsEvent.LINEUser_InviteMembers_SelectLINEFriends);

        } else if (inviteType == InviteType.REQUEST_GROUP_CALL) {
            AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_SelectEachGroupMember);
        }

        ListView lv = (ListView) parent;
        // The item is read through the ListView's own adapter at the clicked position, and
        // anything that is not a ChatInfo is ignored.
        Object item = lv.getAdapter().getItem(position);

        if (item instanceof ChatInfo) {
            ChatInfo info = (ChatInfo) item;
            String userId = info.getId();

            String[] ids = activity.source.getExistingMembers();
            int existingCount = ids == null ? 0 : ids.length;

            // Allows up to 200 members in total. With 150 existing members there is room for 50
            // more; with 200 or more existing the limit is 0, so every add hits the alert.
            int limit = 200 > existingCount ?
                        200 - existingCount : 0;

            // add/remove userId
            if (!activity.selectedMembers.contains(userId)) {
                // add to selected list
                if (activity.selectedMembers.size() >= limit) {
                    // Over the limit, the alert shows the plural message for the limit and returns
                    // without changing the selection or the list.
                    ActionDialog dialog = new ActionDialog(activity, R.layout.dialog_invite_exceed, this, (byte) 0);

                    String template = activity.getResources().getQuantityString(
                            R.plurals.invite_friends_alert_member_limit_plural, limit, limit);

                    TextView alertView = (TextView) dialog.findViewById(R.id.invite_friends_alert);
                    alertView.setText(template);

                    dialog.canShow();
                    dialog.show();

                    return;
                }

                activity.inviteView.addMemberView(info);
                activity.selectedMembers.add(userId);
            } else {
                // remove member
                activity.inviteView.removeMemberView(userId);
                // Removing a member is never limited.
                activity.selectedMembers.remove(userId);
            }

            // update select count
            activity.inviteView.updateCount();

            // notify the list changed
            activity.sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRemove(String id) {
        // remove in either removal case
        activity.inviteView.removeMemberView(id);
        // Same steps as the deselect branch of onItemClick, but without an analytics event.
        activity.selectedMembers.remove(id);

        // update select count
        activity.inviteView.updateCount();

        // notify the list changed
        activity.sectionAdapter.notifyDataSetChanged();
    }
}
