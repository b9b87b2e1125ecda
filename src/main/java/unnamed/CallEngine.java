package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import jp.quatenex.amp.android.AmpKitManager;
import jp.quatenex.amp.android.constant.AmpKitItemList;
import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.AmpAudioController;
import jp.quatenex.amp.android.core.AmpServiceSession;
import jp.quatenex.amp.android.core.AmpSession;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

/**
 * The group call of the app over the AmpKit engine: one conference service at a time, kept in a
 * CallRegistry. Starting a call while another is active ends the active one and queues the new
 * one, which the registry starts once the old one is released. While a call is connected, the
 * duration, quality and audio levels are polled and reported to the call's listener, the
 * proximity sensor is watched and an ongoing notification is shown.
 * Use from the main thread (the helpers post to handlers of the calling thread).
 */
public final class CallEngine {

	private static CallEngine instance;

	public static synchronized CallEngine getInstance() {
		if (instance == null) {
			instance = new CallEngine();
		}
		return instance;
	}

	private Context context;

	private boolean initialized;

	private final CallRegistry registry = new CallRegistry();

	private final ServiceEventHandler serviceEventHandler = new ServiceEventHandler(this);

	private final ReportEventForwarder reportEventForwarder = new ReportEventForwarder(this);

	private PeriodicReporter durationReporter;

	private QualityReporter qualityReporter;

	private StatusPoller statusPoller;

	private ProximityController proximityController;

	private NotificationHelper notificationHelper;

	private AmpAudioController audioController;

	/** Listener of the current call; audio route changes go to it through ReportEventForwarder. */
	CallEventListener router;

	private String currentRoomId;

	private boolean joining;

	private boolean joined;

	private boolean muted;

	private boolean speakerOn;

	private long preTimeStamp;

	private long postTimeStamp;

	private CallEngine() {
	}

	/**
	 * Loads and initializes the engine once; later calls only return the result.
	 */
	public synchronized boolean init(Context context) {
		if (!initialized) {
			this.context = context.getApplicationContext();
			// The conference path has no incoming calls, so no incoming-call URL is given.
			initialized = AmpKitManager.getInstance().initialize(this.context, null);
			if (initialized) {
				AmpKitManager.getInstance().setReportEventListener(reportEventForwarder);
			} else {
				Logger.log(LogCategory.SESSION, this, "failed to initialize the call engine");
			}
		}
		return initialized;
	}

	/**
	 * Clears what an earlier call left behind before a new one is prepared: the polling helpers,
	 * the proximity sensor and the mute and speaker choices. A call still active is not touched.
	 */
	public void reset() {
		if (!isInCall()) {
			stopMonitoring();
			router = null;
			currentRoomId = null;
			audioController = null;
			muted = false;
			speakerOn = false;
		}
	}

	/**
	 * Starts the group call of a room. Returns whether the call was started (or queued behind the
	 * active one) and, if not, the reason.
	 */
	public Pair<Boolean, AmpTerminationCallT> startCall(Context context, String roomId, AmpKitUserInfo userInfo,
			AmpKitServiceParam serviceParam, CallEventListener listener) {

		if (!init(context)) {
			return new Pair<Boolean, AmpTerminationCallT>(false, AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE);
		}

		joined = true;

		if (registry.getActiveCall() != null) {
			// The active call is ended first; hangUpAll drops queued requests, so the new one is
			// queued afterwards and started by the registry when the active call is released.
			registry.hangUpAll();
			registry.addCall(new ServiceRequest(context, roomId, userInfo, serviceParam, listener));
			currentRoomId = roomId;
			return new Pair<Boolean, AmpTerminationCallT>(true, null);
		}

		return startService(context, roomId, userInfo, serviceParam, listener);
	}

	/**
	 * Connects the conference service now. serviceName is the room id.
	 */
	public Pair<Boolean, AmpTerminationCallT> startService(Context context, String serviceName, AmpKitUserInfo userInfo,
			AmpKitServiceParam serviceParam, CallEventListener listener) {

		if (!init(context)) {
			return new Pair<Boolean, AmpTerminationCallT>(false, AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE);
		}

		Pair result = AmpKitManager.getInstance().connectService(userInfo, serviceParam);
		AmpServiceSession session = (AmpServiceSession) result.first;
		AmpErrT error = (AmpErrT) result.second;

		if (session == null || error != AmpErrT.AMP_ERR_SUCCESS) {
			Logger.log(LogCategory.SESSION, this, "failed to connect the service: " + error);
			joined = false;
			currentRoomId = null;
			// A missing audio stream means the audio device could not be opened.
			boolean audioFailed = AmpAudioManager.getInstance().getInputAudioStream() == 0;
			return new Pair<Boolean, AmpTerminationCallT>(false, audioFailed
					? AmpTerminationCallT.AMP_TERM_CALL_ERROR_AUDIO_DEV_FAIL : AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE);
		}

		session.setServiceListener(serviceEventHandler);
		registry.addCall(session);

		joined = true;
		router = listener;
		currentRoomId = serviceName;
		audioController = serviceParam.getAudioController();

		// The sensor starts now so its state is known when the call connects.
		if (proximityController != null) {
			proximityController.stop();
		}
		proximityController = new ProximityController(this.context);
		proximityController.setListener(listener);

		return new Pair<Boolean, AmpTerminationCallT>(true, null);
	}

