/*
 * Bridges Java and the native call library in both directions. One volatile static field holds the
 * single registered AmpJNICallback. Each of the five AmpJNICallback_ dispatch methods reads that
 * field, turns integer codes into enum values with the enum's convertEnum, drops its reserved
 * arguments and forwards the rest to the matching abstract hook. Events that arrive before
 * ampJniSetCallbackObject is called, or after it is called with null, are discarded. The other
 * members are static native declarations: field accessors that take a native struct handle as a
 * long, plus call, service, media I/O, rendering, logging and memory functions.
 */
package jp.quatenex.amp.android.core.jni;

import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpManRptT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpToneDescT;
import jp.quatenex.amp.android.core.jni.constant.AmpTonePlayerOpT;

/**
 * Inner API class of AmpKitJNI.
 */
public class AmpJNIInterface {

	// callback class implement
	private static volatile AmpJNICallback cbObj = null;

	/**
	 * Setting of callback event class
	 *
	 * @param anyObj  callback target object
	 */
	public static void ampJniSetCallbackObject(AmpJNICallback anyObj) {
		// This is a plain volatile write with no lock, so a later call replaces the previous
		// callback and passing null turns dispatch off. A dispatch already running keeps using the
		// object it read before the change.
		cbObj = anyObj;
	}

	// AmpKitJNICallback
	public static void AmpJNICallback_onAmpReportEvent(int type, long module, int reserved, long param, int error) {
		// The volatile field is read once into a local so the null check and the call use the same
		// object, even if another thread replaces or clears the callback in between. Reading cbObj
		// twice could throw a NullPointerException after a concurrent clear.
		AmpJNICallback cb = cbObj;
		if(cb != null) {
			// The reserved and param values are not forwarded. Only type and error are converted
			// to enums; module passes through as the raw long.
			cb.onAmpReportEvent(AmpManRptT.convertEnum(type), module, AmpErrT.convertEnum(error));
		}
	}

	public static void AmpJNICallback_onAmpCallEvent(long callId, int type, long handle_reserved, int reserved, long reserved2) {
		AmpJNICallback cb = cbObj;
		if(cb != null) {
			// handle_reserved is forwarded as the hook's handle argument despite its name, while
			// reserved and reserved2 are dropped. For example, callId 5 and handle_reserved 9
			// arrive at the hook as 5 and 9, with type converted by AmpCallEvtT.convertEnum.
			cb.onAmpCallEvent(callId, AmpCallEvtT.convertEnum(type), handle_reserved);
		}
	}

	public static void AmpJNICallback_onTonePlayerEvent(long callId, int type, int toneId, int op, long reserved) {
		AmpJNICallback cb = cbObj;
		if(cb != null) {
			// Unlike the other dispatchers, this one passes type through as the same raw int it
			// received, without enum conversion. Only toneId and op are converted, and reserved is
			// dropped.
			cb.onTonePlayerEvent(callId, type, AmpToneDescT.convertEnum(toneId), AmpTonePlayerOpT.convertEnum(op));
		}
	}

	public static void AmpJNICallback_onAmpServiceEvent(long serviceId, int type, long handle_reserved, int reserved, long reserved2) {
		AmpJNICallback cb = cbObj;
		if(cb != null) {
			// serviceId goes into the hook's first parameter, which the hook names callId, so
			// implementations get service identifiers in that slot for this event.
			cb.onAmpServiceEvent(serviceId, AmpSvcEvtT.convertEnum(type), handle_reserved);
		}
	}

	public static void AmpJNICallback_onAmpMioAudioEvent(long reserved1, int type, long reserved2, long reserved3) {
		AmpJNICallback cb = cbObj;
		if(cb != null) {
			// Only the converted type code reaches the hook; all three reserved values are
			// discarded.
			cb.onAmpMioAudioEvent(AmpMioAudioEventT.convertEnum(type));
		}
	}

	/**
	 * Package-private natives like this one can be called only from classes in this package, while
	 * the struct accessors below are public. Any native method links only after the native library
	 * is loaded into the process; calling one earlier throws UnsatisfiedLinkError.
	 */
	static final native void ampKitJniRelease( long handle ) ;

