/*
 * Reports whether a body's data is complete; RequestData.checkCompletion asks it when one is
 * installed.
 */
package unnamed;

public interface CompletionCheck {
	boolean isComplete();
}
