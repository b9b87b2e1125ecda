/*
 * Process-wide entry point for the native call library. One lazily created instance loads the
 * native library, initializes the native side with device and network details, and connects the
 * session event dispatcher to a main-thread handler. initialize must run first: the create
 * methods, bypassCancelCall and getCurrentTime all check the shared static initialized flag, and
 * otherwise return an error, a null session or zero. The create methods build a session, connect
 * it, attach the caller's audio and video controllers, and return the session with its result.
 * Sessions call back into startPrepare, scheduleWorkerStop and stopDeviceMonitor to drive device
 * monitoring and the native worker thread around each connection; deinitialize tears all of it
 * down.
 */
package jp.quatenex.amp.android.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import jp.quatenex.amp.android.IReportEventListener;
import jp.quatenex.amp.android.constant.AmpKitCallParam;
import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.audio.AudioRoute;
import jp.quatenex.amp.android.core.device.AmpDeviceManager;
import jp.quatenex.amp.android.core.device.AmpDeviceUtil;
import jp.quatenex.amp.android.core.device.LockManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;
import jp.quatenex.amp.android.core.jni.struct.AmpManInitParam;
import jp.quatenex.amp.android.core.video.AmpCaptureDeviceManager;

public class AmpKitManager2{

	/**
	 * Static, so the native library is loaded at most once per process, even if initialize runs
	 * again after deinitialize.
	 */
	private static boolean libraryLoaded = false;

	/**
	 * 객체의 싱글톤을 위해 이 안에서만 생성자 호출됨
	 */
	private static volatile AmpKitManager2 instance;

	/**
	 * Single listener for manager-level reports and audio route changes; while it is null those
	 * events are dropped.
	 */
	private IReportEventListener eventListener;