	static final native String ampKitJniGetAmpLibVersion() ;

	/**
	 * Every struct block below has the same shape. new_X returns a long handle, and each
	 * X_field_set and X_field_get takes that handle as selfDSR. delete_X also takes it. Java
	 * treats the handle as a plain number, so callers must keep the order of create, access and
	 * delete themselves. They must also pass each handle only to the accessors of its own struct.
	 */
	public static final native long new_AmpCallBriefing() ;
	public static final native void AmpCallBriefing_kind_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_kind_get( long selfDSR ) ;
	public static final native void AmpCallBriefing_dir_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_dir_get( long selfDSR ) ;
	public static final native void AmpCallBriefing_protocol_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_protocol_get( long selfDSR ) ;
	public static final native void AmpCallBriefing_media_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_media_get( long selfDSR ) ;
	public static final native void AmpCallBriefing_subSystem_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_subSystem_get( long selfDSR ) ;
	public static final native void AmpCallBriefing_accNet_set( long selfDSR, int arg ) ;
	public static final native int AmpCallBriefing_accNet_get( long selfDSR ) ;
	public static final native void delete_AmpCallBriefing( long selfDSR ) ;
	public static final native long new_AmpCallStateEventParam() ;
	public static final native void AmpCallStateEventParam_state_set( long selfDSR, int arg ) ;
	public static final native int AmpCallStateEventParam_state_get( long selfDSR ) ;
	public static final native void AmpCallStateEventParam_termType_set( long selfDSR, int arg ) ;
	public static final native int AmpCallStateEventParam_termType_get( long selfDSR ) ;
	/**
	 * brief is stored and returned as a raw long, not an object. The caller therefore passes and
	 * receives a native value and must itself track what that value refers to.
	 */
	public static final native void AmpCallStateEventParam_brief_set( long selfDSR, long arg ) ;
	public static final native long AmpCallStateEventParam_brief_get( long selfDSR ) ;
	public static final native void AmpCallStateEventParam_body_set( long selfDSR, String arg ) ;
	public static final native String AmpCallStateEventParam_body_get( long selfDSR ) ;
	/**
	 * statInfo crosses the boundary as a byte array in both directions, unlike the scalar fields
	 * of this struct.
	 */
	public static final native void AmpCallStateEventParam_statInfo_set( long selfDSR, byte[] arg ) ;
	public static final native byte[] AmpCallStateEventParam_statInfo_get( long selfDSR ) ;
	public static final native void delete_AmpCallStateEventParam( long selfDSR ) ;
	public static final native long new_AmpCallRemoteVidChangedSendStateParam() ;
	public static final native void AmpCallRemoteVidChangedSendStateParam_changed_set( long selfDSR, int arg ) ;
	public static final native int AmpCallRemoteVidChangedSendStateParam_changed_get( long selfDSR ) ;
	public static final native void AmpCallRemoteVidChangedSendStateParam_on_set( long selfDSR, int arg ) ;
	public static final native int AmpCallRemoteVidChangedSendStateParam_on_get( long selfDSR ) ;
	public static final native void delete_AmpCallRemoteVidChangedSendStateParam( long selfDSR ) ;
	public static final native long new_AmpCallMediaStateEventParam() ;
	public static final native void AmpCallMediaStateEventParam_media_set( long selfDSR, int arg ) ;
	public static final native int AmpCallMediaStateEventParam_media_get( long selfDSR ) ;
	public static final native void AmpCallMediaStateEventParam_state_set( long selfDSR, int arg ) ;
	public static final native int AmpCallMediaStateEventParam_state_get( long selfDSR ) ;
	public static final native void AmpCallMediaStateEventParam_vid_set( long selfDSR, long arg ) ;
	public static final native long AmpCallMediaStateEventParam_vid_get( long selfDSR ) ;
	public static final native void delete_AmpCallMediaStateEventParam( long selfDSR ) ;
	public static final native long new_AmpCallMSEParamVideo() ;
	public static final native void AmpCallMSEParamVideo_termType_set( long selfDSR, int arg ) ;
	public static final native int AmpCallMSEParamVideo_termType_get( long selfDSR ) ;
	public static final native void delete_AmpCallMSEParamVideo( long selfDSR ) ;
	public static final native long new_AmpSvcParticipantInfo() ;
	public static final native void AmpSvcParticipantInfo_state_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcParticipantInfo_state_get( long selfDSR ) ;
	public static final native void AmpSvcParticipantInfo_name_set( long selfDSR, String arg ) ;
	public static final native String AmpSvcParticipantInfo_name_get( long selfDSR ) ;
	public static final native void delete_AmpSvcParticipantInfo( long selfDSR ) ;
	public static final native long new_AmpSvcPInfoParam() ;
	/**
	 * participantsCnt and the participants array are set by separate calls. Nothing in Java keeps
	 * the count equal to the array length, so callers must set both to agree.
	 */
	public static final native void AmpSvcPInfoParam_participantsCnt_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcPInfoParam_participantsCnt_get( long selfDSR ) ;
	public static final native void AmpSvcPInfoParam_participants_set( long selfDSR, long[] arg ) ;
	public static final native long[] AmpSvcPInfoParam_participants_get( long selfDSR ) ;
	public static final native void delete_AmpSvcPInfoParam( long selfDSR ) ;
	public static final native long new_AmpSvcStateEventParam() ;
	public static final native void AmpSvcStateEventParam_isRetry_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcStateEventParam_isRetry_get( long selfDSR ) ;
	public static final native void AmpSvcStateEventParam_state_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcStateEventParam_state_get( long selfDSR ) ;
	public static final native void AmpSvcStateEventParam_termType_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcStateEventParam_termType_get( long selfDSR ) ;
	public static final native void AmpSvcStateEventParam_kind_set( long selfDSR, int arg ) ;
	public static final native int AmpSvcStateEventParam_kind_get( long selfDSR ) ;
	public static final native void AmpSvcStateEventParam_statInfo_set( long selfDSR, byte[] arg ) ;
	public static final native byte[] AmpSvcStateEventParam_statInfo_get( long selfDSR ) ;
	public static final native void delete_AmpSvcStateEventParam( long selfDSR ) ;
	public static final native long new_AmpManInitParam() ;
	public static final native void AmpManInitParam_flags_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_flags_get( long selfDSR ) ;
	public static final native void AmpManInitParam_device_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_device_get( long selfDSR ) ;
	public static final native void AmpManInitParam_configFile_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_configFile_get( long selfDSR ) ;
	public static final native void AmpManInitParam_libRevision_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_libRevision_get( long selfDSR ) ;
	public static final native void AmpManInitParam_deviceKey_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_deviceKey_get( long selfDSR ) ;
	/**
	 * vimgsz is carried as a long, unlike the int and String fields around it.
	 */
	public static final native void AmpManInitParam_vimgsz_set( long selfDSR, long arg ) ;
	public static final native long AmpManInitParam_vimgsz_get( long selfDSR ) ;
	public static final native void AmpManInitParam_voiceComplexity_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_voiceComplexity_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoCountry_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoCountry_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoType_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoType_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoOperator_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoOperator_get( long selfDSR ) ;
	/**
	 * netinfoIsRoaming, and later aecDisable and isNeonDevice, are ints rather than booleans. Java
	 * therefore accepts any int value for them.
	 */
	public static final native void AmpManInitParam_netinfoIsRoaming_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_netinfoIsRoaming_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoSimCountry_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoSimCountry_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoSimOperator_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoSimOperator_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoMobileCountryCode_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoMobileCountryCode_get( long selfDSR ) ;
	public static final native void AmpManInitParam_netinfoMobileNetworkCode_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_netinfoMobileNetworkCode_get( long selfDSR ) ;
	public static final native void AmpManInitParam_aecDisable_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_aecDisable_get( long selfDSR ) ;
	public static final native void AmpManInitParam_vcoThreadCount_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_vcoThreadCount_get( long selfDSR ) ;
	public static final native void AmpManInitParam_isNeonDevice_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_isNeonDevice_get( long selfDSR ) ;
	/**
	 * osName is set as an int, while osVersion just below is a String.
	 */
	public static final native void AmpManInitParam_osName_set( long selfDSR, int arg ) ;
	public static final native int AmpManInitParam_osName_get( long selfDSR ) ;
	public static final native void AmpManInitParam_osVersion_set( long selfDSR, String arg ) ;
	public static final native String AmpManInitParam_osVersion_get( long selfDSR ) ;
	public static final native void delete_AmpManInitParam( long selfDSR ) ;
	public static final native long new_AmpRect() ;
	public static final native void AmpRect_width_set( long selfDSR, int arg ) ;
	public static final native int AmpRect_width_get( long selfDSR ) ;
	public static final native void AmpRect_height_set( long selfDSR, int arg ) ;
	public static final native int AmpRect_height_get( long selfDSR ) ;
	public static final native void delete_AmpRect( long selfDSR ) ;
	public static final native long new_AmpMioVideoData() ;
	public static final native void AmpMioVideoData_format_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_format_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_width_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_width_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_height_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_height_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_rotation_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_rotation_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_scale_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_scale_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_dataSize_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_dataSize_get( long selfDSR ) ;
	/**
	 * data is a long, not a byte array, so the frame contents are referred to by a native value.
	 * dataSize is set by its own call, and Java does not check the two against each other.
	 */
	public static final native void AmpMioVideoData_data_set( long selfDSR, long arg ) ;
	public static final native long AmpMioVideoData_data_get( long selfDSR ) ;
	public static final native void AmpMioVideoData_writefps_set( long selfDSR, int arg ) ;
	public static final native int AmpMioVideoData_writefps_get( long selfDSR ) ;
	/**
	 * tick is a long, unlike the int-typed width, height, rotation, scale and writefps fields.
	 */
	public static final native void AmpMioVideoData_tick_set( long selfDSR, long arg ) ;
	public static final native long AmpMioVideoData_tick_get( long selfDSR ) ;
	public static final native void delete_AmpMioVideoData( long selfDSR ) ;
	public static final native long new_AmpToneDescript() ;
	public static final native void AmpToneDescript_inner_set( long selfDSR, int arg ) ;
	public static final native int AmpToneDescript_inner_get( long selfDSR ) ;
	public static final native void AmpToneDescript_tid_set( long selfDSR, int arg ) ;
	public static final native int AmpToneDescript_tid_get( long selfDSR ) ;
	public static final native void delete_AmpToneDescript( long selfDSR ) ;
	static final native void ampKitDestroy() ;
	static final native void ampKitLog( int level, String tag, int appCtx, String logText ) ;
	static final native void ampKitLogFormat( int level, String tag, int appCtx, String logText ) ;
	static final native long ampKitGetCurrentTime() ;
	/**
	 * assetMgr is typed Object, so any Java reference compiles here. param is a long, the same
	 * type as the handles new_AmpManInitParam returns.
	 */
	static final native int ampKitJniInitAndroid( Object assetMgr, long param ) ;
	static final native int ampKitJniDeinitAndroid( ) ;
	static final native int ampKitWorkerThreadStartSync( ) ;
	static final native int ampKitWorkerThreadStopSync( ) ;
	/**
	 * Takes 22 positional arguments. ampKitRespondToCall takes the same list without targetURI, so
	 * every argument after regAppType sits one position earlier there. The four audio and video
	 * MIO values are passed as raw longs.
	 */
	static final native int ampKitMakeCall( long callId, String regAppType, String targetURI, int protocol, int subSystem, int callKind, int accessNet, int media, int videoSupported, long preTimeStamp, long postTimeStamp, int toneTrying, int toneUnavailable, int toneRingback, int toneRing, int toneCallEnd, int toneCallEndThis, long audioOutputMio, long audioInputMio, long videoReceiveMio, long videoSendMio, int aggrSetupNet ) ;
	/**
	 * Identifiers enter as a long array, while the addresses go in as four separate strings.
	 * accNet, neg and option are plain ints.
	 */
	static final native int ampKitCreateCallSync( long[] listDSI, String from, String to, String svr, String routeTo, int accNet, int neg, int option ) ;
	static final native int ampKitReleaseCall( long callId ) ;
	static final native int ampKitReleaseCallSync( long callId ) ;
	static final native int ampKitGetStateIsAudioSupported( long callId ) ;
	static final native int ampKitGetStateIsVideoSupported( long callId ) ;
	static final native int ampKitGetStateIsOnAirSupported( long callId ) ;
	/**
	 * option is an int, while ampKitTryDisconnectAll below takes only an int reason and no
	 * identifier.
	 */
	static final native int ampKitDisconnectCall( long callId, int option ) ;
	static final native int ampKitCallUIStampDisconnect( long callId ) ;
	static final native int ampKitTryDisconnectAll( int reason ) ;
	/**
	 * Same list as ampKitMakeCall minus targetURI, giving 21 arguments. For example, protocol is
	 * the third argument here but the fourth there, so copying a call site between the two shifts
	 * every later argument.
	 */
	static final native int ampKitRespondToCall( long callId, String regAppType, int protocol, int subSystem, int callKind, int accessNet, int media, int videoSupported, long preTimeStamp, long postTimeStamp, int toneTrying, int toneUnavailable, int toneRingback, int toneRing, int toneCallEnd, int toneCallEndThis, long audioOutputMio, long audioInputMio, long videoReceiveMio, long videoSendMio, int aggrSetupNet ) ;
	static final native int ampKitAcceptAudCall( long callId ) ;
	static final native int ampKitAcceptVidCall( long callId ) ;
	/**
	 * Parameters are matched by position only.
	 */
	static final native int ampKitConnectService( long serviceId, String regAppType, int svcKind, int accessNet, int media, long preTimeStamp, long postTimeStamp, String targetURI, int toneTrying, int toneUnavailable, int toneRingback, int toneRing, int toneCallEnd, int toneCallEndThis, long audioOutputMio, long audioInputMio, long videoStreamMio, long videoCaptureMio ) ;
	/**
	 * terminationReasonType is a plain int that Java passes through unchecked.
	 */
	static final native int ampKitDisconnectService( long serviceId, int terminationReasonType ) ;
	/**
	 * Shares the first six parameter types and order with ampKitCreateCallSync, but ends with
	 * option and muxOption instead of neg and option. The seventh argument therefore means
	 * something different in each function.
	 */
	static final native int ampKitCreateSvcSync( long[] listDSI, String from, String to, String svr, String routtTo, int accNet, int option, int muxOption ) ;
	static final native int ampKitReleaseSvcSync( long serviceId ) ;
	static final native int ampKitReleaseService( long serviceId ) ;
	static final native boolean isMicSrcVoiceCommunicationAvailable( ) ;
	static final native String ampKitGetLogFilePath( ) ;
	static final native int ampKitJniSysIsNeonSupport() ;
	/**
	 * The play rate and the record rate are set by separate calls, each taking a plain int.
	 */
	static final native void ampKitMioAudioSetPlaySamplingRate( int samplingRate ) ;
	static final native void ampKitMioAudioSetRecordSamplingRate( int samplingRate ) ;
	static final native int ampKitGetDisableBuiltInAEC() ;
	static final native int ampKitGetAecSwitch() ;
	/**
	 * Mute is a boolean here, while the paused and blocked states further down are ints.
	 */
	static final native void ampKitMioAudioSetMute( long mio, boolean mute ) ;
	static final native int ampKitGetRecordLevel( ) ;
	static final native int ampKitGetPlayLevel( ) ;
	static final native void ampKitMioAudioSetRoute( long mio, int route ) ;
	/**
	 * Volume is a float, route on the line above is an int, and both take the MIO handle as a
	 * long.
	 */
	static final native void ampKitMioAudioSetVolume( long mio, float volume ) ;
	static final native boolean isAvailableHandsetDevice( ) ;
	/**
	 * The service-level duration, paused and blocked functions mirror the call-level ones further
	 * down, keyed by serviceId instead of callId.
	 */
	static final native int ampKitGetServiceDurationSec(long serviceId);
	static final native int ampKitGetServiceLocalVideoPaused(long serviceId);
	static final native void ampKitSetServiceLocalVideoPaused(long serviceId, int paused);
	static final native int ampKitGetServiceLocalVideoBlocked(long serviceId);
	static final native void ampKitSetServiceLocalVideoBlocked(long serviceId, int blocked);
	/**
	 * callId is a String here, whereas every other callId parameter in this class is a long.
	 */
	static final native int ampKitBypassCommandCancelCall(String callId, String userInfo, int flags);
	/**
	 * Both IP-change functions take the address as a String. This one returns an int, while
	 * ampKitSetIPChanged returns nothing.
	 */
	static final native int ampKitHandleLocalIPChanged(String localIP);
	static final native void ampKitSetIPChanged(String localIP);
	static final native int ampKitIsInitialized();

