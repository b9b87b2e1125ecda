/*
 * Holds a private, single-entry array of region codes.
 */
package unnamed;

public final class RegionConstants
{
  private static final String[] REGIONS = { "VN" };
}
