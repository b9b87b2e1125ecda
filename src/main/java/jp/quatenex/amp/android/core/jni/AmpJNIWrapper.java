/*
 * Exposes the native call, service, audio, video and GL rendering library to Java as static
 * methods, each of which forwards to AmpJNIInterface. Enum parameters are sent as their getValue()
 * ints, and int results come back through the matching enum's convertEnum, so callers see AmpErrT,
 * AmpBoolT and state enums rather than raw codes. Call contexts, service handles, MIO handles,
 * video stream handles and GL renderer handles all travel as plain longs. The class keeps no
 * state, so the caller must pair each create or alloc with its release, and must follow any call
 * order the native side needs.
 */
package jp.quatenex.amp.android.core.jni;

import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallDtmfT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtCStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtMStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallKindT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallProtocolT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallSubSystemT;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpAccessNetT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioDirT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioVideoDirT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcKindT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;
import jp.quatenex.amp.android.core.jni.constant.AmpManAecSwT;

/**
 * Has no fields and adds no locking or validation. Any thread-safety or ordering rule comes from
 * AmpJNIInterface and the native code behind it.
 */
public class AmpJNIWrapper {

	/**
	 * These two queries return a Java boolean unchanged, unlike the AmpBoolT queries further down,
	 * which arrive as int codes and are converted.
	 */
	public static boolean isMicSrcVoiceCommunicationAvailable() {
		return AmpJNIInterface.isMicSrcVoiceCommunicationAvailable();
	}

	public static boolean isAvailableHandsetDevice() {
		return AmpJNIInterface.isAvailableHandsetDevice();
	}

	/**
	 * The result is typed as Object, so the caller must cast it to whatever the native side
	 * builds; nothing here checks the type.
	 */
	public static Object ampKitMioAudioGetPCMLevel() {
		return AmpJNIInterface.ampKitMioAudioGetPCMLevel();
	}

	/**
	 * The MIO handle is only forwarded. No copy is kept in Java, so the matching getters below
	 * also ask native code for their answer.
	 */
	public static void ampKitMioAudioSetMIORead(long mio) {
		AmpJNIInterface.ampKitMioAudioSetMIORead(mio);
	}

	public static void ampKitMioAudioSetMIOWrite(long mio) {
		AmpJNIInterface.ampKitMioAudioSetMIOWrite(mio);
	}

	public static long ampKitMioAudioGetMIORead() {
		return AmpJNIInterface.ampKitMioAudioGetMIORead();
	}

	public static long ampKitMioAudioGetMIOWrite() {
		return AmpJNIInterface.ampKitMioAudioGetMIOWrite();
	}

	public static void ampKitMioAudioReady() {
		AmpJNIInterface.ampKitMioAudioReady();
	}

	/**
	 * Success is reported as a plain boolean rather than AmpErrT, so a false result carries no
	 * error code.
	 */
	public static boolean ampKitMioAudioOpen() {
		return AmpJNIInterface.ampKitMioAudioOpen();
	}

	public static void ampKitMioAudioClose() {
		AmpJNIInterface.ampKitMioAudioClose();
	}

	/**
	 * The sampling rate goes down unchecked; zero, negative or unusual rates are not rejected
	 * here.
	 */
	public static void ampKitMioAudioSetRecordSamplingRate(int samplingRate) {
		AmpJNIInterface.ampKitMioAudioSetRecordSamplingRate(samplingRate);
	}

	public static void ampKitMioAudioSetPlaySamplingRate(int samplingRate) {
		AmpJNIInterface.ampKitMioAudioSetPlaySamplingRate(samplingRate);
	}

	/**
	 * A null direction throws NullPointerException at getValue() before any native call. The
	 * returned long is the kind of handle that the mio parameters of the methods below take.
	 */
	public static long ampKitMioAudioCreateSync(AmpMioAudioDirT mioAudioDir) {
		return AmpJNIInterface.ampKitMioAudioCreateSync(mioAudioDir.getValue());
	}

	public static void ampKitMioAudioReleaseSync(long mio) {
		AmpJNIInterface.ampKitMioAudioReleaseSync(mio);
	}

