/*
 * Date helpers that work in the device's default time zone. daysBetween counts whole 24-hour spans
 * from midnight of the older day, isSameDay compares year, month and day of month, and format and
 * formatTime render timestamps as text. The $default variants use the current time when the second
 * timestamp is omitted.
 */
package ad.interstitial.util;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();

    public static /* synthetic */ int daysBetween$default(DateUtils dateUtils, long oldTime, long newTime, int mask, Object marker) {
        if ((mask & 2) != 0) {
            newTime = System.currentTimeMillis();
        }
        return dateUtils.daysBetween(oldTime, newTime);
    }

    public final int daysBetween(long oldTime, long newTime) {
        // A newer time earlier than the old one returns -1 instead of a negative count.
        if (newTime < oldTime) {
            return -1;
        }
        int date = 86400000;
        Calendar calendarOld = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendarOld, "calendar");
        calendarOld.setTimeInMillis(oldTime);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the old time is
        // moved back to its local midnight. For example, 23:00 on day 1 against 01:00 on day 2
        // spans 25 hours from midnight and gives 1, not 0.
        calendarOld.set(11, 0);
        calendarOld.set(12, 0);
        calendarOld.set(13, 0);
        calendarOld.set(14, 0);
        Intrinsics.checkExpressionValueIsNotNull(calendarOld, "oldCalendar");
        // The division truncates, so any span shorter than 86,400,000 ms counts as 0 days.
        return (int) ((newTime - calendarOld.getTimeInMillis()) / date);
    }

    public static /* synthetic */ boolean isSameDay$default(DateUtils dateUtils, long old, long now, int mask, Object marker) {
        if ((mask & 2) != 0) {
            now = System.currentTimeMillis();
        }
        return dateUtils.isSameDay(old, now);
    }

    public final boolean isSameDay(long old, long now) {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "it");
        calendar.setTimeInMillis(old);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. They must be read before the same
        // Calendar is reset to the second time.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTimeInMillis(now);
        if (year == calendar.get(1) && month == calendar.get(2) && day == calendar.get(5)) {
            return true;
        }
        return false;
    }

    /**
     * Formats a time in milliseconds with the given pattern in the device time zone; a pattern
     * that cannot be used gives an empty string.
     */
    public static String format(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final String formatTime(long time) {
        // A new SimpleDateFormat is made on each call, because instances of that class are not
        // thread-safe. Locale.US keeps the digits ASCII, while the time zone stays the device
        // default.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTimeInMillis(time);
        String format = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format(calendar.time)");
        return format;
    }
}
