/*
 * Supplies device, locale and install attributes through static getters, and caches several
 * identifiers in static fields backed by the SDK's preference file through PrefUtil. Each cached
 * identifier is read from memory first, then from preferences, and is generated or queried only
 * when both are empty; the new value is then stored so later launches reuse it. The advertising id
 * is fetched on TaskExecutor's pool, so getGaid can return an empty string until that task writes
 * the field.
 */
package ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {


	/**
	 * Starts empty rather than null; fetchGaid writes it from a pool thread and getGaid reads it
	 * without synchronization.
	 */
	public static String gaid="";
	public static String androidId;
	public static String softId;
	public static String abSlot;

	public static void fetchGaid(Context context) {

		TaskExecutor.executor.submit(()->{

			AdIdFetcher.AdIdInfo adIdInfo = null;
            try {
                adIdInfo = AdIdFetcher.fetchInfo(context);

				if (adIdInfo != null) {
					gaid=adIdInfo.getAdId();
					PrefUtil.putString2("key_gaid", gaid);

					Log.d("OSUtil","fectGaid "+gaid);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

	}


	public static String getLanguage(){

		return Locale.getDefault().getDisplayLanguage();

	}

	/**
	 * Prefers the carrier-reported network country and falls back to the default locale's country
	 * code when that is null or empty.
	 */
	public static String getCountry2(Context context){
		String country=getNetworkCountry(context);
		if(TextUtils.isEmpty(country)){

			return Locale.getDefault().getCountry();
		}
		return country;
	}

	public static String getManufacturer(){
		return Build.MANUFACTURER;
	}

	public static String getModel(){
		return Build.MODEL;
	}

	public static String getOsName(){
		return "android";
	}

	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}

	public static String getSoftId(){
		if(TextUtils.isEmpty(softId)){
			softId= PrefUtil.getString2("key_soft_id", "");
		}
		if(TextUtils.isEmpty(softId)){
			softId= UUID.randomUUID().toString();
			PrefUtil.putString2("key_soft_id", softId);
		}
		return softId;
	}

	public static String getAbSlot(){

		if(TextUtils.isEmpty(abSlot)){
			abSlot= PrefUtil.getString2("key_ab_slot", "");
		}
		if(TextUtils.isEmpty(abSlot)){
			// A bucket from 0 to 99 kept as a string, fixed for the install once stored.
			abSlot= new Random().nextInt(100)+"";
			PrefUtil.putString2("key_ab_slot", abSlot);
		}
		return abSlot;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
			if(TextUtils.isEmpty(androidId)){
				androidId= PrefUtil.getString2("key_androidId", "");
			}
			if(TextUtils.isEmpty(androidId)){
				androidId= Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				PrefUtil.putString2("key_androidId", androidId);
			}
		Log.d("OSUtil","AndroidId "+androidId);
			return androidId;
	}

	public static String getNetworkCountry(Context context) {
		TelephonyManager manager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkCountryIso();


	}

	public static String getGaid(Context context) {
		if(!TextUtils.isEmpty(gaid)){
			return gaid;
		}

		gaid= PrefUtil.getString2("key_gaid", "");

		if(!TextUtils.isEmpty(gaid)){
			return gaid;
		}
		// The fetch runs in the background, so this call returns the current, usually empty,
		// value; a later call sees the id once the task has stored it.
		fetchGaid(context);
		return gaid;
	}
}
