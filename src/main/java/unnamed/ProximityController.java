/*
 * Turns ProximitySensor near and far callbacks into onProximityChanged events, forwarding them
 * only between start and stop. The sensor listens from construction on, so near stays current even
 * before start. start replays a pending near, and stop sends a closing far. stop also unregisters
 * the sensor, and start does not register it again.
 */
package unnamed;

import android.content.Context;

public final class ProximityController implements ProximityCallback {

	private ProximitySensor sensor;
	
	private CallEventListener listener;
	
	private boolean started;
	
	private boolean near;
	
	public ProximityController(Context context) {
		
		sensor = null;
		started = false;
		near = false;

		if(sensor == null) {
			sensor = new ProximitySensor(context, this);
		}
		sensor.start();
	}

	public final void setListener(CallEventListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onFar() {
		
		near = false;
		
		if(started && listener != null) {
			listener.onProximityChanged(false);
		}
	}

	@Override
	public final void onNear() {
		
		near = true;
		
		if(started && listener != null) {
			listener.onProximityChanged(true);
		}
	}

	public final void start() {
		
		if(!started) {
			
			started = true;
			
			// Replays a near seen before start so the listener learns the current state at once.
			if(near) {
				onNear();
			}
		}
	}

	public final void stop() {
		
		if(sensor != null) {
			sensor.stop();
		}
		
		if(started) {
			
			// Ends a near state with a far event before started is cleared, since onFar notifies
			// only while started.
			if(near) {
				onFar();
			}
			
			started = false;
		}
	}
}
