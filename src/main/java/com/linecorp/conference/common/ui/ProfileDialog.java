/*
 * Shows a member's name and picture plus, depending on whose profile it is, an edit button or a
 * bottom button that requests a friend link. The constructor derives a mode from the profile id
 * and the session user. Only mode 2 reveals the edit button, and only mode 3 under the LINE
 * service type inflates the bottom button. onClick opens profile settings, asks
 * ApiRequestManager.addFriend for a link and opens it in a viewer, or dismisses.
 */
package com.linecorp.conference.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.ServerConnection;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.DialogFactory;
import unnamed.ImageLoader;
import unnamed.IdValidator;
import unnamed.IntentFactory;
import unnamed.KeyValuePair;
import unnamed.ResultCallback;
import unnamed.ActionResult;
import unnamed.ServiceType;
import unnamed.Session;
import unnamed.PackageUtils;

public final class ProfileDialog extends ActivityDialog implements View.OnClickListener {

    private String userId, displayName, pictureUrl;
    /**
     * Holds the same activity as the inherited activity field.
     */
    BaseActivity activity2;

    public ProfileDialog(final BaseActivity baseActivity, String userId, ServerConnection data) {
        super(baseActivity);
        activity2 = baseActivity;

        int mode;

        this.userId = userId;
        this.displayName = data.getName();
        // The picture reference is data.getId(), the same value used as src below, and it is later
        // passed to addFriend.
        this.pictureUrl = data.getId();

        final String src = data.getId();
        final String target = Session.getInstance().getUserId();

        // Modes compare src with the session user: isMid and equal gives 2, isMid and different
        // gives 4, not isMid and equal gives 1, and otherwise 3; for example, another user's id
        // that isMid rejects yields 3.
        if (IdValidator.isMid(src)) {
            if (TextUtils.equals(src, target)) {
                mode = 2;
            } else {
                mode = 4;
            }
        } else if (TextUtils.equals(src, target)) {
            mode = 1;
        } else {
            mode = 3;
        }

        // Must precede setContentView, because the platform rejects feature requests after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.conference_profile_dialog_layout);

        AnalyticsHelper.sendScreen("Member Profile");

        if (mode == 2) {
            View editButton = findViewById(R.id.profile_edit);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(this);
        }

        TextView displayName = (TextView) findViewById(R.id.profile_name);
        displayName.setText(this.displayName);

        ImageView pictureImage = (ImageView) findViewById(R.id.profile_picture);
        ImageLoader.getInstance().loadProfileImage(this.pictureUrl, pictureImage);

        findViewById(R.id.profile_close).setOnClickListener(this);

        // Modes 1, 2 and 4, and every service type except LINE, stop here without a bottom button.
        if(Session.getInstance().getServiceType() != ServiceType.LINE || mode!= 3) {
            return;
        }

        ViewGroup profileButtonView = (ViewGroup) findViewById(R.id.profile_button_panel);

        // With a root given, inflate attaches the layout to the panel and returns the panel, so
        // the lookup below searches the whole panel.
        View oneBtnLayout = getLayoutInflater().inflate(R.layout.conference_profile_bottom_single, profileButtonView);

        View bottomBtn = oneBtnLayout.findViewById(R.id.profile_bottom_btn);

        if (bottomBtn != null) bottomBtn.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_edit:
                activity2.startActivity(IntentFactory.createSettingProfileIntent(activity2));
                dismiss();
                break;

            case R.id.profile_bottom_btn:

                // Only the analytics event differs by the current service type.
                if (Session.getInstance().getServiceType() == ServiceType.GUEST) {
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Guest_ViewMemberProfile_LINEChat);
                } else {
                    AnalyticsHelper.sendEvent(AnalyticsEvent.LINEUser_ViewMemberProfile_LINEChat);
                }

                // The callback opens the returned link or shows an error, and the dialog closes
                // only when a link is opened.
                ApiRequestManager.addFriend(new ResultCallback() {
                    @Override
                    public void onResult(ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            Object obj = actionResult.getData();
                            if (obj instanceof KeyValuePair) {

                                KeyValuePair kvp = (KeyValuePair) obj;

                                // Chooses the value when the checked package is installed and the
                                // key otherwise.
                                boolean installed = PackageUtils.isPackageInstalled(activity2, "jp.quatenex.line.android");
                                String url;
                                if (installed) {
                                    url = kvp.getValue();
                                } else {
                                    url = kvp.getKey();
                                }
                                // An empty chosen URL falls through to the error dialog, the same
                                // as a failed request.
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(url));
                                    activity2.startActivity(intent);
                                    dismiss();
                                    return;
                                }
                            }
                        }
                        // Reached on failure, non-KeyValuePair data or an empty URL; it shows the
                        // result's status code and leaves this dialog open.
                        DialogFactory.createErrorDialog(activity2, actionResult.getStatusCode(), (View.OnClickListener) null).show();
                    }
                }, userId, pictureUrl);
                break;
            // profile_close and any other id only dismiss.
            default:
                dismiss();
                break;
        }
    }


}
