package ad.util;

import java.util.Random;

public class RandomUtil {
    public static float randomBetween(double min, double max) {
        Random random = new Random();
        // nextFloat is in [0, 1), so the result lies in [min, max).
        return (float)(min + (max - min) * random.nextFloat());
    }
}
