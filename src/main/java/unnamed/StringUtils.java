package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class StringUtils {
    /**
     * Throws NullPointerException on a null collection. A null element adds only its separator, so
     * [a, null, b] with "," gives "a,,b".
     */
    public static String join(Collection<?> paramCollection, String paramString) {
        if (paramCollection.isEmpty()) {
            return "";
        }
        // Initial capacity guesses 16 characters per element.
        StringBuilder localStringBuilder = new StringBuilder(16 * paramCollection.size());
        boolean toJoin = true;
        Iterator localIterator = paramCollection.iterator();
        while (localIterator.hasNext()) {
            Object localObject = localIterator.next();
            if (toJoin) {
                toJoin = false;
            } else {
                localStringBuilder.append(paramString);
            }
            if (localObject != null) {
                localStringBuilder.append(localObject);
            }
        }
        return localStringBuilder.toString();
    }

    /**
     * null and "" count as blank. Only tab, LF, CR and space count as blank characters.
     */
    public static boolean isBlank(String paramString) {
        if (!isEmpty(paramString)) {
            for (int i = 0; i < paramString.length(); i++) {
                switch (paramString.charAt(i)) {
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

    public static boolean isEmpty(String paramString) {
        return (paramString == null) || (paramString.length() == 0);
    }

    public static boolean isNotBlank(String paramString) {
        return !isBlank(paramString);
    }

    public static boolean isNotEmpty(String paramString) {
        return !isEmpty(paramString);
    }
}
