/*
 * String helpers: a join with a separator, and emptiness and blankness checks in which null counts
 * as both empty and blank.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class StringUtils {
    public static String join(Collection<?> items, String separator) {
        // A null collection throws a NullPointerException here; an empty one gives "".
        if (items.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder(16 * items.size());
        boolean first = true;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }
            // Null items add nothing but keep their separator: ["a", null, "b"] joined with ","
            // gives "a,,b".
            if (item != null) {
                builder.append(item);
            }
        }
        return builder.toString();
    }

    public static boolean isBlank(String text) {
        if (!isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                // Only tab, newline, carriage return and space count as blank; any other
                // character, even a non-breaking space, makes the text non-blank.
                switch (text.charAt(i)) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                        continue;
                    default:
                        return false;
                }
            }
        }
        return true;
    }

    public static boolean isEmpty(String text) {
        return (text == null) || (text.length() == 0);
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
