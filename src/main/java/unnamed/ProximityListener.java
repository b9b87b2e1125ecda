/*
 * Converts raw proximity readings into onNear and onFar calls on the owning ProximitySensor's
 * callback, and records the result in the owner's near field. Only changed readings are acted on.
 * The threshold starts at 0, is set once from the sensor's maximum range, and adapts as the object
 * moves away.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximityListener implements SensorEventListener {

	final ProximitySensor owner;

	private boolean first;
	
	private float threshold;
	
	private float lastDistance;
	
	ProximityListener(ProximitySensor owner) {
		this.owner = owner;
		this.first = true;
		this.threshold = 0f;
		this.lastDistance = -1f;
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(first) {
			// Sets the threshold to 9% of the maximum range; a sensor reporting up to 5 cm gets
			// 0.45. Until this runs, the threshold is 0, so only a reading of 0 counts as near.
			threshold = sensor.getMaximumRange() * 0.09f;
			first = false;
		}
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {

		if(event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

			float distance = event.values[0];

			// Equal repeated readings are ignored; lastDistance starts at -1, so the first reading
			// always passes.
			if(distance != lastDistance) {

				// adapt the threshold when the object moves away while near
				if(lastDistance < distance && owner.near) {

					// When the object moves away while near but the reading is still below the
					// threshold, the threshold drops to a tenth of the reading. For example,
					// threshold 0.45 and reading 0.3 give 0.03, so 0.3 now counts as far.
					// Otherwise the threshold rises to at least the previous reading.
					if(distance < threshold) {
						threshold = 0.1f * distance;
					}
					else {
						threshold = Math.max(threshold, lastDistance);
					}
				}
				lastDistance = distance;

				// A reading equal to the threshold counts as near.
				if(distance <= threshold) {
					if(owner.listener != null) {
						owner.listener.onNear();
					}
					owner.near = true;
				}
				else {
					if(owner.listener != null) {
						owner.listener.onFar();
					}
					owner.near = false;
				}
			}
		}
	}
}
