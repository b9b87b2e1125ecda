/*
 * Trims CR, LF, tab, space and the ideographic space U+3000 from both ends; String.trim leaves
 * U+3000 in place.
 */
package unnamed;

public final class StringTrimmer {

	public static String trim(String source) {
		int beginPos = -1;
		for (int i = 0; i < source.length(); i++) {
			if (!isWhitespaceChar(source.charAt(i))) {
				beginPos = i;
				break;
			}
		}

		int endPos = -1;
		for (int i = source.length() - 1; i >= 0; i--) {
			if (!isWhitespaceChar(source.charAt(i))) {
				endPos = i;
				break;
			}
		}

		// An empty or all-whitespace string leaves both positions at -1 and returns "".
		return beginPos != -1 && endPos != -1 ? source.substring(beginPos, endPos + 1) : "";
	}

	private static boolean isWhitespaceChar(char ch) {
		switch (ch) {
		case '\r':
		case '\n':
		case '\t':
		case ' ':
		case '\u3000':
			return true;
		default:
			return false;
		}
	}

}
