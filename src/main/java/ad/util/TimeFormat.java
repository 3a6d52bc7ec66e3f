/*
 * Formats the current wall-clock time as 24-hour hours and minutes, e.g. "09:05", with the locale
 * fixed when the class loaded.
 */
package ad.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
	@SuppressLint("ConstantLocale")
	public final static SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm", Locale.getDefault());

	public static String getCurrentTime(){

		return timeFormat.format(new Date());

	}

}
