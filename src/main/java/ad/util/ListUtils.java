/*
 * Treats a null list the same as an empty one.
 */
package ad.util;

import java.util.List;

public class ListUtils {
    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
