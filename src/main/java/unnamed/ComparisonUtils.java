/*
 * Provides a total ordering over nulls, Comparables, byte arrays, lists, sets and maps, used
 * through ObjectComparator for nested values. Collections compare by size first and then element
 * by element. appendHex renders a ByteBuffer's remaining bytes as capped, space-separated hex.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ComparisonUtils {
    /**
     * Every nested comparison goes back through this comparator, so elements can themselves be
     * collections.
     */
    private static final Comparator DEFAULT_COMPARATOR = new ObjectComparator();

    private static int compareInts(final int a, final int b) {
        return (a < b) ? -1 : ((b < a) ? 1 : 0);
    }

    public static int compareLongs(final long a, final long b) {
        return (a < b) ? -1 : ((b < a) ? 1 : 0);
    }

    public static int compareStrings(final String a, final String b) {
        return a.compareTo(b);
    }

    /**
     * Length decides first, so a 2-byte array sorts before any 3-byte array. Bytes compare as
     * signed values, so 0x80 (-128) sorts before 0x01.
     */
    public static int compareBytes(final byte[] a, final byte[] b) {
        int ret = compareInts(a.length, b.length);
        if (ret == 0) {
            for (int i = 0; i < a.length; i++) {
                ret = (a[i] < b[i]) ? -1 : ((b[i] < a[i]) ? 1 : 0);
                if (ret != 0) {
                    break;
                }
            }
        }
        return ret;
    }

    public static int compareComparables(final Comparable a, final Comparable b) {
        return a.compareTo(b);
    }

    public static int compareLists(final List a, final List b) {
        int ret = compareInts(a.size(), b.size());
        if (ret == 0) {
            for (int i = 0; i < a.size(); i++) {
                ret = DEFAULT_COMPARATOR.compare(a.get(i), b.get(i));
                if (ret != 0) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Both sets are copied into TreeSets with the same comparator, so iteration order does not
     * depend on the set implementation. Equal sizes make the two iterators run out together.
     */
    public static int compareSets(final Set a, final Set b) {
        int ret = compareInts(a.size(), b.size());
        if (ret == 0) {
            final SortedSet sa = new TreeSet(DEFAULT_COMPARATOR);
            sa.addAll(a);
            final SortedSet sb = new TreeSet(DEFAULT_COMPARATOR);
            sb.addAll(b);
            final Iterator ia = sa.iterator();
            final Iterator ib = sb.iterator();
            while (ia.hasNext() && ib.hasNext()) {
                ret = DEFAULT_COMPARATOR.compare(ia.next(), ib.next());
                if (ret != 0) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Keys are sorted the same way, and each entry pair compares by key and then by value. So for
     * two single-entry maps, {1:9} sorts before {2:0}, because the keys decide before the values
     * are looked at.
     */
    public static int compareMaps(final Map a, final Map b) {
        int ret = compareInts(a.size(), b.size());
        if (ret == 0) {
            final SortedMap sa = new TreeMap(DEFAULT_COMPARATOR);
            sa.putAll(a);
            final Iterator aseti = (sa.entrySet()).iterator();
            final SortedMap sb = new TreeMap(DEFAULT_COMPARATOR);
            sb.putAll(b);
            final Iterator bseti = (sb.entrySet()).iterator();
            while (aseti.hasNext() && bseti.hasNext()) {
                final Map.Entry entrya = (Map.Entry) aseti.next();
                final Map.Entry entryb = (Map.Entry) bseti.next();
                ret = DEFAULT_COMPARATOR.compare(entrya.getKey(), entryb.getKey());
                if (ret != 0) {
                    break;
                }
                ret = DEFAULT_COMPARATOR.compare(entrya.getValue(), entryb.getValue());
                if (ret != 0) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Works on the backing array directly, so the buffer must be array-backed. Its position and
     * limit are read but not changed.
     */
    public static void appendHex(final ByteBuffer buf, final StringBuffer sb) {
        final byte[] b = buf.array();
        final int arrayOffset = buf.arrayOffset();
        final int start = arrayOffset + buf.position();
        // Both start and valueLen are absolute indexes into the backing array, which is why
        // arrayOffset is added to each.
        final int valueLen = buf.limit() + arrayOffset;
        int end = valueLen;
        final int maxLen = 128;
        // At most 128 bytes are printed; when there are more, "..." is appended afterwards.
        if (valueLen - start > maxLen) {
            end = start + maxLen;
        }
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(" ");
            }
            // Setting bit 8 forces three hex digits, and substring(1) drops the leading one. For
            // example, 0x0A becomes 0x10A, printed "0A", and -1 becomes 0x1FF, printed "FF".
            sb.append(Integer.toHexString((b[i] | 0x100) & 0x1ff).toUpperCase().substring(1));
        }
        if (valueLen != end) {
            sb.append("...");
        }
    }
}
