package app.ad.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra request values passed to a loader with a load.
 */
public class AdParams {
    public final Map<String, String> values = new HashMap<>();

    public Map<String, String> getValues() {
        return values;
    }
}