	/**
	 * Ends the current call, or drops a call still queued.
	 */
	public void leaveCall() {
		joining = false;
		joined = false;
		if (registry.getActiveCall() != null) {
			registry.hangUpAll();
		} else {
			stopMonitoring();
			currentRoomId = null;
			router = null;
		}
	}

	/**
	 * Called by ServiceEventHandler when the service is connected.
	 */
	final void onConnected() {
		if (durationReporter == null) {
			durationReporter = new PeriodicReporter();
			qualityReporter = new QualityReporter();
			statusPoller = new StatusPoller();
		}
		durationReporter.setListener(router);
		qualityReporter.setListener(router);
		statusPoller.setListener(router);
		durationReporter.start();
		qualityReporter.start();
		statusPoller.start();

		if (proximityController != null) {
			proximityController.start();
		}

		if (notificationHelper == null) {
			notificationHelper = new NotificationHelper(context);
		}
		notificationHelper.showNotification(currentRoomId);

		// The join has ended: the call runs.
		if (router != null) {
			router.onCallEnded();
		}

		// Choices made before the connection are applied now.
		if (audioController != null) {
			audioController.setMicMute(muted);
			if (speakerOn) {
				audioController.setSpeakerOn(true);
			}
		}
	}

	/**
	 * Called by ServiceEventHandler when the service is released. A call ended by the local user
	 * reports onCallEnded, any other end onTerminated. A request queued behind this call is started
	 * by the registry.
	 */
	final void onReleased(AmpTerminationCallT reason) {
		stopMonitoring();

		CallEventListener listener = router;
		joined = false;
		router = null;
		currentRoomId = null;
		audioController = null;
		muted = false;
		speakerOn = false;

		registry.removeCall(registry.getActiveCall());

		if (listener != null) {
			if (reason == AmpTerminationCallT.AMP_TERM_CALL_THIS) {
				listener.onCallEnded();
			} else {
				listener.onTerminated(reason);
			}
		}
	}

	private void stopMonitoring() {
		if (durationReporter != null) {
			durationReporter.stop();
			qualityReporter.stop();
			statusPoller.stop();
		}
		if (proximityController != null) {
			proximityController.stop();
			proximityController = null;
		}
		if (notificationHelper != null) {
			notificationHelper.cancelNotification();
		}
	}

	public boolean isInCall() {
		return registry.getActiveCall() != null;
	}

	public boolean isInCall(String roomId) {
		return isInCall() && TextUtils.equals(roomId, currentRoomId);
	}

	/**
	 * Busy while joining a room, joined to one or in a call.
	 */
	public boolean isBusy() {
		return joining || joined || isInCall();
	}

	/**
	 * Room of the current (or queued) call, null when there is none.
	 */
	public String getCurrentRoomId() {
		return currentRoomId;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
		if (audioController != null) {
			audioController.setMicMute(muted);
		}
	}

	/**
	 * The resulting route comes back through CallEventListener.onAudioRouteChanged.
	 */
	public void setSpeaker(boolean on) {
		this.speakerOn = on;
		if (audioController != null) {
			audioController.setSpeakerOn(on);
		}
	}

	/**
	 * Joining starts: the time is kept as the pre time stamp of the service.
	 */
	public void setJoining(boolean joining) {
		this.joining = joining;
		if (joining) {
			preTimeStamp = System.currentTimeMillis();
		}
	}

	/**
	 * The join request is under way: the time is kept as the post time stamp of the service.
	 */
	public void finishJoining() {
		joining = false;
		postTimeStamp = System.currentTimeMillis();
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
		if (!joined) {
			joining = false;
		}
	}

	public long getPreTimeStamp() {
		return preTimeStamp;
	}

	public long getPostTimeStamp() {
		return postTimeStamp;
	}

	/**
	 * Seconds since the service connected, 0 without a connected service.
	 */
	public int getCallDuration() {
		AmpSession call = registry.getActiveCall();
		if (call instanceof AmpServiceSession) {
			return ((AmpServiceSession) call).getServiceDurationSec();
		}
		return 0;
	}

	public float getCallQuality() {
		AmpSession call = registry.getActiveCall();
		if (call instanceof AmpServiceSession) {
			return ((AmpServiceSession) call).getServiceQuality();
		}
		return 0f;
	}

	/**
	 * Audio levels of the participants, null without a call.
	 */
	public AmpKitItemList getStatusItems() {
		AmpSession call = registry.getActiveCall();
		if (call != null) {
			return call.getAudioLevels();
		}
		return null;
	}

	/**
	 * Reports from the engine whether the microphone and the speaker can be used.
	 */
	final void setMicState(boolean available) {
		Logger.log(LogCategory.SESSION, this, "mic available " + available);
	}

	final void setSpeakerState(boolean available) {
		Logger.log(LogCategory.SESSION, this, "speaker available " + available);
	}
}
