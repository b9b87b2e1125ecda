package unnamed;

/**
 * Two integer state codes, ENABLED as 1 and DISABLED as 2.
 */
public final class StateCodes
{
	public static final int ENABLED = 1;

	public static final int DISABLED = 2;
	
	private static final int[] ALL = { ENABLED, DISABLED };

}
