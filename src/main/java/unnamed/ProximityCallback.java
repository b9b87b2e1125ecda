package unnamed;

/**
 * Near and far changes of the proximity sensor.
 */
public interface ProximityCallback {

	void onNear();

	void onFar();
}
