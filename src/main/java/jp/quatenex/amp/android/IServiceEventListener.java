/*
 * Receives service-session events: state changes with a termination cause and bypass command
 * bytes, plus participant lists in which each entry pairs a name with its AmpSvcPstT state.
 */
package jp.quatenex.amp.android;

import jp.quatenex.amp.android.core.ErrorListener;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcPstT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public interface IServiceEventListener extends ErrorListener {

	public class AmpServiceParticipantInfo {
		public String name;
		public AmpSvcPstT state;
	}

	public void onServiceState(AmpSvcEvtSStateT state, AmpTerminationCallT cause, byte[] bypassCommand);
	
	public void onParticipantInfoChanged(AmpServiceParticipantInfo[] repInfos);
}
