/*
 * Holds the arguments of a CallEngine.startService call as an AmpSession, so a request can wait in
 * CallRegistry's list like a session and be started when the active call is removed. It keeps the
 * application context rather than the context passed in.
 */
package unnamed;

import android.content.Context;

import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.AmpSession;

final class ServiceRequest extends AmpSession {

	Context context;
	
	String serviceName;
	
	AmpKitUserInfo userInfo;
	
	AmpKitServiceParam serviceParam;
	
	CallEventListener listener;
	
	ServiceRequest(Context context, String serviceName, AmpKitUserInfo userInfo, AmpKitServiceParam serviceParam, CallEventListener listener) {
		
		this.context = context.getApplicationContext();
		this.serviceName = serviceName;
		this.userInfo = userInfo;
		this.serviceParam = serviceParam;
		this.listener = listener;
	}
}