	/**
	 * Overall call and service quality come back as floats, while the separate audio and video
	 * quality values are ints.
	 */
	static final native float ampKitGetCallQuality(long callId);
	static final native float ampKitGetServiceQuality(long serviceId);
	static final native int ampKitGetAudioQuality(long callId);
	static final native int ampKitGetVideoQuality(long callId);
	/**
	 * Monitoring details come back as Strings, per call for audio, video and media, and per
	 * service for video only.
	 */
	static final native String ampKitGetMonInfoAudio(long callId);
	static final native String ampKitGetMonInfoVideo(long callId);
	static final native String ampKitGetMonInfoMedia(long callId);
	static final native String ampKitGetServiceMonInfoVideo(long serviceId);

	/**
	 * Links two MIO handles, both passed as longs. The getters and setters below read and replace
	 * the read and write MIO values with the same long type.
	 */
	static final native void ampKitMioAudioLinkIO(long devMio, long amvMio);
	static final native void ampKitMioAudioReady();
	static final native void ampKitMioAudioClose();
	static final native long ampKitMioAudioGetMIORead();
	static final native long ampKitMioAudioGetMIOWrite();
	static final native void ampKitMioAudioSetMIORead(long mio);
	static final native void ampKitMioAudioSetMIOWrite(long mio);
	/**
	 * Returns a plain Object, so callers must cast it to whatever type they expect.
	 */
	static final native Object ampKitMioAudioGetPCMLevel();
	
