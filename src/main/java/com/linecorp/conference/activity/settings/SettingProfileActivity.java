/*
 * Lets the signed-in user view their display name and profile photo, and lets guest accounts edit
 * them. onCreate loads the cached name and image, then either locks the screen or attaches edit
 * listeners, depending on the service type. Picking or clearing a photo only prepares a deferred
 * request. The save step sends a rename if the name changed, starts that deferred request, and
 * records each request type in pendingUploads. The shared uploadCallback drops each finished type
 * and updates cache and session. It finishes the screen once the set is empty, or cancels the rest
 * and shows an error on failure.
 */
package com.linecorp.conference.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.profile.PhotoActivity;

import java.util.HashSet;

import unnamed.ActionResult;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.CacheManager;
import unnamed.ChatInfo;
import unnamed.DialogFactory;
import unnamed.FileBitmapLoader;
import unnamed.ImageLoader;
import unnamed.RequestProvider;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ImageDeleteRequest;
import unnamed.ServiceType;
import unnamed.Session;
import unnamed.StringTrimmer;

public class SettingProfileActivity extends PhotoActivity {

    /**
     * Read from the session in onCreate and used as the key for cache updates and uploads.
     */
    String userId;
    ResultCallback uploadCallback;
    /**
     * Holds the type of each request still in flight. Being a set, two requests of the same type
     * count as one entry.
     */
    HashSet<RequestType> pendingUploads = new HashSet<RequestType>();
    String imagePath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        userId = Session.getInstance().getUserId();
        
        uploadCallback = new ResultCallback() {
            @Override
            public void onResult(ActionResult result) {
                // Removed before checking success, so the failure branch cancels only the other
                // outstanding requests and the success branch can test for an empty set.
                pendingUploads.remove(result.getRequestType());

                if (result.isSuccess()) {
                    final RequestType type = result.getRequestType();
                    final Object ret = result.getData();
                    switch (type) {
                    // Only UPLOAD_IMAGE with a String result and DELETE_IMAGE change cache and
                    // session. Any other type, such as a rename, just counts toward completion.
                    case UPLOAD_IMAGE:
                        if (ret instanceof String) {
                            final String newImage = (String) ret;
                            CacheManager.getInstance().removeContact(userId, newImage);
                            Session.getInstance().setProfileImage(newImage);
                            
                            ImageLoader.getInstance().prefetch(newImage);
                        }
                        break;
                    case DELETE_IMAGE:
                        CacheManager.getInstance().removeContact(userId, (String) null);
                        Session.getInstance().setProfileImage(null);
                        break;
                    }

                    // The screen closes only after the last outstanding request succeeds.
                    if (pendingUploads.size() == 0) {
                        dismissProgressDialog();
                        finish();
                    }
                } else {
                    // One failure cancels every request still pending and keeps the screen open
                    // behind an error dialog.
                    for (RequestType request : pendingUploads) {
                        ApiRequestManager.cancelTasks(request);
                    }
                    dismissProgressDialog();
                    DialogFactory.createErrorDialog(SettingProfileActivity.this, result.getStatusCode(), (View.OnClickListener) null).show();
                }
            }
        };
        
        setContentView(R.layout.profile_layout);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        profileImage.setBackgroundResource(R.drawable.cc_unknown_user_circle_01);
        nameSizeText = (TextView) findViewById(R.id.name_size);
        // Shows the length of whatever the field holds before the cached name is filled in below,
        // over a fixed limit of 20.
        nameSizeText.setText(String.format("%d/%d", nameEdit.getText().length(), 20));
        
        saveButton = findViewById(R.id.header_save);

        ((TextView) findViewById(R.id.header_title)).setText(R.string.settings_profile);
        
        View profileLayout = findViewById(R.id.layout_profile);

        final ServiceType type = Session.getInstance().getServiceType();
        final String friendId = Session.getInstance().getUserId();
        // LINE accounts get a read-only view: photo clicks are removed, the name can't take focus,
        // and the counter and save button are hidden.
        if (type == ServiceType.LINE) {
            profileImage.setOnClickListener(null);
            nameEdit.setFocusable(false);
            nameEdit.setGravity(Gravity.CENTER);
            nameSizeText.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

            // init eidt_profile_icon, profile_layout
            View editIcon = findViewById(R.id.profile_edt);
            editIcon.setVisibility(View.INVISIBLE);

            profileLayout.setOnClickListener(null);
        } else if (type == ServiceType.GUEST) {
            ProfileEditListener profileEditListener = new ProfileEditListener(this, this);
            nameEdit.setOnClickListener(profileEditListener);
            nameEdit.setFocusable(true);
            nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            nameEdit.addTextChangedListener(profileEditListener);
            nameEdit.setHint(R.string.create_guest_name);
            // setup profile layout click listener
            profileLayout.setOnClickListener(new ShowProfileDialogListener(this));

            // init eidt_profile_icon, profile_layout
            View editIcon = findViewById(R.id.profile_edt);
            editIcon.setVisibility(View.VISIBLE);
            // setup save button listener
            saveButton.setOnClickListener(profileEditListener);
        }

