/*
 * Handles the result of a room request for RoomActivity. On success it branches on the request
 * type to fill the room adapter, open the conference call through OnAirController, finish the
 * screen, or hide progress and join the call. On failure it shows an error dialog whose button
 * closes the activity. In both cases it clears the activity's pending request afterward.
 */
package com.linecorp.conference.activity.room;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.linecorp.conference.AppConfig;

import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.ConnectInfo;
import unnamed.ConnectionParams;
import unnamed.DebugSettings;
import unnamed.DialogFactory;
import unnamed.HostConfig;
import unnamed.OnAirController;
import unnamed.PopupDialog;
import unnamed.Room;
import unnamed.RoomPayload;
import unnamed.RoomRequestType;

final class CallResultListener implements ApiCallback {
	/**
	 * The activity whose room id, progress indicator and pending request this callback reads and
	 * changes.
	 */
	final RoomActivity activity;

	public CallResultListener(RoomActivity roomactivity) {
		activity = roomactivity;
	}

	@Override
	public final void onResult(ApiResponse response) {
		if (response.isSuccess()) {
			RoomRequestType requestType = response.getType();
			Object obj = response.getData();
			// the request type is resolved through the switch table of RoomActivity
			switch (RoomActivity$2.$SwitchMap$unnamed$ak[requestType.ordinal()]) {
			case 1:
				if (obj instanceof RoomPayload) {
					Room room = (Room) obj;
					activity.initAdapter(room);
				}
				break;

			case 2:
				if (obj instanceof ConnectInfo) {
					ConnectInfo conninfo = (ConnectInfo) obj;
					String userId = conninfo.getUserId();
					HostConfig mixConfig = conninfo.getMixConfig();
					HostConfig cscfConfig = conninfo.getCscfConfig();
					// In debug builds, locally saved settings can redirect the CSCF and MIX
					// endpoints. An empty host or a zero port keeps the value from the server, so
					// a saved port of 0 never takes effect.
					if (AppConfig.isDebugEnabled()) {
						String cscfHost = DebugSettings.getCscfHost(activity);
						if (!TextUtils.isEmpty(cscfHost)) {
							cscfConfig.setHost(cscfHost);
						}
						int cscfPort = DebugSettings.getCscfPort(activity);
						if (cscfPort != 0) {
							cscfConfig.setPort(cscfPort);
						}
						String mixHost = DebugSettings.getMixHost(activity);
						if (!TextUtils.isEmpty(mixHost)) {
							mixConfig.setHost(mixHost);
						}
						int mixPort = DebugSettings.getMixPort(activity);
						if (mixPort != 0) {
							mixConfig.setPort(mixPort);
						}
						// A non-empty saved call token replaces the user id passed to
						// createUserInfo.
						String callToken = DebugSettings.getCallToken(activity);
						if (!TextUtils.isEmpty(callToken)) {
							userId = callToken;
						}
					}
					
					OnAirController.getInstance().updateEndTime();
					AmpKitUserInfo userInfo = ConnectionParams.createUserInfo(userId, mixConfig, cscfConfig);
					AmpKitServiceParam serviceParam = ConnectionParams.createServiceParam(activity.roomId, mixConfig);
					// If either parameter object comes back null, no connection is attempted and
					// the progress indicator is left as it is.
					if (userInfo != null && serviceParam != null) {
						Pair connResult = OnAirController.getInstance().connect(activity, activity.roomId, userInfo, serviceParam, new RoomCallListener(activity));

						// The first element of the pair is the success flag. On failure, only an
						// audio-device error keeps its own reason, and any other reason is shown
						// as no response.
						if (!(Boolean) connResult.first) {
							activity.hideProgress();
							AmpTerminationCallT errConn;
							if (connResult.second == AmpTerminationCallT.AMP_TERM_CALL_ERROR_AUDIO_DEV_FAIL) {
								errConn = (AmpTerminationCallT) connResult.second;
							} else {
								errConn = AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE;
							}
							activity.showTerminationReason(errConn);
						}
					}
				}
				break;

			case 3:
				activity.hideProgress();
				if (obj instanceof Room) {
					activity.finish();
				}
				break;

			case 4:
				activity.hideProgress();
				activity.joinCall();
				break;

			default:
				activity.hideProgress();
				break;
			}
		} else {
			activity.hideProgress();

			final int code = response.getErrorCode();

			PopupDialog dialog = DialogFactory.createErrorDialog(activity, code, new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					activity.finish();
				}
			});

			// With error code 431 the dialog is not cancelable, so the user must press its button,
			// which finishes the activity.
			if (code == 431) {
				dialog.setCancelable(false);
			}

			dialog.show();
		}

		// Runs after every response, whether it succeeded or failed.
		activity.pendingRequest = null;
	}
}
