/*
 * Runs one screen in two modes read from the "create_config" extra. Creating a guest profile
 * starts a guest session and may upload the chosen photo before opening the room list. Naming a
 * new group call either hands off to the invite screen or, for guests, creates the room directly.
 * The photo arrives from the PhotoActivity crop flow through onImageCropped, and setProfileImage
 * keeps imagePath, the preview and the photo-options state in step. The name field and save button
 * share one watcher, and onSubmit does the mode-specific checks and requests.
 */
package com.linecorp.conference.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.invite.CreateRoomSource;
import com.linecorp.conference.activity.invite.InviteActivity;
import com.linecorp.conference.activity.invite.InviteType;
import com.linecorp.conference.activity.invite.SourceCallback;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.ActionResult;
import unnamed.DialogFactory;
import unnamed.ImageLoader;
import unnamed.ImageUploader;
import unnamed.IntentFactory;
import unnamed.LoginCallback;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ServiceType;
import unnamed.Session;
import unnamed.StringTrimmer;

/**
 * This class shows the profile image to user, and allows user to interact
 * with profile image 
 *
 */
public class CreateProfileActivity extends PhotoActivity {
	
	private ImageView profileImage;
	EditText nameEdit;
	private ProfileMode profileType;
	private View profileEditView;
	TextView nameSizeView;
	
	/**
	 * Shared with the photo options; setProfileImage sets its showDelete flag to match whether a
	 * photo is set.
	 */
	ImageOptionsListener photoState = new ImageOptionsListener(this);
	
