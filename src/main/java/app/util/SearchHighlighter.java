/*
 * Colours the first case-insensitive match of a search term inside a text, using one shared
 * ForegroundColorSpan that init2 sets once.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SearchHighlighter {
    public static ForegroundColorSpan highlightSpan;
    /**
     * 配置一次全局通用显示样式
     */
    public static void init2(int background) {
        highlightSpan = new ForegroundColorSpan(background);
    }

    public static SpannableStringBuilder highlight(String fullText, String textToHighlight) {
        // init2 must be called before highlight, or this throws.
        if(highlightSpan == null) {throw new NullPointerException("Please call init()...");}
        if(fullText==null||fullText.isEmpty()||textToHighlight==null||textToHighlight.isEmpty()){
            return null;
        }
        String lowerCaseFullText = fullText.toLowerCase();
        String loCaseTextToHighlight = textToHighlight.toLowerCase();
        int start = lowerCaseFullText.indexOf(loCaseTextToHighlight);
        int end = 0;
        // With no match, start and end are both 0, giving an empty span over unchanged text. end
        // uses the term's original length, so "Cat" in "my cat" spans 3 to 6.
        if (start!=-1) {
            end=start+textToHighlight.length();
        }else {
            start=0;
        }
        int fullLength = fullText.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
        // Lower-casing can change a string's length for some characters, so out-of-range indices
        // are swallowed and the text is returned without a span.
        try {
            ssb.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (IndexOutOfBoundsException e){

        }
        return ssb;
    }
}
