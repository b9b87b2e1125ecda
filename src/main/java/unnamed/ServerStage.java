/*
 * Server stages; fromString matches a name in any case and falls back to REAL on null or unknown
 * input.
 */
package unnamed;

import java.util.Locale;

public enum ServerStage {
	
	ALPHA,
	BETA,
	SANDBOX,
	REAL;
	
	public static ServerStage fromString(final String upperCaseString) {
		ServerStage stage;
		try {
			// For example "beta" gives BETA, while "prod" makes valueOf throw and gives REAL.
			stage = ServerStage.valueOf(upperCaseString.toUpperCase(Locale.getDefault()));
		} catch (Exception e) {
			stage = REAL;
		}
		return stage;
	}
}