	/**
	 * Shared by the static helpers and every instance method; set only at the end of a fully
	 * successful initialize and cleared at the end of deinitialize.
	 */
	static boolean initialized = false;
	private Context context = null;
	/**
	 * Used only for delayed worker-stop tasks, so deinitialize can cancel all of them at once with
	 * removeCallbacksAndMessages(null).
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Handed to the session event dispatcher in initialize, so manager reports are delivered on
	 * the main thread; messages whose obj is not a ManReportEvent return false and fall through to
	 * the Handler's own handleMessage.
	 */
	private Handler callbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean handle = false;
			if(msg.obj instanceof ManReportEvent){
				ManReportEvent event = (ManReportEvent) msg.obj;
				handleManagerEvent(event);
				handle = true;
			}
			return handle;
		}
	});

	private AmpKitManager2() {
	}

	/**
	 * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
	 * the second check inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static AmpKitManager2 getInstance() {
		if (instance == null) {
			synchronized(AmpKitManager2.class) {
				if (instance == null) {
					instance = new AmpKitManager2();
				}
			}
		}
		return instance;
	}

	public final void setEventListener(IReportEventListener l) {
		eventListener = l;
	}

	/**
	 * Returns true at once if already initialized. Order matters: the library must load before any
	 * JNI call, and context must be stored before buildNetworkInfo reads it. A failed library load
	 * or native init returns false and leaves initialized false, while audio and device manager
	 * setup failures are ignored. Only after native init succeeds is the dispatcher registered as
	 * the JNI callback object and given the main-thread handler.
	 */
	public final synchronized boolean initialize(Context c, String deviceKey){

		if(initialized){
			return true;
		}

		try{
			if(libraryLoaded==false){
				// amp.so 라이브러리 로드 위치 지정
				try{
					// The absolute path in the app's native library directory is tried first. If
					// System.load throws, loadLibrary("amp") searches the default paths, and an
					// Error from that second attempt is caught by the outer handler.
					String path = c.getApplicationInfo().nativeLibraryDir+"/libamp.so";
					System.load(path);
				}catch(Error e){
					System.loadLibrary("amp");
				}
				libraryLoaded=true;
			}
		}catch(Error e){
			return false;
		}

		context = c;
		AmpCaptureDeviceManager.getInstance().setContext(context);

		try {
			// buildNetworkInfo returns a native pointer to the filled init parameters; any result
			// other than success counts as failure.
			if(AmpErrT.AMP_ERR_SUCCESS!=AmpJNIWrapper.ampKitJniInitAndroid(c, buildNetworkInfo(deviceKey))){
				deinitialize();
				return false;
			}
		}
		catch(Exception e) {
			// 필수. 실패하면 빠진다.
			return false;
		}

		try
		{
			AmpAudioManager.getInstance().init(c);
		}
		catch(Exception e) {}

		try
		{
			AmpDeviceManager.getInstance().setContext(context);
		}
		catch(Exception e) {}

		AmpJNIWrapper.ampJniSetCallbackObject(AmpSessionEventDispatcher.getInstance());
		AmpSessionEventDispatcher.getInstance().setReportHandler(callbackHandler);

		initialized = true;

		return true;
	}

	/**
	 * Each teardown step has its own try, so one failing step does not skip the rest, and
	 * exceptions are only logged. The result is success unless native deinit reports an error,
	 * which is returned as is. When not initialized it returns AMP_ERR_INTERNAL and does nothing.
	 */
	public final synchronized AmpErrT deinitialize() {

		if(!initialized) {
			return AmpErrT.AMP_ERR_INTERNAL;
		}

		AmpErrT result = AmpErrT.AMP_ERR_SUCCESS;

		try
		{
			AmpErrT tmp = AmpJNIWrapper.ampKitJniDeinitAndroid();
			if(AmpErrT.AMP_ERR_SUCCESS!=tmp)
			{
				result = tmp;
			}
			AmpJNIWrapper.ampKitDestroy();
		}
		catch(Exception e)
		{
			Log.d("AMPKitManager", "exception in deinitializing (android) : " + e.getMessage());
		}

		try
		{
			AmpDeviceManager.getInstance().stop();
		}
		catch(Exception e)
		{
			Log.d("AMPKitManager", "exception in deinitializing (device) : " + e.getMessage());
		}

		try
		{
			AmpAudioManager.getInstance().destroy();
		}
		catch(Exception e) {
			Log.d("AMPKitManager", "exception in deinitializing (sound) : " + e.getMessage());
		}

		try {
			AmpSessionEventDispatcher.getInstance().release();
		} catch (Exception e) {
			Log.d("AMPKitManager", "exception in deinitializing (AmpSessionEventDispatcher) : " + e.getMessage());
		}

		try {
			LockManager.getInstance().releaseLocks();
		} catch (Exception e) {
			Log.d("AMPKitManager", "exception in deinitializing (lock) : " + e.getMessage());
		}

		if(mainHandler!=null){
			// Drops any worker-stop tasks posted by scheduleWorkerStop that have not run yet.
			mainHandler.removeCallbacksAndMessages(null);
		}
		initialized = false;

		return result;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Fills an AmpManInitParam with OS, device, video and network details and returns its native
	 * pointer for ampKitJniInitAndroid. Any exception while reading those values is logged and
	 * leaves the remaining fields unset, but the pointer is still returned.
	 */
	private long buildNetworkInfo(String deviceKey) {

		AmpManInitParam initParam = new AmpManInitParam();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Indexed by the TelephonyManager network type, so type 13 maps to "LTE". A type of 16 or
		// more, beyond the 16 names, becomes a label such as "UNKNOWN(20)".
		final String networkTypeNames[] = { "", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0",
				"EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "iDen",
				"EVDO_B", "LTE", "eHRPD", "HSPA+"};

		try
		{
			initParam.setOsVersion(Build.VERSION.SDK);
			initParam.setDevice(Build.MODEL);
			initParam.setDeviceKey(deviceKey);
			initParam.setIsNeonDevice(AmpDeviceUtil.isNeonSupport() ? AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);

			// Writes the maximum video size into the param's image size, which the next line
			// reads: a width below 1280 gives one encoder thread, and 1280 or more gives two.
			AmpDeviceUtil.setVideoMaxResolution(context, initParam.getVimgSize());
			initParam.setVcoThreadCount(initParam.getVimgSize().getWidth() < 1280 ? 1 : 2); // Video Encoder Thread 개수

			String networkOperatorName = tm.getNetworkOperatorName();
			initParam.setNetinfoOperator(networkOperatorName);

			String countryIso = tm.getNetworkCountryIso();
			initParam.setNetinfoCountry(countryIso);

			// 네트워크 타입 갖고와서 매핑하기
			if(networkTypeNames.length > tm.getNetworkType())
				initParam.setNetinfoType(networkTypeNames[tm.getNetworkType()]);
			else
				initParam.setNetinfoType("UNKNOWN(" + tm.getNetworkType() + ")");

			// 로밍 상태 여부
			initParam.setNetinfoIsRoaming(tm.isNetworkRoaming() ?  AmpBoolT.AMP_TRUE : AmpBoolT.AMP_FALSE);

			// SIM 연관 함수
			String simOperatorName = tm.getSimOperatorName();
			initParam.setNetinfoSimOperator(simOperatorName);

			String simCountryIso = tm.getSimCountryIso();
			initParam.setNetinfoSimCountry(simCountryIso);

			String simOperator = tm.getSimOperator();
			// At least four characters are required so that both parts are non-empty: "12345"
			// splits into country code "123" and network code "45". Shorter or empty values leave
			// both fields unset.
			if (!TextUtils.isEmpty(simOperator) && simOperator.length() > 3) { // This data may be incomplete or not available depending on the SIM state.
				String mobileCountryCode = simOperator.substring(0, 3);
				String mobileNetworkCode = simOperator.substring(3);
				initParam.setNetinfoMobileCountryCode(mobileCountryCode);
				initParam.setNetinfoMobileNetworkCode(mobileNetworkCode);
			}

			initParam.setVoiceComplexity(AmpDeviceUtil.getVoiceComplexityLevel());

		}catch (Exception e)
		{
			AmpKitLog.verbose("AMPKitManager", "exception in getne :" + e.getMessage());
		}
		return AmpManInitParam.getCPtr(initParam);
	}


	/**
	 * Returns the session paired with its result, and the session is non-null only on success.
	 * Null arguments, an uninitialized manager and invalid user or call info all give
	 * AMP_ERR_INTERNAL without creating a session. Controllers are attached after makeOutgoingCall
	 * so they receive the session's native handle; a null audio controller is ignored.
	 */
	public final synchronized Pair<AmpCallSession, AmpErrT> createOutgoingCall(AmpKitUserInfo userInfo, AmpKitCallParam callInfo) {

		AmpCallSession session = null;
		AmpErrT result;

		if (userInfo == null || callInfo == null) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if(!initialized){
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if (!userInfo.isValid() || !callInfo.isOutgoingCallValid()) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else {
			session = new AmpCallSession();
			result = session.makeOutgoingCall(userInfo, callInfo);

			if (result == AmpErrT.AMP_ERR_SUCCESS) {
				session.setAudioController(callInfo.getAudioController());
				AmpVideoController videoController = callInfo.getVideoController();
				if (videoController != null) {
					session.setVideoController(videoController);

					if(callInfo.media != AmpSupportMediaType.AMP_SUPPORT_VIDEO) // 비디오가 아닐 실우에는 비디오 쓰레드를 돌리기 전에 한번 멈춰준다.
					{
						videoController.setVideoCaptureStreamPause(true);
					}
				}
			} else {
				session = null;
			}
		}

		return new Pair<AmpCallSession, AmpErrT>(session, result);
	}

	/**
	 * Same checks and controller setup as createOutgoingCall, but the session answers the call
	 * through respondToCall and is validated with isIncomingCallValid.
	 */
	public final synchronized Pair<AmpCallSession, AmpErrT> createIncomingCall(AmpKitUserInfo userInfo, AmpKitCallParam callInfo) {

		AmpCallSession ch = null;
		AmpErrT result;

		if (userInfo == null || callInfo == null) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if(!initialized){
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if (!userInfo.isValid() || !callInfo.isIncomingCallValid()) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else {
			ch = new AmpCallSession();
			result = ch.respondToCall(userInfo, callInfo);

			if (result == AmpErrT.AMP_ERR_SUCCESS) {
				ch.setAudioController(callInfo.getAudioController());
				AmpVideoController videoController = callInfo.getVideoController();
				if (videoController != null) {
					ch.setVideoController(videoController);

					if(callInfo.media != AmpSupportMediaType.AMP_SUPPORT_VIDEO) // 비디오가 아닐 실우에는 비디오 쓰레드를 돌리기 전에 한번 멈춰준다.
					{
						videoController.setVideoCaptureStreamPause(true);
					}
				}
			} else {
				ch = null;
			}
		}

		return new Pair<AmpCallSession, AmpErrT>(ch, result);
	}

	/**
	 * Same pattern as the call methods, but for a service session. On the service session,
	 * setVideoController also runs the controller's service-session setup, both setters ignore
	 * null controllers, and no capture pause is applied.
	 */
	public final synchronized Pair<AmpServiceSession, AmpErrT> createService(AmpKitUserInfo userInfo, AmpKitServiceParam svcInfo) {

		AmpServiceSession session = null;
		AmpErrT result;

		if (userInfo == null || svcInfo == null) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if(!initialized){
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else if (!userInfo.isValid() || !svcInfo.isServiceValid()) {
			result = AmpErrT.AMP_ERR_INTERNAL;
		}
		else {
			session = new AmpServiceSession();
			result = session.connectService(userInfo, svcInfo);

			if (result == AmpErrT.AMP_ERR_SUCCESS) {

				session.setAudioController(svcInfo.getAudioController());
				session.setVideoController(svcInfo.getVideoController());

			} else {
				session = null;
			}
		}

		return new Pair<AmpServiceSession, AmpErrT>(session, result);
	}

	/**
	 * 세션 없이 cancelCall 명령을 바로 보낸다.
	 */
	public final synchronized AmpErrT bypassCancelCall(String userInfo, String callId, AmpTerminationCallT terminationCall) {

		// Unlike the create methods, null arguments give AMP_ERR_WRONG_PARAM and an uninitialized
		// manager gives AMP_ERR_NOT_INITIALIZED.
		if(userInfo==null||callId==null||terminationCall==null) {
			return AmpErrT.AMP_ERR_WRONG_PARAM;
		}

		if(!initialized){
			return AmpErrT.AMP_ERR_NOT_INITIALIZED;
		}

		AmpErrT result = AmpJNIWrapper.ampKitBypassCommandCancelCall(userInfo, callId, terminationCall);

		return result;
	}

	/**
	 * Returns 0 before initialize instead of calling into the native side.
	 */
	public final synchronized long getCurrentTime() {
		if(!initialized) {
			return 0;
		}

		return AmpJNIWrapper.ampKitGetCurrentTime();
	}

	/**
	 * Static and not synchronized; sessions call it from connectService before creating their
	 * native object.
	 */
	static AmpErrT startWorkerThreadSync() {
		if(!initialized) {
			return AmpErrT.AMP_ERR_NOT_INITIALIZED;
		}

		return AmpJNIWrapper.ampKitWorkerThreadStartSync();
	}

	/**
	 * Posts a task that stops the native worker thread 10000 ms later on the main thread. Each
	 * call posts its own task, and none cancels an earlier one. The task rechecks initialized
	 * because deinitialize may run in between, and deinitialize also removes pending tasks.
	 */
	final void scheduleWorkerStop() {

		if(!initialized) {
			return;
		}

		Runnable r = new Runnable() {

			@Override
			public void run() {
				if(!initialized) {
					return;
				}

				AmpJNIWrapper.ampKitWorkerThreadStopSync();
			}
		};

		mainHandler.postDelayed(r, 10000L);

	}

	/**
	 * Starts audio (passing isOnAir through), then device monitoring, then locks; an exception
	 * stops the remaining steps and is only logged. Sessions reach it through
	 * AmpSession.startPrepare, which calls it only while no native handle exists.
	 */
	final void startPrepare(boolean isOnAir) {
		try {

			AmpKitLog.info("AMPKitManager", "starting prepare.. video="+isOnAir);

			AmpAudioManager.getInstance().start(isOnAir);
			AmpDeviceManager.getInstance().start();
			LockManager.getInstance().updateLocks(context);

		} catch (Exception e) {
			AmpKitLog.info("AMPKitManager", "exception in startDeviceMonitor :" + e.getMessage());
		}
	}

	/**
	 * Counterpart to startPrepare for device monitoring and locks; audio is stopped separately
	 * during session clean-up.
	 */
	static void stopDeviceMonitor() {
		try {
			AmpDeviceManager.getInstance().stop();
			LockManager.getInstance().releaseLocks();
		} catch (Exception e) {
			AmpKitLog.info("AMPKitManager", "exception in stopDeviceMonitor :" + e.getMessage());
		}
	}

	/**
	 * 매니저 리포트 이벤트를 리스너에 전달한다.
	 * @param event
	 */
	final void handleManagerEvent(ManReportEvent event) {

		// Runs on the main thread via callbackHandler. The payload type depends on the event: an
		// AmpErrT for exceptions and a Boolean for network, mic and speaker availability. A
		// mismatched payload or a listener exception is swallowed, and other event types are
		// ignored.
		AmpManRptT msg = event.eventType;
		Object payload = event.data;

		if (eventListener != null){
			try {

				if(msg == AmpManRptT.AMP_MAN_RPT_EXCEPTION){

					AmpErrT error = (AmpErrT)payload;
					eventListener.onException(error);

				}
				else if(msg == AmpManRptT.AMP_MAN_RPT_NETWORK){

					Boolean available = (Boolean)payload;
					eventListener.onNetworkStateChanged(available);
				}
				else if(msg == AmpManRptT.AMP_MAN_RPT_MIC_AVAILABLE){

					Boolean available = (Boolean)payload;
					eventListener.onMicStateChanged(available);

				}
				else if(msg == AmpManRptT.AMP_MAN_RPT_SPK_AVAILABLE){

					Boolean available = (Boolean)payload;
					eventListener.onSpeakerworkStateChanged(available);

				}

			} catch (Exception e) {}

		}

	}

	/**
	 * Calls the listener on the caller's thread rather than through callbackHandler, and does not
	 * catch listener exceptions.
	 */
	public final void dispatchAudioRouteChanged(AudioRoute route) {

		if (eventListener != null){
			eventListener.onAudioRouteChanged(route);
		}

	}
}
