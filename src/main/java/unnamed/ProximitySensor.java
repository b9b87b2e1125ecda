/*
 * Registers a ProximityListener on the device's default proximity sensor and holds the state that
 * listener uses: near is written by the listener, and listener is the callback it notifies. On a
 * device without that sensor, start registers nothing and stop does nothing. Only the application
 * context is kept.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class ProximitySensor {

	boolean near;
	
	private final Context context;

	final ProximityCallback listener;
	
	private ProximityListener sensorListener;
	
	public ProximitySensor(Context context, ProximityCallback listener) {

		near = false;

		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public final void start() {

		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// getDefaultSensor returns null when the device has no proximity sensor; in that case no
		// listener is created.
		if(sensor != null) {
			sensorListener = new ProximityListener(this);
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public final void stop() {
		if(sensorListener != null) {

			SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.unregisterListener(sensorListener, sensor);

			// Cleared so that a second stop skips the unregister; a later start creates a fresh
			// listener with a reset threshold.
			sensorListener = null;
		}
	}
}
