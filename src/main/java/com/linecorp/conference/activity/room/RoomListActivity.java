/*
 * Shows the home list of group calls and routes taps from it. onCreate wires click, item-click and
 * long-click handlers into a RoomListView, then loads each cached chat room as a CallSession and
 * splits the rooms between two list adapters: invited rooms in one, all others in the other. A
 * CompositeAdapter joins the two into the one list. Each sub-adapter's change notice is forwarded
 * to the composite, so the view refreshes and re-checks its empty state. Both onCreate and
 * onNewIntent end by showing an invitation dialog when the current intent carries invitation
 * extras, so a new intent must be stored with setIntent first.
 */
package com.linecorp.conference.activity.room;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.profile.CreateProfileActivity;
import com.linecorp.conference.activity.profile.ProfileMode;
import com.linecorp.conference.activity.settings.SettingsActivity;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.common.ui.DialogCallback;
import com.linecorp.conference.common.ui.InfoDialog;
import com.linecorp.conference.common.ui.InvitationDialog;
import com.linecorp.conference.list.AttendeeAdapter;
import com.linecorp.conference.list.BaseListAdapter;
import com.linecorp.conference.list.CompositeAdapter;
import com.linecorp.conference.list.InviteAdapter;

import unnamed.ActionResult;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.AppSetup;
import unnamed.CacheManager;
import unnamed.CallSession;
import unnamed.ChatRoom;
import unnamed.ClickHandler;
import unnamed.DialogFactory;
import unnamed.IntentFactory;
import unnamed.ItemClickHandler;
import unnamed.MemberStatus;
import unnamed.ResultCallback;
import unnamed.ServiceType;
import unnamed.Session;

public class RoomListActivity extends BaseActivity {

    /**
     * The CompositeAdapter built in onCreate; the observer shared by both sub-adapters calls its
     * notifyDataSetChanged, and it is the adapter RoomListView observes for its empty state.
     */
    BaseAdapter adapter;

    RoomListView roomListView;

