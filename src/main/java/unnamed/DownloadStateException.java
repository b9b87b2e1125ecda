/*
 * Checked IOException subtype with no extra state or message.
 */
package unnamed;

import java.io.IOException;

public final class DownloadStateException extends IOException {
	private static final long serialVersionUID = 8769663706054377920L;
}