	/**
	 * A stream handle from ampVideoMediaStreamCreate is the long passed to
	 * ampVideoMediaStreamGetMIOHandle and ampVideoMediaStreamDestroyed. The render-handle setters
	 * below take a separate long.
	 */
	static final native long ampVideoMediaStreamCreate(int renderType);
	static final native void ampVideoMediaStreamSetRenderHandle(long renderHandle, long nativeWindow);
	static final native long ampVideoMediaStreamGetMIOHandle( long streamHandle );
	static final native void ampVideoMediaStreamDestroyed(long streamHandle);
	static final native void ampGLSurfaceSetBlurRadius(long renderHandle, float radius);
	static final native void ampGLSurfaceSetMirrorState( long handle, int state );
	static final native void ampGLSurfaceSetMatchParent(long renderHandle, boolean isMatchParent);

	// jniNativeHandle
	static final native long ampGLNativeHandleCreate(Object textureHolder, Object glEs);
	static final native void ampKitSetLogLevel( int level );
	static final native int ampKitGetLogLevel( );

	/**
	 * The allocate and convert pairs move values across as long addresses. ampKitJniAllocString
	 * and ampKitJniAllocInteger return a long, and ampKitJniConvertString and
	 * ampKitJniConvertInteger take one back.
	 */
	static final native String ampKitJniConvertString(long address);
	static final native long ampKitJniAllocString( String value );
	static final native int ampKitJniConvertInteger( long address );
	static final native long ampKitJniAllocInteger( int value );
	/**
	 * Writes value into the integer already allocated at address, instead of allocating a new
	 * one.
	 */
	static final native void ampKitJniCopyInteger( long address, int value );
	/**
	 * length is an int, so a request can be at most Integer.MAX_VALUE bytes, and Java does not
	 * reject a negative value.
	 */
	static final native long ampKitJniAllocBytes( int length );