	/**
	 * Local path of the cropped photo, or null when none is chosen; both modes read it at submit
	 * time.
	 */
	String imagePath;
	TextView saveButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_layout);	
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			profileType = (ProfileMode) bundle.getSerializable("create_config");
		}
		
		profileImage = (ImageView)findViewById(R.id.profile_image);
		nameEdit = (EditText)findViewById(R.id.edit_name);
		
		nameSizeView = (TextView)findViewById(R.id.name_size);
		int nameLength = nameEdit.getText().length();
		// Shows the current length against a limit of 20; here only the room-name check in
		// onSubmit enforces that number.
		nameSizeView.setText(String.format("%d/%d", nameLength, 20));
		
		ProfileTextWatcher textWatcher = new ProfileTextWatcher(this, this);
		nameEdit.addTextChangedListener(textWatcher);
		
		saveButton = (TextView)findViewById(R.id.header_save);
		saveButton.setOnClickListener(textWatcher);
		
		profileEditView = findViewById(R.id.profile_edt);
		
		TextView titleView = (TextView)findViewById(R.id.header_title);
		
		// Each mode sets its own title, button text, hint and placeholder. The edit overlay starts
		// visible for profiles, but for rooms it stays hidden until a photo is set.
		switch (profileType) {
		
		case CREATE_PROFILE:
			titleView.setText(R.string.create_guest_title);
			saveButton.setText(R.string.common_done);
			nameEdit.setHint(R.string.create_guest_name);
			
			profileImage.setBackgroundResource(R.drawable.cc_unknown_user_circle_01);
			profileEditView.setVisibility(View.VISIBLE);
			
			break;
		case CREATE_ROOM:
			titleView.setText(R.string.new_conf_title);
			saveButton.setText(R.string.common_ok);
			nameEdit.setHint(R.string.new_conf_name);
			
			profileImage.setBackgroundResource(R.drawable.selector_profile_defualt);
			profileEditView.setVisibility(View.INVISIBLE);
			
			break;
		}
		
		// 프로필 변경 이벤트 리스너 등록 
		View changeView = findViewById(R.id.layout_profile);
		changeView.setOnClickListener(new ProfileImageClickListener(this));
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		if (profileType != null) {
			if (profileType == ProfileMode.CREATE_PROFILE) {
				AnalyticsHelper.sendScreen("Create Profile");
			} else if (profileType == ProfileMode.CREATE_ROOM) {
				AnalyticsHelper.sendScreen("New Group Call");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The back press is handled first, then the analytics event for the current mode is sent.
		super.onBackPressed();
		
		if (profileType != null) {
			if (profileType == ProfileMode.CREATE_PROFILE) {
				AnalyticsHelper.sendEvent(AnalyticsEvent.Login_BackFromCreateGuestProfile);
			} else if (profileType == ProfileMode.CREATE_ROOM) {
				AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_BackFromNewGroupCall);
			}
		}
	}
	
	@Override
	protected final void onImageCropped(final String imagePath) {
		// A null path clears the preview and, in room mode, hides the edit overlay through
		// setProfileImage.
		if (imagePath != null) {
			setProfileImage(imagePath);
		} else {
			setProfileImage(null);
		}
	}
	
	@Override
	protected final void onCropFailed() {
		DialogFactory.createAlertDialog(this, R.string.error_image_load_failed).show();
	}
	
	public final void onSubmit() {
		switch(profileType) {
		case CREATE_PROFILE:
			// Length is counted in code points, so a character outside the basic plane counts
			// once; a name that is empty after trimming is rejected.
			String guestName = StringTrimmer.trim(nameEdit.getText().toString());
			int length = guestName.codePointCount(0, guestName.length());
			
			if (TextUtils.isEmpty(guestName) || length <= 0) {
				DialogFactory.createAlertDialog(this, R.string.create_guest_alert_no_name).show();
			} else {
				DialogFactory.createProgressDialog(this, 0).show();
				AnalyticsHelper.sendEvent(AnalyticsEvent.Login_DoneCreateGuestProfile);
				
				// On session success, any chosen photo is decoded and uploaded with the new user
				// id. The room list opens only after that upload succeeds or when no photo was
				// chosen; an unreadable file or a failed upload shows the upload error dialog
				// instead.
				Session.getInstance().startSession(ServiceType.GUEST, guestName, CreateProfileActivity.this, new LoginCallback() {

					@Override
					public void onSuccess() {
						if (imagePath != null) {
							String userId = Session.getInstance().getUserId();
							Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
							if (bitmap != null) {
								ImageUploader.upload(new ResultCallback() {

									@Override
									public void onResult(ActionResult result) {
										if (result.isSuccess()) {
											String imageUrl = (String) result.getData();
											Session.getInstance().setProfileImageUrl(imageUrl);
											ImageLoader.getInstance().prefetch(imageUrl);
											navigateHome();
										} else {
											showUploadError();
										}
									}

								}, RequestType.UPLOAD_MEMBER_IMAGE, userId, bitmap);
							} else {
								showUploadError();
							}
						} else {
							navigateHome();
						}
					}
					
					@Override
					public void onFailure() {
						// A failed session start shows the error dialog for a fixed status code,
						// with no click action.
						DialogFactory.createErrorDialog((BaseActivity) CreateProfileActivity.this, 451, (View.OnClickListener) null).show();
					}

					// Non-cancelable, and its button still opens the room list in a cleared task,
					// because the session has already started.
					final void showUploadError() {
						ActivityDialog dialog = DialogFactory.createUploadErrorDialog(CreateProfileActivity.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent mainIntent = IntentFactory.createRoomListIntent(CreateProfileActivity.this);
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(mainIntent);
								finish();
							}

						});
						dialog.setCancelable(false);
						dialog.show();
					}
					
				});
				
			}
			break;
			
		case CREATE_ROOM:
			String roomName = StringTrimmer.trim(nameEdit.getText().toString());
			int len = roomName.codePointCount(0, roomName.length());

			// Accepts 1 to 20 code points after trimming; a 21-character name, for example, shows
			// the alert.
			if (TextUtils.isEmpty(roomName) || len < 0 || len > 20) {
				DialogFactory.createAlertDialog(this, R.string.conf_edit_alert_no_confname).show();
			} else {
				Intent inviteIntent = new Intent(this, InviteActivity.class);
				inviteIntent.putExtra("room_title", roomName);
				inviteIntent.putExtra("type", InviteType.CREATE_ROOM);
				
				// The photo path goes to the next step under "local_status" only when one was
				// chosen.
				if (!TextUtils.isEmpty(imagePath)) {
					inviteIntent.putExtra("local_status", imagePath);
				}
				
				final ServiceType serviceType = Session.getInstance().getServiceType();
				// LINE users continue to the invite screen; guests create the room right away from
				// the same intent data.
				switch (serviceType) {

				case LINE:
					AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_LINEUser_NextNewGroupCall);
					
					startActivity(inviteIntent);
					break;
					
				case GUEST:
					AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_Guest_DoneNewGroupCall);
					
					CreateRoomSource inviteResult = new CreateRoomSource(inviteIntent);
					// The returned request type is kept so that canceling the progress dialog can
					// cancel those API tasks.
					RequestType requestType = inviteResult.request(null, new SourceCallback() {
						
						@Override
						public void onSuccess(String roomId) {
							openInvite(roomId);
						}

						@Override
						public void onError(RequestType requestType, int resultCode) {
							dismissProgressDialog();

							// An image upload failure is treated as non-fatal: if a room id is
							// already known the room still opens, otherwise the screen closes.
							if (requestType == RequestType.UPLOAD_IMAGE) {
								ActivityDialog dialog = DialogFactory.createUploadErrorDialog(CreateProfileActivity.this, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String roomId = inviteResult.getRoomId();
										if (!TextUtils.isEmpty(roomId)) {
											openInvite(roomId);
										} else {
											finish();
										}
									}
									
								});
								dialog.setCancelable(false);
								dialog.show();

							} else {
								DialogFactory.createErrorDialog((BaseActivity) CreateProfileActivity.this, resultCode, (View.OnClickListener) null).show();
							}
						}

						public final void openInvite(String roomId) {
							Intent roomIntent = IntentFactory.createRoomIntent(CreateProfileActivity.this, roomId);
							startActivity(roomIntent);
						}
						
					});
					
					// Shown after the request starts; canceling it stops tasks of the returned
					// request type, or nothing when that type is null.
					DialogFactory.createProgressDialog(this, 0, new DialogInterface.OnCancelListener() {
							@Override
							public final void onCancel(DialogInterface dialog) {
								if (requestType != null) {
									ApiRequestManager.cancelTasks(requestType);
								}
							}
					}).show();

					break;
				}
			}
			break;
		// Any other mode closes the screen without submitting.
		default: 
			finish();
			break;
		}
	}
	
	/**
	 * Clearing the task and starting a new one leaves the room list as the only screen, so back
	 * cannot return here.
	 */
	final void navigateHome() {
		dismissProgressDialog();
		Intent roomIntent = IntentFactory.createRoomListIntent(CreateProfileActivity.this);
		roomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		roomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(roomIntent);
		finish();
	}

	/**
	 * Stores the path first so onSubmit sees it. A non-null path loads the file into the preview
	 * and enables delete; null clears both.
	 */
	public final void setProfileImage(final String imagePath) {
		this.imagePath = imagePath;
		
		if (imagePath != null) {
			ImageLoader.getInstance().loadFromFile(imagePath, profileImage);
			photoState.showDelete = true;
		} else {
			profileImage.setImageDrawable(null);
			photoState.showDelete = false;
		}
		
		// In room mode the edit overlay shows only while a photo exists; in profile mode it keeps
		// the visibility set in onCreate.
		if (profileType == ProfileMode.CREATE_ROOM) {
			profileEditView.setVisibility(imagePath == null ? View.INVISIBLE : View.VISIBLE);
		}
	}

}
