/*
 * Maps each key to a list of values and keeps totalCount as the number of values across all lists.
 * removeValues subtracts the size of the removed list and leaves the count unchanged for a missing
 * or empty list.
 */
package app.task.flow;

import java.util.HashMap;
import java.util.List;

public class MultiValueMap<K, V> {
    public HashMap<K, List<V>> valuesByKey = new HashMap<>();
    public int totalCount = 0;

    public boolean hasKey(K key) {
        return valuesByKey.containsKey(key);
    }

    public List<V> getValues(K key) {
        return valuesByKey.get(key);
    }

    public List<V> removeValues(K key) {
        List<V> values = valuesByKey.remove(key);
        if (values != null && !values.isEmpty()) {
            totalCount -= values.size();
        }
        return values;
    }

    @Override
    public String toString() {
        return valuesByKey.toString();
    }
}
