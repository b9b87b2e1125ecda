/*
 * Reads a whole stream as text in a given charset, and detects HTML by searching for its opening
 * and closing tags.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public final class StreamUtils {

	public static String readStreamAsString(InputStream inputStream, String charset) {
		StringBuffer content = new StringBuffer("");
		InputStreamReader isr = null;
		BufferedReader reader = null;
		String line = null;
		try {
			isr = new InputStreamReader(inputStream, charset);
			reader = new BufferedReader(isr);
			// readLine drops line terminators and the lines are joined with nothing between them;
			// e.g. "a\nb" becomes "ab".
			while ((line = reader.readLine()) != null) {
				content.append(line);
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned.
			e.printStackTrace();
		} finally {
			// Each close is guarded on its own, which also covers a reader that was never created.
			try {
				isr.close();
			} catch (Exception ex) {
			}
			try {
				reader.close();
			} catch (Exception ex) {
			}
		}
		return content.toString();
	}

	public static boolean isHtml(String content) {
		// Needs both "<html" and "</html>" somewhere in the text, matched case-insensitively.
		return !TextUtils.isEmpty(content)
				&& content.toLowerCase(Locale.ENGLISH).contains("<html")
				&& content.toLowerCase(Locale.ENGLISH).contains("</html>");
	}
}
