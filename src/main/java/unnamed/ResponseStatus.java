/*
 * Outcome kinds for a response; Request.onError sets UNDEFINED for failures.
 */
package unnamed;

public enum ResponseStatus {
	OK,

	NO_CONTENT,
	NOT_ACCEPTABLE,

	LONGPOLLING_TIMEOUT, INVALID_SESSION, UNDEFINED, STOP_LEGY
}
