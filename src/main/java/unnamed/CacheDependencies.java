/*
 * Holds shared cache collaborators in static volatile fields, visible across threads.
 */
package unnamed;

public final class CacheDependencies {

	public static volatile AppEnvironment environment;
	public static volatile StorageMarker storage;
	public static volatile FileStats fileStats;
	
}
