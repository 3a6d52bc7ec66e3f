/*
 * Decides whether the device belongs to a fixed set of regions (CN, TW, US), using a lazily
 * created singleton. getCountryCode tries, in order, the SIM country, the network country, the
 * default locale and the first locale of the system configuration. It returns the first non-empty
 * value, or an empty string.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.ArrayList;
import java.util.Locale;

public class RegionHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    public static volatile RegionHelper instance;
    public ArrayList<String> regionCodes = new ArrayList<>();

    public RegionHelper() {
        this.regionCodes.add("CN");
        this.regionCodes.add("TW");
        this.regionCodes.add("US");
    }

    public static RegionHelper getInstance() {
        if (instance == null) {
            synchronized (RegionHelper.class) {
                if (instance == null) {
                    instance = new RegionHelper();
                }
            }
        }

        return instance;
    }

    public boolean isInRegion(Context context) {
        // The country lookup goes through the singleton, while the region list comes from this
        // instance.
        RegionHelper regionHelper = getInstance();
        String region = regionHelper.getCountryCode(context);
        for (String regionCode : regionCodes) {
            // The comparison ignores case because TelephonyManager reports ISO codes in lower
            // case, such as "us", while the list is upper case.
            if (regionCode.equalsIgnoreCase(region)) {
                return true;
            }
        }

        return false;
    }

    public String getCountryCode(Context context) {
        try {
            // Any exception, such as a missing telephony service, is printed and leads to the
            // empty-string result, which matches no region.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String countryIso = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                return countryIso;
            }

            String networkIso = telephonyManager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(networkIso)) {
                return networkIso;
            }

            String isoFromLocale = Locale.getDefault().getCountry();
            if (TextUtils.isEmpty(isoFromLocale)) {
                isoFromLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry();
            }

            if (!TextUtils.isEmpty(isoFromLocale)) {
                return isoFromLocale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
