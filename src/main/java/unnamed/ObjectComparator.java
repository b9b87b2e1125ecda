/*
 * Comparator used by ComparisonUtils for nested values. It orders nulls first, then dispatches on
 * the first argument's type to the matching ComparisonUtils method.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ObjectComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        // Null sorts before any non-null value, and two nulls compare equal.
        if (a == null && b == null) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        } else if (a instanceof List) {
            return ComparisonUtils.compareLists((List) a, (List) b);
        } else if (a instanceof Set) {
            return ComparisonUtils.compareSets((Set) a, (Set) b);
        } else if (a instanceof Map) {
            return ComparisonUtils.compareMaps((Map) a, (Map) b);
        } else if (a instanceof byte[]) {
            return ComparisonUtils.compareBytes((byte[]) a, (byte[]) b);
        } else {
            return ComparisonUtils.compareComparables((Comparable) a, (Comparable) b);
        }
    }

}