	static final native String ampKitGetServiceUserInfoDomain(long serviceId);
	static final native String ampKitGetUserInfoDomain(long callId);

	// GL SURFACE
	static final native void ampGLSurfaceCreate(long handle);
	/**
	 * The second and third parameters are plain ints taken as given, with the first named with.
	 */
	static final native void ampGLSurfaceChanged(long handle, int with, int height);
	static final native void ampGLSurfaceDrawframe(long handle);
	/**
	 * The same long handle used by the draw call selects which surface is cleared.
	 */
	static final native void ampGLSurfaceDrawframeClear(long handle);
	static final native void ampGLContextDestroyed(long handle);
	static final native void ampKitMioAudioSetBuiltinAEC( long mio, boolean isOn );
	/**
	 * frameLength is passed apart from frameBuffer, so Java never checks it against
	 * frameBuffer.length. timeStamp and streamHandle are longs, and the dimensions, frame rate and
	 * rotation are ints.
	 */
	static final native void ampKitMioVideoCaptureSendData( byte[] frameBuffer, int frameLength, int frameWidth, int frameHeight, int frameRate, int rotation, long timeStamp, long streamHandle );
	static final native void ampKitMioAudioReleaseSync( long mio );
	/**
	 * Returns the MIO value as a long; ampKitMioAudioReleaseSync on the line above takes that same
	 * type.
	 */
	static final native long ampKitMioAudioCreateSync( int mioAudioDir );
	static final native boolean ampKitMioAudioOpen( );

