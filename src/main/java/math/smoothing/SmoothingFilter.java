package math.smoothing;

/**
 * Smooths a float series with a 7-point weighted filter and returns a new array of the same
 * length. Each row of weights sums to its divisor, so a constant series comes back unchanged.
 */
public final class SmoothingFilter {

    /**
     * The filter keeps no state, so this one shared instance serves every caller.
     */
    public static final SmoothingFilter INSTANCE = new SmoothingFilter();

    // 7-point weighted smoothing; the first and last three points use one-sided weights.
    public final float[] smooth(float[] fArr) {
        // Null input, or fewer than 7 points, comes back as the same array rather than a copy.
        if (fArr == null || fArr.length < 7) {
            return fArr;
        }
        int length = fArr.length;
        float[] fArr2 = new float[length];
        // This is the last index where the centred window fits. Interior points run from 3 to
        // here; for example, length 7 gives only index 3.
        int i2 = length - 4;
        // The weights 39, 8, -4, -4, 1, 4 and -2 sum to 42, the divisor.
        fArr2[0] = (((((fArr[0] * 39) + (fArr[1] * 8)) - (fArr[2] * 4)) - (fArr[3] * 4)) + (fArr[4] * 1) + (fArr[5] * 4) + (fArr[6] * -2)) / 42;
        fArr2[1] = (((((fArr[0] * 8) + (fArr[1] * 19)) + (fArr[2] * 16)) + (fArr[3] * 6)) + (fArr[4] * -4) + (fArr[5] * -7) + (fArr[6] * 4)) / 42;
        fArr2[2] = (((((fArr[0] * -4) + (fArr[1] * 16)) + (fArr[2] * 19)) + (fArr[3] * 12)) + (fArr[4] * 2) + (fArr[5] * -4) + (fArr[6] * 1)) / 42;
        if (3 <= i2) {
            int i3 = 3;
            while (true) {
                int i4 = i3 + 1;
                // The centred weights -2, 3, 6, 7, 6, 3 and -2 sum to 21. i4 is simply i3 + 1.
                fArr2[i3] = (((((fArr[i3 - 3] + fArr[i3 + 3]) * -2) + ((fArr[i3 - 2] + fArr[i3 + 2]) * 3)) + ((fArr[i3 - 1] + fArr[i4]) * 6)) + (fArr[i3] * 7)) / 21;
                if (i3 == i2) {
                    break;
                }
                i3 = i4;
            }
        }
        // This sets index length - 3, mirroring the weights used for index 2 from the other end.
        fArr2[i2 + 1] = (((((((fArr[length - 1] * -4) + (fArr[length - 2] * 16)) + (fArr[length - 3] * 19)) + (fArr[length - 4] * 12)) + (fArr[length - 5] * 2)) + (fArr[length - 6] * -4)) + (fArr[length - 7] * 1)) / 42;
        fArr2[length - 2] = (((((((fArr[length - 1] * 8) + (fArr[length - 2] * 19)) + (fArr[length - 3] * 16)) + (fArr[length - 4] * 6)) + (fArr[length - 5] * -4)) + (fArr[length - 6] * -7)) + (fArr[length - 7] * 4)) / 42;
        fArr2[length - 1] = (((((((fArr[length - 1] * 39) + (fArr[length - 2] * 8)) + (fArr[length - 3] * -4)) + (fArr[length - 4] * -4)) + (fArr[length - 5] * 1)) + (fArr[length - 6] * 4)) + (fArr[length - 7] * -2)) / 42;
        return fArr2;
    }
}
