/*
 * Shows a group-call invitation with the inviter, title, picture and member count, and sends an
 * analytics event for each button. Join passes the join URL to ApiRequestManager with this dialog
 * as the result callback and opens a connecting progress dialog. onResult closes that progress
 * dialog and forwards success, or the failed status code, to the optional DialogCallback. Decline
 * and close dismiss the dialog, while join leaves it open.
 */
package com.linecorp.conference.common.ui;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.ActionResult;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.DialogFactory;
import unnamed.ImageLoader;
import unnamed.RequestType;
import unnamed.ResultCallback;

public final class InvitationDialog extends ActivityDialog implements ResultCallback, View.OnClickListener {

    String joinUrl, inviterName, title, imageUrl, groupId;
    int memberCount;
    DialogCallback callback;

    public InvitationDialog(BaseActivity activity, DialogCallback callback, String groupId, String joinUrl, String imageUrl, String inviterName, String title, int memberCount) {
        super(activity);
        this.groupId = groupId;
        this.joinUrl = joinUrl;
        this.title = title;
        this.inviterName = inviterName;
        this.imageUrl = imageUrl;
        this.memberCount = memberCount;
        this.callback = callback;

        // Window features must be requested before content is set, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.setContentView(R.layout.dialog_inviation);
        // A back press does not cancel this dialog.
        setCancelable(false);

        findViewById(R.id.invitation_decline).setOnClickListener(this);
        findViewById(R.id.invitation_join_call).setOnClickListener(this);
        findViewById(R.id.invitation_cancel).setOnClickListener(this);

        ImageView profileImage = (ImageView) findViewById(R.id.invitation_profile);
        ImageLoader.getInstance().loadUrl(imageUrl, profileImage);

        TextView invitedByText = (TextView)findViewById(R.id.invitation_invitedBy);
        // Fills the inviter name into the string resource's format placeholder.
        invitedByText.setText(String.format(activity.getString(R.string.list_invitation_from), this.inviterName));

        TextView titleText = (TextView)findViewById(R.id.invitation_title);
        titleText.setText(this.title);

        TextView membersText = (TextView)findViewById(R.id.invitation_members);
        // The count both selects the plural form and fills its placeholder; for example, 3 picks
        // the resource's form for 3 and prints 3.
        membersText.setText(String.format(activity.getResources().getQuantityString(R.plurals.conf_member_count_plural, this.memberCount, this.memberCount)));

        AnalyticsHelper.sendScreen("Invited Group Call By URL");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_decline:
                AnalyticsHelper.sendEvent(AnalyticsEvent.InvitedGroupCallByURL_Decline);
                dismiss();
                break;
            case R.id.invitation_join_call:
                // The result arrives later in onResult, and this dialog stays open meanwhile.
                ApiRequestManager.consumeGuestInvitation(this, joinUrl);

                // Mode 0 is ProgressDialog's connecting look.
                DialogFactory.createProgressDialog(activity, 0).show();

                AnalyticsHelper.sendEvent(AnalyticsEvent.InvitedGroupCallByURL_JoinCall);

                break;

            // Reached by invitation_cancel and any other id routed to this listener.
            default:
                AnalyticsHelper.sendEvent(AnalyticsEvent.InvitedGroupCallByURL_Close);
                dismiss();
                break;
        }
    }

    @Override
    public final void onResult(ActionResult actionResult) {
        // Runs for every result, success or failure, before the callback is told.
        activity.dismissProgressDialog();
        if (actionResult.isSuccess()) {
            RequestType requestType = actionResult.getRequestType();
            // Successful results of any other request type are ignored.
            switch (requestType) {
                case CONSUME_GUEST_INVITATION:
                    if (callback != null) {
                        callback.onConsumed();
                    }
                    break;
            }
        } else {
            // With no callback, errors are dropped.
            if (callback != null) {
                callback.onError(actionResult.getStatusCode());
            }
        }
    }

}