	// call
	static final native int ampKitGetLocalVideoPaused(long callId);
	static final native int ampKitGetRemoteVideoPaused(long callId);
	static final native void ampKitSetLocalVideoPaused(long callId, int paused);
	static final native int ampKitGetLocalVideoBlocked(long callId);
	static final native int ampKitGetRemoteVideoBlocked(long callId);
	static final native void ampKitSetLocalVideoBlocked(long callId, int blocked);
	static final native int ampKitGetRemoteVideoSupport(long callId);
	/**
	 * callQualityStat is passed as a plain int together with the callId.
	 */
	static final native int ampKitVideoEnd(long callId, int callQualityStat);
	static final native int ampKitVideoStart(long callId);
	static final native int ampKitGetCallDurationSec(long callId);

	/**
	 * The DTMF digit is passed as an int, not a char, so Java does not restrict the range.
	 */
	static final native int ampKitSendDtmf(long callId, int dtmf);

	static final native int ampKitGetStateDuration(long callId);
	/**
	 * The last-released queries are split by call, service and video, and each returns an int.
	 */
	static final native int ampKitGetStateLastReleasedCall(long callId);
	static final native int ampKitGetStateLastReleasedService(long serviceId);
	static final native int ampKitGetStateLastReleasedVideo(long callId);
	
	/**
	 * resourcePath is a String and audioId a plain int passed through unchanged.
	 */
	static final native int ampKitMixAudioResource( long callId, String resourcePath, int audioId );

	static final native void ampKitJniCloseRawFile( int fileNo );
	/**
	 * Takes an int file descriptor with a 64-bit offset and length and returns a long.
	 * ampKitJniCloseRawFile takes an int file number.
	 */
	static final native long ampKitJniAllocRawFilePath( int fd, long offset, long length );
	
	static final native String ampKitGetLocalHostIP();
	
	static final native void ampKitSetWifiSsid(String ssid);
	static final native void ampKitSetAccessNetworkName(String accessNetworkName);
	/**
	 * The getter selects by an int access network type, while ampKitSetAccessNetworkName takes
	 * only a String.
	 */
	static final native String ampKitGetAccessNetworkName(int accessNetType);

	/**
	 * toneId is a String here, whereas the tone descriptor's tid field above is an int.
	 */
	static final native int ampKitAddToneResource( String toneId );

}
