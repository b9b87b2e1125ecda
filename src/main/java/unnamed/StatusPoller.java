/*
 * Polls participant status through StatusPollerHandler while running. start and stop are
 * idempotent, and stop clears running and removes the pending message so the loop ends.
 */
package unnamed;

import android.os.Handler;

public final class StatusPoller {

	boolean running;
	
	private Handler handler;
	
	CallEventListener listener;
	
	public StatusPoller() {
		handler = new StatusPollerHandler(this);
	}
	
	public final void setListener(CallEventListener listener) {
		this.listener = listener;
	}
	
	public final void start() {
		
		if(!running) {
			running = true;
			handler.sendEmptyMessage(2000);
		}
	}
	
	public final void stop() {
		
		if(running) {
			running = false;
			handler.removeMessages(2000);
		}
	}
}
