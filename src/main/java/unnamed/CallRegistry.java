/*
 * Tracks call sessions through weak references, keeping the first registered session as the active
 * call while later entries wait behind it. addCall prunes collected references before appending.
 * When removeCall removes the active call, it starts the next entry through CallEngine if that
 * entry is a ServiceRequest. hangUpAll keeps only the active entry and terminates it. No method
 * synchronizes, so callers must keep all access on one thread.
 */
package unnamed;

import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.amp.android.core.AmpSession;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

final class CallRegistry {

	/**
	 * Holds a strong reference to the active session, so it stays reachable even though callRefs
	 * holds only weak ones.
	 */
	private AmpSession activeCall = null;

	private ArrayList callRefs = new ArrayList();

	public CallRegistry() {
	}

	public final AmpSession getActiveCall() {
		return activeCall;
	}

	public final void addCall(AmpSession call) {
		
		if(call != null) {

			// Walks backwards so that removing an index does not shift entries not yet visited.
			for(int i = callRefs.size() - 1; i >= 0; i--) {
				if(((WeakReference<AmpSession>)callRefs.get(i)).get() == null) {
					callRefs.remove(i);
				}
			}

			callRefs.add(new WeakReference(call));

			// A new call becomes active only when none is; otherwise it waits in callRefs until
			// removeCall promotes it.
			if(activeCall == null) {
				activeCall = call;
			}
		}
	}

	public final void removeCall(AmpSession call) {
		
		if(call != null) {

			int size = callRefs.size();

			// size is taken before the removal, so size > 1 below means another entry existed
			// beside the removed one.
			for(int i = size - 1; i >= 0; i--) {

				AmpSession refObj = ((WeakReference<AmpSession>)callRefs.get(i)).get();
				if(refObj == call) {

					callRefs.remove(i);

					if(activeCall == call) {

						activeCall = null;

						// After the removal, index i holds the entry that came right after the
						// removed call, if any entry came after it.
						if(i >= 0 && size > 1 && i < callRefs.size()) {

							// a pending request queued behind the active call is started now
							refObj = ((WeakReference<AmpSession>)callRefs.get(i)).get();
							if(refObj instanceof ServiceRequest) {

								callRefs.remove(i);

								ServiceRequest request = (ServiceRequest)refObj;
								
								// startService returns a Pair: first is the Boolean success, and
								// second is used as the termination reason on failure.
								Pair success = CallEngine.getInstance().startService(request.context, request.serviceName, request.userInfo, request.serviceParam, request.listener);
								
								if(!(Boolean)success.first && request.listener != null) {
									// An audio-device failure reason is passed through as is;
									// every other failure is reported as no response.
									request.listener.onTerminated(success.second != AmpTerminationCallT.AMP_TERM_CALL_ERROR_AUDIO_DEV_FAIL? AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE : (AmpTerminationCallT)success.second);
								}
							}
						}
					}
					// Stops at the first match, so a session registered twice keeps its other
					// entry.
					break;
				}
			}
		}
	}

	public final void hangUpAll() {

		try {

			// Drops every entry other than the active call, including collected references whose
			// get() is null. If activeCall is null, only those collected entries equal it and
			// stay.
			for(int i = callRefs.size() - 1; i >= 0; i--) {

				AmpSession refObj = ((WeakReference<AmpSession>)callRefs.get(i)).get();
				if(refObj != activeCall) {
					callRefs.remove(i);
				}
			}

			if(activeCall != null) {
				// terminate is called, but activeCall and its entry are not cleared here.
				activeCall.terminate(AmpTerminationCallT.AMP_TERM_CALL_THIS);
			}

		}
		catch(Exception t) {
		}
		catch(Error e) {
		}
	}
}