	/**
	 * Both handles are longs, device first and then the other one. A swapped pair still compiles,
	 * so keep the order at each call site.
	 */
	public static void ampKitMioAudioLinkIO(long devMio, long amvMio) {
		AmpJNIInterface.ampKitMioAudioLinkIO(devMio, amvMio);
	}

	public static void ampKitMioAudioSetMute(long mio, boolean setMute) {
		AmpJNIInterface.ampKitMioAudioSetMute(mio, setMute);
	}

	/**
	 * The float volume is passed on with no range check or clamping.
	 */
	public static void ampKitMioAudioSetVolume(long mio, float volume) {
		AmpJNIInterface.ampKitMioAudioSetVolume(mio, volume);
	}

	/**
	 * The route is a raw int code and not an enum, so no conversion or check happens on this side.
	 */
	public static void ampKitMioAudioSetRoute(long mio, int route) {
		AmpJNIInterface.ampKitMioAudioSetRoute(mio, route);
	}

	public static void ampKitMioAudioSetBuiltinAEC(long mio, boolean isOn) {
		AmpJNIInterface.ampKitMioAudioSetBuiltinAEC(mio, isOn);
	}

	/**
	 * The native call takes twenty-two positional arguments, many of them plain ints and longs. If
	 * two same-typed values are swapped, the code still compiles and the wrong value silently
	 * reaches the native layer. Keep this order identical to the parameter list, to
	 * AmpJNIInterface.ampKitMakeCall and to AmpCallSession.makeOutgoingCall.
	 */
	public static AmpErrT ampKitMakeCall(long appCtx, String regAppType, String targetURI,
			AmpCallProtocolT protocol, AmpCallSubSystemT subSystem, AmpCallKindT callKind, AmpAccessNetT accessNet,
			int media, int videoSupported, long preTimeStamp, long postTimeStamp,
			int toneTrying, int toneUnavailable, int toneRingback, int toneRing, int toneCallEnd, int toneCallEndThis,
			long audioOutputMio, long audioInputMio, long videoReceiveMio, long videoSendMio, int aggrSetupNet
	) {
		// Every enum argument is unwrapped with getValue(), so a null protocol, subSystem,
		// callKind or accessNet throws NullPointerException before the native call. The int result
		// is then mapped back through AmpErrT.convertEnum.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitMakeCall(appCtx, regAppType, targetURI,
				protocol.getValue(), subSystem.getValue(), callKind.getValue(), accessNet.getValue(),
				media, videoSupported, preTimeStamp, postTimeStamp,
				toneTrying, toneUnavailable, toneRingback, toneRing, toneCallEnd, toneCallEndThis,
				audioOutputMio, audioInputMio, videoReceiveMio, videoSendMio, aggrSetupNet
				));
	}

	/**
	 * Same argument list as ampKitMakeCall without targetURI. Any change to one of the two lists
	 * should be checked against the other, since the compiler cannot tell adjacent int and long
	 * arguments apart.
	 */
	public static AmpErrT ampKitRespondToCall(long appCtx, String regAppType,
			AmpCallProtocolT protocol, AmpCallSubSystemT subSystem, AmpCallKindT callKind, AmpAccessNetT accessNet,
			int media, int videoSupported, long preTimeStamp, long postTimeStamp,
			int toneTrying, int toneUnavailable, int toneRingback, int toneRing, int toneCallEnd, int toneCallEndThis,
			long audioOutputMio, long audioInputMio, long videoReceiveMio, long videoSendMio, int aggrSetupNet) {
		// Unwraps enums and converts the result the same way as ampKitMakeCall, so the four enum
		// arguments must also be non-null here.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitRespondToCall(appCtx, regAppType,
				protocol.getValue(), subSystem.getValue(), callKind.getValue(), accessNet.getValue(),
				media, videoSupported, preTimeStamp, postTimeStamp,
				toneTrying, toneUnavailable, toneRingback, toneRing, toneCallEnd, toneCallEndThis,
				audioOutputMio, audioInputMio, videoReceiveMio, videoSendMio, aggrSetupNet
				));
	}

	public static AmpErrT ampKitDisconnectCall(long appCtx, AmpTerminationCallT termination) {
		// A null termination throws at getValue() before the native call is made.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitDisconnectCall(appCtx, termination.getValue()));
	}

	public static AmpErrT ampKitAcceptAudCall(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitAcceptAudCall(appCtx));
	}

	public static AmpErrT ampKitAcceptVidCall(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitAcceptVidCall(appCtx));
	}

	public static AmpErrT ampKitSendDtmf(long appCtx, AmpCallDtmfT dtmf) {
		// The DTMF tone is sent as its enum's int value.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitSendDtmf(appCtx, dtmf.getValue()));
	}

	public static AmpErrT ampKitVideoStart(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitVideoStart(appCtx));
	}

	public static AmpErrT ampKitVideoEnd(long appCtx, int callQualityStat) {
		// callQualityStat is a raw int and is forwarded with no validation.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitVideoEnd(appCtx, callQualityStat));
	}

	/**
	 * The path and audio id are forwarded as given; any failure comes back only as the AmpErrT
	 * result.
	 */
	public static AmpErrT ampKitMixAudioResource(long appCtx, String resourcePath, int audioId) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitMixAudioResource(appCtx, resourcePath, audioId));
	}

	/**
	 * The quality and duration getters return the native numbers with no conversion, unlike the
	 * AmpBoolT and state getters that follow.
	 */
	public static float ampKitGetCallQuality(long appCtx) {
		return AmpJNIInterface.ampKitGetCallQuality(appCtx);
	}

	public static int ampKitGetVideoQuality(long appCtx) {
		return AmpJNIInterface.ampKitGetVideoQuality(appCtx);
	}

	public static int ampKitGetAudioQuality(long appCtx) {
		return AmpJNIInterface.ampKitGetAudioQuality(appCtx);
	}

	public static int ampKitGetCallDurationSec(long appCtx) {
		return AmpJNIInterface.ampKitGetCallDurationSec(appCtx);
	}

	public static AmpBoolT ampKitGetStateIsAudioSupported(long appCtx) {
		// Each of these flag getters receives an int from native code and turns it into AmpBoolT
		// through convertEnum.
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetStateIsAudioSupported(appCtx));
	}

	public static AmpBoolT ampKitGetStateIsVideoSupported(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetStateIsVideoSupported(appCtx));
	}

	public static AmpBoolT ampKitGetStateIsOnAirSupported(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetStateIsOnAirSupported(appCtx));
	}

	public static AmpCallEvtCStateT ampKitGetStateLastReleasedCall(long appCtx) {
		// The last-released states use their own enums, AmpCallEvtCStateT for the call and
		// AmpCallEvtMStateT for video, each converted from an int.
		return AmpCallEvtCStateT.convertEnum(AmpJNIInterface.ampKitGetStateLastReleasedCall(appCtx));
	}

	public static AmpCallEvtMStateT ampKitGetStateLastReleasedVideo(long appCtx) {
		return AmpCallEvtMStateT.convertEnum(AmpJNIInterface.ampKitGetStateLastReleasedVideo(appCtx));
	}

	public static int ampKitGetStateDuration(long appCtx) {
		return AmpJNIInterface.ampKitGetStateDuration(appCtx);
	}

	public static AmpBoolT ampKitGetRemoteVideoPaused(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetRemoteVideoPaused(appCtx));
	}

	public static AmpBoolT ampKitGetRemoteVideoBlocked(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetRemoteVideoBlocked(appCtx));
	}

	public static AmpBoolT ampKitGetLocalVideoPaused(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetLocalVideoPaused(appCtx));
	}

	public static void ampKitSetLocalVideoPaused(long appCtx, AmpBoolT paused) {
		// The setter takes AmpBoolT rather than boolean, so the value sent is its getValue() int.
		// A null value throws before reaching native code.
		AmpJNIInterface.ampKitSetLocalVideoPaused(appCtx, paused.getValue());
	}

	public static AmpBoolT ampKitGetLocalVideoBlocked(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetLocalVideoBlocked(appCtx));
	}

	public static void ampKitSetLocalVideoBlocked(long appCtx, AmpBoolT blocked) {
		AmpJNIInterface.ampKitSetLocalVideoBlocked(appCtx, blocked.getValue());
	}

	public static AmpBoolT ampKitGetRemoteVideoSupport(long appCtx) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetRemoteVideoSupport(appCtx));
	}

	public static String ampKitGetUserInfoDomain(long appCtx) {
		// The domain and monitor-info strings are returned exactly as native code gives them.
		return AmpJNIInterface.ampKitGetUserInfoDomain(appCtx);
	}

	public static String ampKitGetMonInfoAudio(long appCtx) {
		return AmpJNIInterface.ampKitGetMonInfoAudio(appCtx);
	}

	public static String ampKitGetMonInfoVideo(long appCtx) {
		return AmpJNIInterface.ampKitGetMonInfoVideo(appCtx);
	}

	public static String ampKitGetMonInfoMedia(long appCtx) {
		return AmpJNIInterface.ampKitGetMonInfoMedia(appCtx);
	}

	public static AmpErrT ampKitReleaseCall(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitReleaseCall(appCtx));
	}

	public static AmpErrT ampKitJniInitAndroid(Object context, long configHandle) {
		// The Android context travels as a plain Object, so passing the wrong type is not caught
		// at compile time.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitJniInitAndroid(context, configHandle));
	}

	public static AmpErrT ampKitJniDeinitAndroid() {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitJniDeinitAndroid());
	}

	public static AmpBoolT ampKitIsInitialized() {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitIsInitialized());
	}

	public static AmpErrT ampKitWorkerThreadStartSync() {
		// The worker thread start and stop calls both report only an AmpErrT result.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitWorkerThreadStartSync());
	}

	public static AmpErrT ampKitWorkerThreadStopSync() {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitWorkerThreadStopSync());
	}

	public static void ampKitDestroy() {
		AmpJNIInterface.ampKitDestroy();
	}

	public static int ampKitAddToneResource(String filepath) {
		// Returns a raw int from native code and not an AmpErrT.
		return AmpJNIInterface.ampKitAddToneResource(filepath);
	}

	public static AmpErrT ampKitHandleLocalIPChanged(String localIp) {
		// The new local IP is sent as one String with no parsing or checking here.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitHandleLocalIPChanged(localIp));
	}

	public static AmpErrT ampKitTryDisconnectAll(AmpTerminationCallT termination) {
		// Unlike ampKitDisconnectCall, this takes no call context, only the termination kind.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitTryDisconnectAll(termination.getValue()));
	}

	public static AmpErrT ampKitCreateCallSync(long[] outHandle, String local, String remote,
			String ueDomain, String sipvar, int port, int secondaryPort, int tertiaryPort) {
		// The new handle comes back through outHandle, a long array used as an out-parameter. The
		// return value carries only the error code, so read the array only after checking the
		// result.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitCreateCallSync(outHandle, local, remote, ueDomain,
				sipvar, port, secondaryPort, tertiaryPort));
	}

	public static AmpErrT ampKitReleaseCallSync(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitReleaseCallSync(appCtx));
	}

	public static AmpErrT ampKitBypassCommandCancelCall(String local, String remote,
			AmpTerminationCallT termination) {
		// Identifies the call by its local and remote strings instead of by a handle.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitBypassCommandCancelCall(local, remote, termination.getValue()));
	}

	public static AmpErrT ampKitCreateSvcSync(long[] outHandle, String local, String remote,
			String ueDomain, String sipvar, int port, int secondaryPort, int tertiaryPort) {
		// Same argument list and out-parameter use as ampKitCreateCallSync, forwarded to the
		// service variant.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitCreateSvcSync(outHandle, local, remote, ueDomain,
				sipvar, port, secondaryPort, tertiaryPort));
	}

	public static AmpErrT ampKitReleaseSvcSync(long appCtx) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitReleaseSvcSync(appCtx));
	}

	/**
	 * Maps an AmpAccessNetT to a name through the native layer. The enum is sent as its int value.
	 */
	public static String ampKitGetAccessNetworkName(AmpAccessNetT accessNetType) {
		return AmpJNIInterface.ampKitGetAccessNetworkName(accessNetType.getValue());
	}

	public static String ampKitGetLocalHostIP() {
		return AmpJNIInterface.ampKitGetLocalHostIP();
	}

	public static long ampKitGetCurrentTime() {
		// Returns the native layer's time as a long, with no unit conversion here.
		return AmpJNIInterface.ampKitGetCurrentTime();
	}

	public static void ampKitLogFormat(int level, String tag, int currentAppCtxt, String logText) {
		// The log context is an int here, while call contexts elsewhere in this class are longs.
		// ampKitLogFormat and ampKitLog take the same four arguments.
		AmpJNIInterface.ampKitLogFormat(level, tag, currentAppCtxt, logText);
	}

	public static void ampKitLog(int level, String tag, int currentAppCtx, String logText) {
		AmpJNIInterface.ampKitLog(level, tag, currentAppCtx, logText);
	}

	public static int ampKitGetLogLevel() {
		return AmpJNIInterface.ampKitGetLogLevel();
	}

	public static void ampKitSetLogLevel(int level) {
		// The level is a raw int forwarded as given.
		AmpJNIInterface.ampKitSetLogLevel(level);
	}

	public static void ampKitSetAccessNetworkName(String accessNetworkName) {
		AmpJNIInterface.ampKitSetAccessNetworkName(accessNetworkName);
	}

	public static void ampKitSetWifiSsid(String ssid) {
		AmpJNIInterface.ampKitSetWifiSsid(ssid);
	}

	public static String ampKitGetLogFilePath() {
		return AmpJNIInterface.ampKitGetLogFilePath();
	}

	public static void ampKitSetIPChanged(String linefeedSeperatedAddresses) {
		// All addresses go down in a single String. The wrapper does no splitting, joining or
		// formatting of its own.
		AmpJNIInterface.ampKitSetIPChanged(linefeedSeperatedAddresses);
	}

	public static int ampKitGetPlayLevel() {
		return AmpJNIInterface.ampKitGetPlayLevel();
	}

	public static int ampKitGetRecordLevel() {
		return AmpJNIInterface.ampKitGetRecordLevel();
	}

	public static AmpBoolT ampKitGetDisableBuiltInAEC() {
		// Both AEC queries convert their native int result, one into AmpBoolT and one into
		// AmpManAecSwT.
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetDisableBuiltInAEC());
	}

	public static AmpManAecSwT ampKitGetAecSwitch() {
		return AmpManAecSwT.convertEnum(AmpJNIInterface.ampKitGetAecSwitch());
	}

	public static AmpBoolT ampKitJniSysIsNeonSupport() {
		// The Neon check also comes back as an int converted into AmpBoolT.
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitJniSysIsNeonSupport());
	}

	public static AmpErrT ampKitConnectService(long svcHandle, String regAppType,
			AmpSvcKindT svcKind, AmpAccessNetT accessNet, int media, long preTimeStamp, long postTimeStamp,
			String targetURI, int toneTrying, int toneUnavailable, int toneRingback, int toneRing,
			int toneCallEnd, int toneCallEndThis, long audioOutputMio, long audioInputMio,
			long videoStreamMio, long videoCaptureMio) {
		// The argument order differs from ampKitMakeCall: targetURI follows the timestamps, the
		// call-only arguments are absent, and the two video MIOs are stream then capture. Keep
		// this list matched to AmpJNIInterface.ampKitConnectService, since neighbouring longs and
		// ints swap without a compile error.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitConnectService(svcHandle, regAppType, svcKind.getValue(),
				accessNet.getValue(), media, preTimeStamp, postTimeStamp, targetURI,
				toneTrying, toneUnavailable, toneRingback, toneRing, toneCallEnd, toneCallEndThis,
				audioOutputMio, audioInputMio, videoStreamMio, videoCaptureMio));
	}

	public static AmpErrT ampKitDisconnectService(long svcHandle, AmpTerminationCallT termination) {
		// A null termination throws at getValue() before reaching native code.
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitDisconnectService(svcHandle, termination.getValue()));
	}

	public static float ampKitGetServiceQuality(long svcHandle) {
		// The service quality, duration and info getters forward the raw native values unchanged.
		return AmpJNIInterface.ampKitGetServiceQuality(svcHandle);
	}

	public static int ampKitGetServiceDurationSec(long svcHandle) {
		return AmpJNIInterface.ampKitGetServiceDurationSec(svcHandle);
	}

	public static String ampKitGetServiceUserInfoDomain(long svcHandle) {
		return AmpJNIInterface.ampKitGetServiceUserInfoDomain(svcHandle);
	}

	public static String ampKitGetServiceMonInfoVideo(long svcHandle) {
		return AmpJNIInterface.ampKitGetServiceMonInfoVideo(svcHandle);
	}

	public static AmpErrT ampKitReleaseService(long svcHandle) {
		return AmpErrT.convertEnum(AmpJNIInterface.ampKitReleaseService(svcHandle));
	}

	public static AmpSvcEvtSStateT ampKitGetStateLastReleasedService(long svcHandle) {
		// The service state comes back as an int and is converted into AmpSvcEvtSStateT.
		return AmpSvcEvtSStateT.convertEnum(AmpJNIInterface.ampKitGetStateLastReleasedService(svcHandle));
	}

	public static AmpBoolT ampKitGetServiceLocalVideoPaused(long svcHandle) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetServiceLocalVideoPaused(svcHandle));
	}

	public static void ampKitSetServiceLocalVideoPaused(long svcHandle, AmpBoolT paused) {
		// The paused and blocked setters send the AmpBoolT's int value.
		AmpJNIInterface.ampKitSetServiceLocalVideoPaused(svcHandle, paused.getValue());
	}

	public static AmpBoolT ampKitGetServiceLocalVideoBlocked(long svcHandle) {
		return AmpBoolT.convertEnum(AmpJNIInterface.ampKitGetServiceLocalVideoBlocked(svcHandle));
	}

	public static void ampKitSetServiceLocalVideoBlocked(long svcHandle, AmpBoolT blocked) {
		AmpJNIInterface.ampKitSetServiceLocalVideoBlocked(svcHandle, blocked.getValue());
	}

	/**
	 * frameLength, frameWidth, frameHeight and frameRate go through as given and are not checked
	 * against frameBuffer.length. The caller must keep them consistent with the buffer it passes.
	 * The frame goes to the capture stream streamHandle (from ampVideoMediaStreamCreate).
	 */
	public static void videoCaptureSendData(byte[] frameBuffer, int frameLength, int frameWidth,
			int frameHeight, int frameRate, int rotation, long timeStamp, long streamHandle) {
		// The Java name differs from the native method it calls, ampKitMioVideoCaptureSendData.
		AmpJNIInterface.ampKitMioVideoCaptureSendData(frameBuffer, frameLength, frameWidth, frameHeight, frameRate,
				rotation, timeStamp, streamHandle);
	}

	/**
	 * Video counterpart of ampKitMioAudioCreateSync. The direction enum goes down as its int, and
	 * the result is a long handle for the other ampVideoMediaStream methods.
	 */
	public static long ampVideoMediaStreamCreate(AmpMioVideoDirT mioVideoDir) {
		return AmpJNIInterface.ampVideoMediaStreamCreate(mioVideoDir.getValue());
	}

	public static void ampVideoMediaStreamDestroyed(long streamHandle) {
		// Takes the stream handle from ampVideoMediaStreamCreate. Nothing on the Java side stops
		// later use of that handle.
		AmpJNIInterface.ampVideoMediaStreamDestroyed(streamHandle);
	}

	public static long ampVideoMediaStreamGetMIOHandle(long streamHandle) {
		// Maps a stream handle to a separate MIO handle. Both are longs and must not be mixed up
		// at call sites.
		return AmpJNIInterface.ampVideoMediaStreamGetMIOHandle(streamHandle);
	}

	/**
	 * A render handle of 0 detaches the stream from its view.
	 */
	public static void ampVideoMediaStreamSetRenderHandle(long streamHandle, long renderHandle) {
		AmpJNIInterface.ampVideoMediaStreamSetRenderHandle(streamHandle, renderHandle);
	}

	public static void ampGLSurfaceSetBlurRadius(long GLRHandle, float radius) {
		// The blur radius is a float sent unchecked.
		AmpJNIInterface.ampGLSurfaceSetBlurRadius(GLRHandle, radius);
	}

	public static long ampGLNativeHandleCreate(Object context, Object liveImageView){
		// Returns a long, and every GL method below takes a long GLRHandle. The context and view
		// both travel as Object, so their types are not checked at compile time.
		return AmpJNIInterface.ampGLNativeHandleCreate(context, liveImageView);
	}
	public static void ampGLSurfaceCreate(long GLRHandle){
		// The surface methods forward GL lifecycle events, create, size change, draw and context
		// loss, for the given renderer handle.
		AmpJNIInterface.ampGLSurfaceCreate(GLRHandle);
	}
	public static void ampGLSurfaceChanged(long GLRHandle,int width,int height){
		// The width and height are forwarded as given, with no zero or negative check.
		AmpJNIInterface.ampGLSurfaceChanged(GLRHandle, width, height);
	}
	public static void ampGLContextDestroyed(long GLRHandle){
		AmpJNIInterface.ampGLContextDestroyed(GLRHandle);
	}
	public static void ampGLSurfaceDrawframe(long GLRHandle){
		AmpJNIInterface.ampGLSurfaceDrawframe(GLRHandle);
	}

	public static void ampGLSurfaceDrawframeClear(long GLRHandle){
		AmpJNIInterface.ampGLSurfaceDrawframeClear(GLRHandle);
	}

	public static void ampGLSurfaceSetMatchParent(long GLRHandle, boolean isMatchParent){
		// Takes a Java boolean directly, not AmpBoolT.
		AmpJNIInterface.ampGLSurfaceSetMatchParent(GLRHandle, isMatchParent);
	}
	public static void ampGLSurfaceSetMirrorState(long GLRHandle, int mirrorState){
		// The mirror state is a raw int code, not an enum.
		AmpJNIInterface.ampGLSurfaceSetMirrorState(GLRHandle, mirrorState);
	}

	public static long ampKitJniAllocString(String javaString) {
		// The alloc methods each return a long handle to a native-side value. ampKitJniRelease
		// below takes such a long handle.
		return AmpJNIInterface.ampKitJniAllocString(javaString);
	}

	public static long ampKitJniAllocInteger(int integer) {
		return AmpJNIInterface.ampKitJniAllocInteger(integer);
	}

	public static long ampKitJniAllocBytes(int length) {
		// Only a length is given, so the returned long refers to a buffer created on the native
		// side.
		return AmpJNIInterface.ampKitJniAllocBytes(length);
	}

	public static String ampKitJniConvertString(long stringHandle) {
		// The convert methods read a value back from a handle produced by the alloc methods.
		return AmpJNIInterface.ampKitJniConvertString(stringHandle);
	}

	public static int ampKitJniConvertInteger(long integerHandle) {
		return AmpJNIInterface.ampKitJniConvertInteger(integerHandle);
	}

	public static void ampKitJniCopyInteger(long integerHandle, int integer) {
		// Writes an int into an existing integer handle instead of allocating a new one.
		AmpJNIInterface.ampKitJniCopyInteger(integerHandle, integer);
	}

	public static long ampKitJniAllocRawFilePath(int accessMode, long volatileBufferHandle, long volatileLengthHandle) {
		// Combines an access mode with two handles, passed as buffer then length; both are longs,
		// so their order matters.
		return AmpJNIInterface.ampKitJniAllocRawFilePath(accessMode, volatileBufferHandle, volatileLengthHandle);
	}

	public static void ampKitJniCloseRawFile(int fileNo) {
		// Takes an int file number, not one of the long handles used by the other methods.
		AmpJNIInterface.ampKitJniCloseRawFile(fileNo);
	}

	public static void ampKitJniRelease(long handle) {
		AmpJNIInterface.ampKitJniRelease(handle);
	}

	public static String ampKitJniGetAmpLibVersion() {
		return AmpJNIInterface.ampKitJniGetAmpLibVersion();
	}

	public static void ampJniSetCallbackObject(AmpJNICallback callback) {
		// Registers the object through which native code calls back into Java. The wrapper keeps
		// no reference of its own.
		AmpJNIInterface.ampJniSetCallbackObject(callback);
	}

}
