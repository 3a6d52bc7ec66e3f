/*
 * Orders AudioInfo items for a list sort by one key chosen with sortType: 0 date modified, 1
 * title, 2 size, 3 duration; any other value makes every pair equal. The descending flag swaps the
 * operands, but its effect depends on the key: titles run in reverse when it is true, while
 * numeric keys run smallest first when it is true and largest first when it is false.
 */
package app.media.sort;

import com.galrifen.player.music.data.entity.AudioInfo;

import kotlin.jvm.internal.Intrinsics;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class AudioSortComparator implements Comparator<AudioInfo> {

    /**
     * English-locale collator, so titles follow locale-aware ordering rules rather than raw
     * character codes.
     */
    public Collator collator;
    public final int sortType;
    public final boolean descending;

    public AudioSortComparator(int sortType, boolean desc) {
        this.sortType = sortType;
        this.descending = desc;
        collator = Collator.getInstance(Locale.ENGLISH);
    }

    @Override
    public int compare(AudioInfo o1, AudioInfo o2) {
        // Kotlin runtime check, so a null element stops the sort with an exception before any
        // getter is called.
        Intrinsics.checkParameterIsNotNull(o1, "o1");
        Intrinsics.checkParameterIsNotNull(o2, "o2");
        int result = 0;
        // An unknown sortType leaves result at 0, so a stable sort keeps the input order.
        switch (sortType) {
            case 0:
                result = compareDateModified(o1, o2);
                break;
            case 1:
                result = compareTitle(o1, o2);
                break;
            case 2:
                result = compareSize(o1, o2);
                break;
            case 3:
                result = compareDuration(o1, o2);
                break;
        }
        return result;
    }

    public final int compareTitle(AudioInfo o1, AudioInfo o2) {
        if (descending) {
            return collator.compare(o2.getTitle(), o1.getTitle());
        }
        return collator.compare(o1.getTitle(), o2.getTitle());
    }

    public final int compareDateModified(AudioInfo o1, AudioInfo o2) {
        long time1;
        long time2;
        // Example with descending false: dates 100 and 200 become time1=200 and time2=100, which
        // returns 1, so the newer item sorts first.
        if (descending) {
            time1 = o1.getDateModify();
            time2 = o2.getDateModify();
        } else {
            time1 = o2.getDateModify();
            time2 = o1.getDateModify();
        }
        // Explicit three-way compare on primitives, so equal values return 0 and keep their
        // relative order under a stable sort.
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
    }

    public final int compareDuration(AudioInfo o1, AudioInfo o2) {
        long d1;
        long d2;
        if (descending) {
            d1 = o1.getDuration();
            d2 = o2.getDuration();
        } else {
            d1 = o2.getDuration();
            d2 = o1.getDuration();
        }
        return (d1 < d2) ? -1 : ((d1 == d2) ? 0 : 1);
    }

    public final int compareSize(AudioInfo o1, AudioInfo o2) {
        long s1;
        long s2;
        if (descending) {
            s1 = o1.getSize();
            s2 = o2.getSize();
        } else {
            s1 = o2.getSize();
            s2 = o1.getSize();
        }
        return (s1 < s2) ? -1 : ((s1 == s2) ? 0 : 1);
    }


}