        // friendId comes from the same session call as userId, so this looks up the user's own
        // contact entry.
        final ChatInfo myInfo = CacheManager.getInstance().getContact(friendId);
        // name setup
        if (myInfo != null) {
            final String displayedName = myInfo.getName();
            nameEdit.setText(displayedName);
            // Places the cursor after the loaded name.
            nameEdit.setSelection(nameEdit.getText().length());
        }

        ImageLoader.getInstance().loadProfileImage(friendId, profileImage);
    }
        
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen("My Profile");
        
    }
    
    @Override
    protected final void onImageCropped(String cropImagePath) {
        // Both branches pass the path through as is; a null path clears the photo and prepares a
        // delete request.
        if (cropImagePath != null) {
            updateProfileImage(cropImagePath);
        } else {
            updateProfileImage(null);
        }
    }

    @Override
    public final void onCropFailed() {
        DialogFactory.createAlertDialog(this, R.string.error_image_load_failed).show();
    }

    /**
     * Performs the save. It shows a progress dialog, sends a rename only when the trimmed name
     * differs from the cached one, then starts any deferred image request.
     */
    public final void createTempImageUri() {
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_DoneEditMyGuestProfilePhoto);
        // name setting
        DialogFactory.createProgressDialog(this, 1, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog cancels every request recorded so far.
                for (RequestType request : pendingUploads) {
                    ApiRequestManager.cancelTasks(request);
                }
            };
        }).show();

        String name = StringTrimmer.trim(nameEdit.getText().toString());
        final int codePointCount = name.codePointCount(0, name.length());
        // An empty trimmed name shows an alert and sends nothing.
        if (!TextUtils.isEmpty(name) && codePointCount >= 0) {
            String originalName = null;
            final ChatInfo info = CacheManager.getInstance().getContact(userId);
            if (info != null) {
                originalName = info.getName();
            }

            // name uploading
            if (originalName != null && TextUtils.equals(originalName, name)) {
            } else {
                RequestType requestType = ApiRequestManager.renameGuest(uploadCallback, name);

                pendingUploads.add(requestType);
            }
            
            if (pendingTask != null) {
                // start returns the type of the request it launched, or null when nothing was
                // started, in which case there is nothing to track.
                RequestType requestType = pendingTask.start();
                if (requestType != null) {
                    pendingUploads.add(requestType);
                }
            }
            // With nothing sent, no callback will arrive, so the screen finishes right away.
            if (pendingUploads.size() == 0) {
                finish();
            }
        } else {
            DialogFactory.createAlertDialog(this, R.string.create_guest_alert_no_name).show();
        }
    }
    
    /**
     * Replaces pendingTask on every call, so only the latest photo choice is sent when saving.
     */
    public final void updateProfileImage(String imagePath) {
        this.imagePath = imagePath;
        pendingTask = null;
        if (imagePath != null) {
            ImageLoader.getInstance().loadFromFile(imagePath, profileImage);
            
            // Prepares an upload of the cropped file for this user; it is not started until save.
            pendingTask = new FileBitmapLoader(RequestType.UPLOAD_MEMBER_IMAGE, imagePath, userId, uploadCallback);
            
            imageState.hasPhoto = true;
        } else {
            profileImage.setImageDrawable(null);
            String profileUrl = Session.getInstance().getProfileImagePath();
            // A stored path of null or the literal text "null" means there is no server photo to
            // delete, so no request is prepared.
            if (profileUrl != null && !TextUtils.equals(profileUrl, "null")) {
                pendingTask = new ImageDeleteRequest(profileUrl, uploadCallback);
            }
            imageState.hasPhoto = false;
        }
        
    }

    /**
     * Deferred image request built by updateProfileImage and started only by the save step.
     */
    private RequestProvider pendingTask;
    private ImageView profileImage;
    EditText nameEdit;
    TextView nameSizeText;
    View saveButton;
    /**
     * Its hasPhoto flag is kept in step with the last call to updateProfileImage.
     */
    PhotoOptionsListener imageState = new PhotoOptionsListener(this);
}
