/*
 * Sorts video lists and turns them into date-sectioned rows for display. A TimeComparator built
 * from a TimeExtractor orders items newest first, and groupByDateUsing sorts with it so that items
 * from one day sit next to each other. It then emits a header row whenever the day changes. The
 * other sort helpers delegate to the option-based comparators, and all sorting happens in place on
 * the caller's list.
 */
package app.billing;

import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.vmplayer.R;

import ad.interstitial.util.DateUtils;
import app.util.FileUtil;
import app.media.sort.AudioSortComparator;
import app.media.sort.VideoSortComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoGrouper {

    public interface TimeExtractor {
        /**
         * Supplies the timestamp, in milliseconds, that sorting and day grouping use for an
         * element.
         */
        public long timeOf(UIVideoInfo ele);
    }

    // Orders videos newest first
    public static class TimeComparator implements Comparator<UIVideoInfo> {
        public TimeExtractor timeKey;

        public TimeComparator(TimeExtractor timeKey) {
            this.timeKey = timeKey;
        }

        /**
         * Compares with < and == rather than subtracting, so a large gap between two long times
         * cannot overflow into the wrong sign. Returning 1 when src is older puts later times
         * first.
         */
        public int compare(UIVideoInfo src, UIVideoInfo dest) {
            long srcTime = timeKey.timeOf(src);
            long destTime = timeKey.timeOf(dest);
            if (srcTime < destTime) {
                return 1;
            } else if (srcTime == destTime) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public static List<UIDateVideo> groupByDate(List<UIVideoInfo> infos) {
        // Groups by modification time.
        return groupByDateUsing(infos, (ele) -> ele.getDateModify());
    }

    /**
     * Sorts in place and returns the same list. A null list returns null.
     */
    public static List<UIVideoInfo> sortByTime(List<UIVideoInfo> list, final TimeExtractor timeExtractor) {
        if (list == null) {
            return null;
        }
        TimeComparator comparator = new TimeComparator(timeExtractor);
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * This sorts the input list in place, then emits a header row (type 0) before each new
     * calendar day, followed by item rows (type 1). The item index restarts at 0 under each
     * header. A null extractor falls back to getDateModify.
     */
    public static List<UIDateVideo> groupByDateUsing(List<UIVideoInfo> infos, TimeExtractor t) {
        if (infos == null) {
            return null;
        }
        TimeExtractor extractor = t != null ? t : (ele) -> ele.getDateModify();
        List<UIVideoInfo> sorted = sortByTime(infos, extractor);
        int size = sorted.size();
        List<UIDateVideo> result = new ArrayList<>();
        String lastDate = "";
        int index = 0;
        for (int i = 0; i < size; i++) {
            UIVideoInfo info = sorted.get(i);
            long time = extractor.timeOf(info);
            String date = DateUtils.format(time, "yyyyMMdd");
            // An item whose day key comes out empty is added as a plain item row without a header.
            // Its index continues from the current section.
            if (FileUtil.isEmpty(date)) {
                result.add(new UIDateVideo(1, "", info, false, false, index++, time));
                continue;
            }
            // Items are sorted by the same extractor, so a change of day key marks the first item
            // of a new day. The header takes the time of that newest item.
            if (!date.equals(lastDate)) {
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(time);
                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(System.currentTimeMillis());
                String dateStr;
                if (isSameDay(ca, today)) {
                    dateStr = QuantumApplication.getInstance().getResources().getString(R.string.today);
                } else if (isYesterday(ca, today)) {
                    dateStr = QuantumApplication.getInstance().getResources().getString(R.string.yesterday);
                } else if (ca.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    dateStr = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date(time));
                } else {
                    dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(time));
                }
                // date header row
                result.add(new UIDateVideo(0, dateStr, null, false, false, 0, time));
                // Indexes restart at 0 under each header.
                index = 0;
            }
            result.add(new UIDateVideo(1, "", info, false, false, index++, time));
            lastDate = date;
        }
        return result;
    }

    /**
     * Sorts in place with the option-based comparator and returns the same list. A null list
     * throws.
     */
    public static List<UIVideoInfo> sortByOption(List<UIVideoInfo> infos, int option, boolean isDesc) {
        Collections.sort(infos, new VideoSortComparator(option, isDesc));
        return infos;
    }

    /**
     * Two calendars are the same day when both day-of-year and year match.
     */
    public static boolean isSameDay(Calendar left, Calendar right) {
        int i7 = left.get(Calendar.DAY_OF_YEAR);
        int i8 = right.get(Calendar.DAY_OF_YEAR);
        return (i7 == i8) && (left.get(Calendar.YEAR) == right.get(Calendar.YEAR));
    }

    public static boolean isYesterday(Calendar ca, Calendar today) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today.getTimeInMillis());
        // Works on a copy of today set one day-of-year back. Calendar from getInstance is lenient,
        // so day 1 rolls back to the last day of the previous year.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 1);
        return isSameDay(ca, c);
    }

    /**
     * Sorts audio in place, in the same way as sortByOption.
     */
    public static List<AudioInfo> sortAudio(List<AudioInfo> infos, int option, boolean isDesc) {
        Collections.sort(infos, new AudioSortComparator(option, isDesc));
        return infos;
    }

}
