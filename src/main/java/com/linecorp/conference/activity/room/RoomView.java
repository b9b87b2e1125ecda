/*
 * Builds the in-call screen: title, member count, call timer, speaking indicator, member grid,
 * bottom bars for invited and joined states, and a more-options popup anchored to the invite
 * button. All buttons, including those inside the popup, share one click listener passed in by the
 * caller. setGridAdapter links the view to a MemberListAdapter. Its change notices refresh the
 * count on every change, but the title and bottom bars only when they differ from the last values
 * seen. The remaining setters take call duration, audio route, proximity and network quality from
 * the caller.
 */
package com.linecorp.conference.activity.room;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.conference.R;

import jp.quatenex.amp.android.core.audio.AudioRoute;

import unnamed.DensityUtil;
import unnamed.MemberStatus;

public class RoomView extends RelativeLayout {

	View morePopupView;
	private PopupWindow morePopup;
	View topView;
	TextView titleView;
	private TextView engageListView;
	MutableColGridView gridView;
	TextView timeView;
	View blinkView;
	TextView toastView;
	View onlineBottom;
	View offlineBottom;
	View declineButton;
	View engageLayout;
	ImageView inviteMoreButton;
	private ImageView engageIcon;
	View networkBottom;
	View editMembersButton;
	View historyButton;
	View callRequestButton;
	View speakerButton;
	private TextView memberInfoView;

