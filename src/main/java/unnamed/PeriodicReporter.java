/*
 * Reports the call duration once a second through PeriodicReporterHandler while running. start and
 * stop are idempotent, and stop removes the pending message so the loop ends.
 */
package unnamed;

import android.os.Handler;

public final class PeriodicReporter {

	private boolean running;
	
	private Handler handler = new PeriodicReporterHandler(this);

	CallEventListener listener;
	
	public final void setListener(CallEventListener listener) {
		this.listener = listener;
	}
	
	public final void start() {
		
		if(!running) {
			running = true;
			handler.sendEmptyMessage(1000);
		}
	}
	
	public final void stop() {
		
		if(running) {
			running = false;
			handler.removeMessages(1000);
		}
	}
}
