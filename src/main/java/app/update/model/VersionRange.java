/*
 * Version rule read from the "target_version" switch setting through Gson field names.
 * isVersionAllowed lets a non-empty list decide alone; otherwise a zero bound means that side is
 * open. toString prints both bounds and the list.
 */
package app.update.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class VersionRange {
    @SerializedName("max_verc")
    public long maxVersionCode;
    @SerializedName("min_verc")
    public long minVersionCode;
    @SerializedName("vercs")
    public final ArrayList<Long> versionCodes = new ArrayList<>();


    /**
     * Examples: list [5,7] allows only 5 and 7; min 10 and max 0 allows 12; min 0 and max 20
     * allows 15; min 10 and max 20 rejects 21; both 0 allow only version 0; min above max allows
     * nothing.
     */
    public final boolean isVersionAllowed(long version) {
        // 白名单
        if (!versionCodes.isEmpty()) {
            return versionCodes.contains(version);
        }

        if (maxVersionCode == 0 && minVersionCode > 0) {
            return version >= minVersionCode;
        }

        if (maxVersionCode > 0 && minVersionCode == 0) {
            return version <= maxVersionCode;
        }

        // Reached when both bounds are set, both are 0, or a bound is negative; then both bounds
        // apply inclusively.
        if (minVersionCode <= version && maxVersionCode >= version) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        {
            sb.append("max_verc=" + maxVersionCode + " \n");
            sb.append("min_verc=" + minVersionCode + " \n");
            sb.append("[");
            // Each code is followed by a comma, so the last one needs trimming.
            for (Long aLong : versionCodes) {
                sb.append(aLong + ",");
            }
            // drop the trailing comma
            if (!versionCodes.isEmpty()) {
                sb.deleteCharAt(StringsKt.getLastIndex(sb));
            }
            sb.append("]");
        }
        sb.append("}");
        String res = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(res, "sb.toString()");

        return res;
    }
}
