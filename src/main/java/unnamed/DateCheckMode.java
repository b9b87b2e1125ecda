/*
 * Modes for NoticeUtil.isWithinDisplayWindow: closeCheck tests closeTime only, openCheck tests
 * both bounds.
 */
package unnamed;

public final class DateCheckMode {
	public static final int closeCheck = 1;
	
	public static final int openCheck = 2;
	
	@SuppressWarnings ( "unused" )
    private final static int[] allValues = new int[] {closeCheck, openCheck};
}