    View.OnClickListener clickListener;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One handler serves four buttons wired in RoomListView; the new-conference and
        // intro-start buttons both open profile creation in room-creation mode.
        clickListener = new ClickHandler() {
            @Override
            public final void handleClick(View v) {
                switch (v.getId()) {
                case R.id.conference_new:
                case R.id.btn_intro_start:
                    Intent intent = new Intent(RoomListActivity.this, CreateProfileActivity.class);
                    intent.putExtra("create_config", ProfileMode.CREATE_ROOM);
                    startActivity(intent);
                    AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_AddNewGroupCall);
                    break;
                case R.id.btn_invitation_tooltip:
                    DialogFactory
                        .createAlertDialog(RoomListActivity.this, R.string.list_invitation_tooltip_sub)
                        .show();
                    break;
                case R.id.btn_main_settings:
                    startActivity(new Intent(RoomListActivity.this, SettingsActivity.class));
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_GoSetting);
                    break;
                }
            }
        };

        itemClickListener = new ItemClickHandler() {
            @Override
            public void handleItemClick(AdapterView list, int position) {
                if (!(list instanceof ListView)) {
                    return;
                }
                ListView listView = (ListView) list;
                // A position equal to the item count minus the footer count is the first footer
                // row, just after the last room; e.g. with a count of 5 and one footer, position 4
                // shows the tooltip instead of opening a room.
                if (listView.getCount() - listView.getFooterViewsCount() == position) {
                    new InfoDialog(RoomListActivity.this, R.string.list_invitation_tooltip_sub).show();
                    return;
                }
                ListAdapter adapter = listView.getAdapter();
                if (adapter == null) {
                    return;
                }
                CallSession item = (CallSession) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                String roomId = item.getId();
                MemberStatus status = item.getUserStatus();
                // Guest sessions may always enter; other users enter only when their status counts
                // as established, and otherwise get the deleted-member notice.
                if (Session.getInstance().getServiceType() == ServiceType.GUEST || MemberStatus.isEstablished(status)) {
                    startActivity(IntentFactory.createRoomIntent(RoomListActivity.this, roomId));
                    // Both branches open the same room; the status only picks which analytics
                    // event is sent.
                    if (status == MemberStatus.INVITED) {
                        AnalyticsHelper.sendEvent(AnalyticsEvent.Home_GoInvitedGroupCall);
                    } else {
                        AnalyticsHelper.sendEvent(AnalyticsEvent.Home_GoMyGroupCall);
                    }
                } else {
                    new InfoDialog(RoomListActivity.this, R.string.goconf_alert_deleted_member).show();
                }
            }
        };

        longClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> list, View view, int position, long id) {
                // Returning true here consumes the long press without acting on it.
                if (!(list instanceof ListView)) {
                    return true;
                }
                ListAdapter adapter = ((ListView) list).getAdapter();
                if (adapter == null) {
                    return false;
                }

                final CallSession item = (CallSession) adapter.getItem(position);
                if (item == null) {
                    return false;
                }
                // Invited rooms get no delete prompt; returning false leaves the long press
                // unhandled.
                if (item.getUserStatus() == MemberStatus.INVITED) {
                    return false;
                }
                String format = String.format(getString(R.string.list_confirm_delete_conf), item.getName());
                DialogFactory.createConfirmDialog(RoomListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses whatever dialog the base activity currently holds before the
                        // delete request starts.
                        ActivityDialog dialog = RoomListActivity.this.getDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Only failures get feedback here; nothing in this callback removes the
                        // room from the adapters on success.
                        ApiRequestManager.deleteRoom(new ResultCallback() {
                            @Override
                            public void onResult(ActionResult result) {
                                if (!result.isSuccess()) {
                                    DialogFactory.createErrorDialog(RoomListActivity.this, result.getStatusCode(),
                                            null).show();
                                }
                            }
                        }, item.getId());
                    }
                }, format, R.string.list_delete_conf).show();
                // True consumes the long press, so the ordinary item click does not also fire.
                return true;
            }
        };

        roomListView = new RoomListView(this, clickListener, longClickListener, itemClickListener);
        roomListView.setBackgroundResource(R.color.cc_default_background);
        setContentView(roomListView);

        ChatRoom[] rooms = CacheManager.getInstance().getAllChats();

        // The invite adapter is stored under key 0 and the attendee adapter under key 1.
        SparseArray adapterList = new SparseArray(2);
        adapter = new CompositeAdapter(this, adapterList);

        // One observer is shared by both sub-adapters, so a change in either re-notifies the
        // composite and, through it, the list view's empty-state check.
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };

        final BaseListAdapter lhs = new InviteAdapter(this);
        lhs.registerDataSetObserver(observer);
        adapterList.append(0, lhs);

        final BaseListAdapter rhs = new AttendeeAdapter(this);
        rhs.registerDataSetObserver(observer);
        adapterList.append(1, rhs);

        // Null entries from the cache are skipped; each room is wrapped once and placed by the
        // user's status.
        for (ChatRoom r : rooms) {
            if (r != null) {
                CallSession cs = new CallSession(r);
                MemberStatus s = cs.getUserStatus();
                if (s == MemberStatus.INVITED) {
                    lhs.addItem(cs);
                } else {
                    rhs.addItem(cs);
                }
            }
        }
        lhs.refresh();
        rhs.refresh();
        lhs.registerListener();
        rhs.registerListener();

        // The initial empty state comes from the raw cache length, null entries included; later
        // changes come from the observer that setListAdpater registers.
        roomListView.setEmptyState(rooms.length == 0);
        roomListView.setListAdpater(adapter);

        showInvitationPopup();

        AppSetup.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launching intent and
        // showInvitationPopup would read its old extras.
        setIntent(intent);
        showInvitationPopup();

        AppSetup.onResume();
    }

    private AdapterView.OnItemLongClickListener longClickListener;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * A missing or empty invitation_popup extra means no dialog. Other extras may be absent: the
     * strings then come back null and the participant count defaults to 0.
     */
    private void showInvitationPopup() {
        Intent intent = getIntent();
        final String popup = intent.getStringExtra("invitation_popup");
        if (!TextUtils.isEmpty(popup)) {
            final String roomId = intent.getStringExtra("invitation_room_id");
            String hostUrl = intent.getStringExtra("invitation_host_url");
            String hostName = intent.getStringExtra("invitation_host_name");
            String title = intent.getStringExtra("room_title");
            int participants = intent.getIntExtra("invitation_participants", 0);

            InvitationDialog invitationDialog = new InvitationDialog(this, new DialogCallback() {
                @Override
                public void onConsumed() {
                    // Consuming the invitation opens the room whose id came from the extras.
                    Intent joinIntent = IntentFactory.createRoomIntent(RoomListActivity.this, roomId);
                    startActivity(joinIntent);
                }

                @Override
                public void onError(int messageId) {
                    DialogFactory.createErrorDialog(RoomListActivity.this, messageId, null).show();
                }
            }, roomId, popup, hostUrl, hostName, title, participants);

            invitationDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("Home");

    }
}
