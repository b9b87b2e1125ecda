/*
 * Builds the user-info and service parameters for a conference call from SessionInfo entries and
 * from the current Session and CallEngine state. Each method fills a fresh object. Any
 * NullPointerException raised while filling it, for example from a null SessionInfo argument,
 * becomes a log entry and a null result, so callers must check for null before starting a service.
 */
package unnamed;

import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitToneConfig;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcKindT;

public class CallParamFactory {

	private CallParamFactory() {
	}

	public static AmpKitUserInfo createUserInfo(String password, SessionInfo outboundProxy, SessionInfo registrar) {
		
		AmpKitUserInfo userInfo = new AmpKitUserInfo();
		
		try {
			
			userInfo.name = Session.getInstance().getUserName();
			userInfo.passwd = password;
			
			// domain is the outbound proxy written as label:count; for example, label "host" with
			// count 5060 gives "host:5060". The registrar fills proxy and port separately.
			StringBuilder domain = new StringBuilder();
			domain.append(outboundProxy.getLabel()).append(":").append(outboundProxy.getCount());
			userInfo.domain = domain.toString();
			
			userInfo.proxy = registrar.getLabel();
			userInfo.port = registrar.getCount();
			return userInfo;
		}
		catch(NullPointerException e) {
			Logger.log(LogCategory.SESSION, CallParamFactory.class, "failed to create UserInfo");
			e.printStackTrace();
			return null;
		}
	}

	public static AmpKitServiceParam createServiceParam (String accessToken, SessionInfo mediaMix) {
		
		AmpKitServiceParam serviceParam = new AmpKitServiceParam();
		
		try {
			
			serviceParam.kind = AmpSvcKindT.AMP_SVC_KIND_CONF;
			serviceParam.regAppType = "";
			// Both timestamps are read from the CallEngine singleton at the moment the params are
			// built.
			serviceParam.preTimeStamp = CallEngine.getInstance().getPreTimeStamp();
			serviceParam.postTimeStamp = CallEngine.getInstance().getPostTimeStamp();
			serviceParam.tone = new AmpKitToneConfig();
			serviceParam.media = AmpSupportMediaType.AMP_SUPPORT_AUDIO;
			
			// targetURI takes the form token@label:count, so token "t1" with label "mix" and count
			// 7000 yields "t1@mix:7000".
			StringBuilder toUri = new StringBuilder();
			toUri.append(accessToken).
					append("@").
					append(mediaMix.getLabel()).
					append(":").
					append(mediaMix.getCount());
			serviceParam.targetURI = toUri.toString();
			
			return serviceParam;
		}
		catch(NullPointerException e) {
			Logger.log(LogCategory.SESSION, CallParamFactory.class, "failed to create ServiceParam");
			e.printStackTrace();
			return null;
		}
	}
}
