/*
 * GC policy values with fixed defaults; GarbageCollector reads gcThreshold, minCount and
 * deleteRatio.
 */
package unnamed;

public final class GcConfig {
	public final int maxCount;
	public final int minCount;
	public final int gcThreshold;
	public final float deleteRatio;

	public GcConfig() {
		maxCount = 500;
		minCount = 20;
		gcThreshold = 450;
		deleteRatio = 0.3f;
	}
}