	public RoomView(Context context, View.OnClickListener onClickListener,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		inflate(context, R.layout.conference_room_layout, this);

		setBackgroundColor(getResources().getColor(R.color.cc_status_background));

		topView = findViewById(R.id.conference_room_top);

		inviteMoreButton = (ImageView) findViewById(R.id.btn_invite_more);
		inviteMoreButton.setOnClickListener(onClickListener);

		titleView = (TextView) findViewById(R.id.conference_title);
		memberInfoView = (TextView) findViewById(R.id.conference_attendee_info);

		// A text change in either view asks the title view for a new layout pass, so its size is
		// recomputed when the title or the member count changes length.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				titleView.requestLayout();
			}
		};
		titleView.addTextChangedListener(textWatcher);
		memberInfoView.addTextChangedListener(textWatcher);

		timeView = (TextView) findViewById(R.id.conference_time);

		engageLayout = findViewById(R.id.conference_engage_layout);
		engageIcon = (ImageView) findViewById(R.id.conference_engage_icon);
		engageListView = (TextView) findViewById(R.id.conference_engage_list_view);
		// The speaking icon starts hidden; setEngageList shows it once a non-empty name list is
		// set.
		engageIcon.setVisibility(View.INVISIBLE);

		offlineBottom = findViewById(R.id.conference_room_bottom_offline);
		onlineBottom = findViewById(R.id.conference_room_bottom_online);

		View acceptButton = offlineBottom
				.findViewById(R.id.conference_room_bottom_join);

		declineButton = offlineBottom
				.findViewById(R.id.conference_room_bottom_decline);
		declineButton.setOnClickListener(onClickListener);
		acceptButton.setOnClickListener(onClickListener);

		findViewById(R.id.btn_end).setOnClickListener(onClickListener);
		findViewById(R.id.image_mute).setOnClickListener(onClickListener);

		speakerButton = findViewById(R.id.image_speaker);
		speakerButton.setOnClickListener(onClickListener);

		gridView = (MutableColGridView) findViewById(R.id.confernece_room_gridview);
		gridView.setOnItemClickListener(onItemClickListener);

		blinkView = findViewById(R.id.conference_blink);

		toastView = (TextView) findViewById(R.id.conference_toast);

		networkBottom = findViewById(R.id.network_bottom);

		LayoutInflater inflater = LayoutInflater.from(context);
		// The popup content is inflated now without being attached, so its buttons are wired once;
		// showMorePopup wraps it in a new PopupWindow on each call.
		morePopupView = inflater.inflate(R.layout.conference_more_popup, this,
				false);

		editMembersButton = morePopupView.findViewById(R.id.popup_edit_members);
		historyButton = morePopupView.findViewById(R.id.popup_history);
		callRequestButton = morePopupView.findViewById(R.id.popup_call_request);

		editMembersButton.setOnClickListener(onClickListener);
		historyButton.setOnClickListener(onClickListener);
		callRequestButton.setOnClickListener(onClickListener);

	}

	public void setGridAdapter(final MemberListAdapter adapter) {
		adapter.registerDataSetObserver(new DataSetObserver() {

			// Values from the previous notice, so bottom bars and title are touched only when they
			// change.
			private MemberStatus lastStatus;
			private String lastTitle;

			@Override
			public void onChanged() {
				setMemberCount(adapter.getConnectedCount(),
						adapter.getMemberCount());
				if (lastStatus != adapter.getLocalStatus()) {
					lastStatus = adapter.getLocalStatus();
					updateBottomButtons(lastStatus);
				}
				if (!TextUtils.equals(lastTitle, adapter.getRoomTitle())) {
					lastTitle = adapter.getRoomTitle();
					setTitle(lastTitle);
				}
			}
		});
		// The observer fires only on later changes, so the current values are applied once here
		// and the timer is reset to 0:00.
		setMemberCount(adapter.getConnectedCount(), adapter.getMemberCount());
		setTitle(adapter.getRoomTitle());
		updateBottomButtons(adapter.getLocalStatus());
		setCallDurationChanged(0);
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	final void updateBottomButtons(MemberStatus localStatus) {
		switch (localStatus) {
		// An invited user sees the accept and decline bar, and the invite-more button stays
		// hidden.
		case INVITED:
			offlineBottom.setVisibility(View.VISIBLE);
			if (declineButton != null) {
				declineButton.setVisibility(VISIBLE);
			}
			onlineBottom.setVisibility(View.INVISIBLE);
			inviteMoreButton.setVisibility(View.INVISIBLE);
			break;
		// Every other status shows the in-call controls and the invite-more button.
		default:
			onlineBottom.setVisibility(View.VISIBLE);
			offlineBottom.setVisibility(View.INVISIBLE);
			inviteMoreButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	final void setMemberCount(int connected, int total) {
		// E.g. 3 of 5 connected gives "(3/5)".
		String roster = String.format("(%s/%s)", connected, total);
		if (!TextUtils.isEmpty(roster)) {
			this.memberInfoView.setText(roster);
		}
	}

	public final void setEngageList(CharSequence engageNames) {
		// Returning early on unchanged text keeps the animation from being stopped or restarted
		// needlessly.
		if (TextUtils.equals(engageListView.getText(), engageNames)) {
			return;
		}
		engageListView.setText(engageNames);
		// The icon's drawable must be an AnimationDrawable or null, else this cast throws.
		AnimationDrawable animation = (AnimationDrawable) engageIcon
				.getDrawable();
		if (TextUtils.isEmpty(engageNames)) {
			if (animation != null && animation.isRunning()) {
				animation.stop();
			}
			engageIcon.setVisibility(View.INVISIBLE);
		} else {
			engageIcon.setVisibility(View.VISIBLE);
			if (animation != null && !animation.isRunning()) {
				animation.start();
			}
		}
	}

	/**
	 * Only SPEAKER marks the button selected; the other three listed routes clear it, and any
	 * other route leaves it as it was.
	 */
	public void setAudioRouteView(AudioRoute type) {
		switch (type) {
		case SPEAKER:
			speakerButton.setSelected(true);
			break;
		case BLUETOOTH:
		case HANDSET:
		case PLUGGED:
			speakerButton.setSelected(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call builds a fresh PopupWindow and overwrites the field, so dismissMorePopup reaches
	 * only the latest one. The offsets of -170dp and -8dp shift it left and up from the invite
	 * button's bottom-left corner.
	 */
	public final void showMorePopup() {
		morePopup = new PopupWindow(morePopupView, morePopupView.getWidth(),
				morePopupView.getHeight());

		morePopup.setBackgroundDrawable(new ColorDrawable(0));
		morePopup.setWidth(LayoutParams.WRAP_CONTENT);
		morePopup.setHeight(LayoutParams.WRAP_CONTENT);
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(false);
		int x = DensityUtil.dpToPx(getContext(), -170.0F);
		int y = DensityUtil.dpToPx(getContext(), -8.0F);
		morePopup.showAsDropDown(inviteMoreButton, x, y);
	}

	/**
	 * Clearing the field lets setProximityChanged and later calls see that no popup is open.
	 */
	public final void dismissMorePopup() {
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
		morePopup = null;
	}

	public void setCallDurationChanged(int seconds) {
		// E.g. 3725 s gives hh 1, mm 2, ss 5 and shows "1:02:05"; 125 s is under an hour and shows
		// "2:05".
		int hh = seconds / 3600;
		int mm = (seconds % 3600) / 60;
		int ss = seconds % 60;

		String time = seconds < 3600 ? String.format("%d:%02d", mm, ss)
				: String.format("%d:%02d:%02d", hh, mm, ss);
		timeView.setText(time);
	}

	/**
	 * When hidden is true an open popup is closed and the blink view shown; when false only the
	 * blink view is hidden, and the popup is not reopened.
	 */
	public void setProximityChanged(boolean hidden) {
		if (hidden && morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
		blinkView.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The network warning bar shows only while quality is not good.
	 */
	public void setNetworkQualityChanged(boolean good) {
		networkBottom.setVisibility(good ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Runnable that hides the toast of the RoomView it was built with; the caller decides when to
	 * run or post it.
	 */
	static final class HideToastTask implements Runnable {
		final RoomView roomView;

		@Override
		public final void run() {
			// Hides the toast while keeping its layout space.
			roomView.toastView.setVisibility(View.INVISIBLE);
		}

		HideToastTask(RoomView roomView) {
			super();
			this.roomView = roomView;
		}
	}
}
