/*
 * Receives service events for a CallEngine. A connected state calls onConnected; a released state
 * calls onReleased with the reason and then uploads any non-empty usage log. Other states are
 * ignored, participant-info events are dropped, and errors are only logged.
 */
package unnamed;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.jboss.netty.handler.codec.http.HttpMethod;

import jp.quatenex.amp.android.IServiceEventListener;
import jp.quatenex.amp.android.core.jni.constant.AmpErrT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public final class ServiceEventHandler implements IServiceEventListener {

	private CallEngine manager;
	
	public ServiceEventHandler(CallEngine manager) {
		this.manager = manager;
	}

	@Override
	public final void onParticipantInfoChanged(IServiceEventListener.AmpServiceParticipantInfo[] participantInfos) {
	}

	@Override
	public final void onServiceState(final AmpSvcEvtSStateT type, final AmpTerminationCallT reason, final byte[] usageLogObject) {

		switch(type) {

		case AMP_SVC_ESST_CONNECTED:
			manager.onConnected();
			break;

		case AMP_SVC_ESST_RELEASED:
			// onReleased runs before the upload is built, so release handling does not wait on the
			// log request.
			manager.onReleased(reason);
			if(usageLogObject != null) {
				// Any exception while building or sending the upload is caught and ignored, so a
				// failed upload leaves the completed release untouched.
				try {
					if(usageLogObject.length > 0) {

						LegyEndpoint vlogEndpoint = LegyEndpoint.VOIP_LOG;
						ProxyType proxyType = ProxyType.EXTERNAL_PROXY;
						// The host is left empty here; the VOIP_LOG endpoint and EXTERNAL_PROXY
						// type are passed with this URL to sendBytes.
						URL requestUrl = new URL("http", "", "/log");
						String requestMethod = HttpMethod.POST.getName();

						Map<String, String> headers = new HashMap<String, String>();
						// The usage log is sent as raw bytes, hence the octet-stream content type.
						headers.put("Content-Type", "application/octet-stream");

						RequestFlags requestFlags = new RequestFlags();
						// The response handler does nothing, so the upload result is never
						// checked.
						LegyResponseHandler requestHandler = new LegyResponseHandler() {

							@Override
							public final void onResponse(Request request, Response response) {
							}
						};
						
						RequestManager.getInstance().sendBytes(vlogEndpoint, proxyType, requestUrl, requestMethod, headers, usageLogObject, requestFlags, requestHandler);
					}
				}
				catch(Exception e) {
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onError(final AmpErrT error) {
		Logger.log(LogCategory.SESSION, this, "onException error " + error);
	}
}
