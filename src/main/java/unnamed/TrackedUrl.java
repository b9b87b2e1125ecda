package unnamed;

/**
 * Marker type for values stored per tracked endpoint.
 */
public interface TrackedUrl
{
}
