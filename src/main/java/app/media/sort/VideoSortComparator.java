/*
 * Orders UIVideoInfo items by one key chosen with sortType, in the same way as the audio
 * comparator but with six keys read from boxed Long getters. Each numeric helper unboxes both
 * items' values and throws a NullPointerException through the Kotlin runtime if either value is
 * null, so every element needs the chosen value set before sorting. The descending flag reverses
 * titles when it is true, while numeric keys run smallest first when it is true and largest first
 * when it is false.
 */
package app.media.sort;

import com.galrifen.player.bean.ui.UIVideoInfo;

import kotlin.jvm.internal.Intrinsics;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class VideoSortComparator implements Comparator<UIVideoInfo> {

    public Collator collator;
    public final int sortType;
    public final boolean descending;

    public VideoSortComparator(int sortType, boolean desc) {
        this.sortType = sortType;
        this.descending = desc;
        collator = Collator.getInstance(Locale.ENGLISH);
    }

    @Override
    public int compare(UIVideoInfo o1, UIVideoInfo o2) {
        Intrinsics.checkParameterIsNotNull(o1, "o1");
        Intrinsics.checkParameterIsNotNull(o2, "o2");
        int result = 0;
        // Keys by getter: 0 getDateModify, 1 title, 2 getSize, 3 getDuration, 4 getPlayTime, 5
        // getCollectionTime; any other value returns 0 and keeps the input order under a stable
        // sort.
        switch (sortType) {
            case 0:
                result = compareDateModified(o1, o2);
                break;
            case 1:
                result = compareTitle(o1, o2);
                break;
            case 2:
                result = compareResolution(o1, o2);
                break;
            case 3:
                result = compareSize(o1, o2);
                break;
            case 4:
                result = compareDuration(o1, o2);
                break;
            case 5:
                result = compareDateAdded(o1, o2);
                break;
        }
        return result;
    }

    public final int compareTitle(UIVideoInfo o1, UIVideoInfo o2) {
        // Swapping the arguments reverses the collator order, so true gives Z to A.
        if (descending) {
            return collator.compare(o2.getTitle(), o1.getTitle());
        }
        return collator.compare(o1.getTitle(), o2.getTitle());
    }

    @SuppressWarnings("UseCompareMethod")
    public final int compareDateAdded(UIVideoInfo o1, UIVideoInfo o2) {
        long time1;
        long time2;
        // With true the operands stay in argument order, so the earliest collection time comes
        // first.
        if (descending) {
            Long collectionTime = o1.getCollectionTime();
            // Intrinsics.throwNpe always throws, so the following throw null is never reached; it
            // only ends the branch for the compiler.
            if (collectionTime == null) { Intrinsics.throwNpe(); throw null; }
            time1 = collectionTime;
            Long collectionTime2 = o2.getCollectionTime();
            if (collectionTime2 == null) { Intrinsics.throwNpe(); throw null; }
            time2 = collectionTime2;
        } else {
            Long collectionTime3 = o2.getCollectionTime();
            if (collectionTime3 == null) { Intrinsics.throwNpe(); throw null; }
            time1 = collectionTime3;
            Long collectionTime4 = o1.getCollectionTime();
            if (collectionTime4 == null) { Intrinsics.throwNpe(); throw null; }
            time2 = collectionTime4;
        }
        // Equal times return 0, so ties keep their input order under a stable sort.
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
    }

    @SuppressWarnings("UseCompareMethod")
    public final int compareDateModified(UIVideoInfo o1, UIVideoInfo o2) {
        long time1;
        long time2;
        // Both values are unboxed before comparing, so a null date in either item stops the whole
        // sort.
        if (descending) {
            Long dateModify = o1.getDateModify();
            if (dateModify == null) { Intrinsics.throwNpe(); throw null; }
            time1 = dateModify;
            Long dateModify2 = o2.getDateModify();
            if (dateModify2 == null) { Intrinsics.throwNpe(); throw null; }
            time2 = dateModify2;
        } else {
            Long dateModify3 = o2.getDateModify();
            if (dateModify3 == null) { Intrinsics.throwNpe(); throw null; }
            time1 = dateModify3;
            Long dateModify4 = o1.getDateModify();
            if (dateModify4 == null) { Intrinsics.throwNpe(); throw null; }
            time2 = dateModify4;
        }
        // Example with descending false: o1 has 5 and o2 has 9, giving time1=9 and time2=5, so the
        // result is 1, o1 sorts after o2, and the newest comes first.
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
    }

    @SuppressWarnings("UseCompareMethod")
    public final int compareDuration(UIVideoInfo o1, UIVideoInfo o2) {
        long d1;
        long d2;
        if (descending) {
            // Key 4 reads getPlayTime, with the same null rule and operand swap as the other
            // numeric keys.
            Long playTime = o1.getPlayTime();
            if (playTime == null) { Intrinsics.throwNpe(); throw null; }
            d1 = playTime;
            Long playTime2 = o2.getPlayTime();
            if (playTime2 == null) { Intrinsics.throwNpe(); throw null; }
            d2 = playTime2;
        } else {
            Long playTime3 = o2.getPlayTime();
            if (playTime3 == null) { Intrinsics.throwNpe(); throw null; }
            d1 = playTime3;
            Long playTime4 = o1.getPlayTime();
            if (playTime4 == null) { Intrinsics.throwNpe(); throw null; }
            d2 = playTime4;
        }
        return (d1 < d2) ? -1 : ((d1 == d2) ? 0 : 1);
    }

    @SuppressWarnings("UseCompareMethod")
    public final int compareSize(UIVideoInfo o1, UIVideoInfo o2) {
        long s1;
        long s2;
        if (descending) {
            Long duration = o1.getDuration();
            if (duration == null) { Intrinsics.throwNpe(); throw null; }
            s1 = duration;
            Long duration2 = o2.getDuration();
            if (duration2 == null) { Intrinsics.throwNpe(); throw null; }
            s2 = duration2;
        } else {
            Long duration3 = o2.getDuration();
            if (duration3 == null) { Intrinsics.throwNpe(); throw null; }
            s1 = duration3;
            Long duration4 = o1.getDuration();
            if (duration4 == null) { Intrinsics.throwNpe(); throw null; }
            s2 = duration4;
        }
        return (s1 < s2) ? -1 : ((s1 == s2) ? 0 : 1);
    }

    @SuppressWarnings("UseCompareMethod")
    public final int compareResolution(UIVideoInfo o1, UIVideoInfo o2) {
        long r1;
        long r2;
        if (descending) {
            // Key 2 orders by getSize values, unboxed in the same way as the other keys.
            Long videoSize = o1.getSize();
            if (videoSize == null) { Intrinsics.throwNpe(); throw null; }
            r1 = videoSize;
            Long videoSize2 = o2.getSize();
            if (videoSize2 == null) { Intrinsics.throwNpe(); throw null; }
            r2 = videoSize2;
        } else {
            Long videoSize3 = o2.getSize();
            if (videoSize3 == null) { Intrinsics.throwNpe(); throw null; }
            r1 = videoSize3;
            Long videoSize4 = o1.getSize();
            if (videoSize4 == null) { Intrinsics.throwNpe(); throw null; }
            r2 = videoSize4;
        }
        return (r1 < r2) ? -1 : ((r1 == r2) ? 0 : 1);
    }


}
