/*
 * Sends feedback statistics events through EditorHelper. Each report method opens an editor named
 * by an event code, puts string fields into it and applies it. The static key and state strings
 * give callers shared field names and values, which the instance getters also return. Null
 * arguments fail at the Kotlin intrinsics checks before any editor is opened.
 */
package app.feedback;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackStats {


    /**
     * These getters read the static fields, so any reassignment of a static shows through every
     * getter.
     */
    public final String getStateThree() {
        return stateThree;
    }

    public final String getFileKey() {
        return fileKey;
    }

    public final String getTextKey() {
        return textKey;
    }

    public final String getGeturlKey() {
        return geturlKey;
    }

    public final String getImageKey() {
        return imageKey;
    }

    public final String getLogKey() {
        return logKey;
    }

    public final String getStateOne() {
        return stateOne;
    }

    public final String getStateKey() {
        return stateKey;
    }

    public final String getStateTwo() {
        return stateTwo;
    }

    public final String getTypeKey() {
        return typeKey;
    }

    public static String textKey = "feedback_text";
    public static String geturlKey = "feedback_geturl";
    public static String fileKey = "feedback_file";
    public static String stateKey = "state";
    public static String stateOne = "1";
    public static String stateTwo = "2";
    public static String stateThree = "3";
    public static String typeKey = "type";
    public static String imageKey = "image";
    public static String logKey = "log";
    /**
     * Shared instance; the report helpers call report through it.
     */
    public static final FeedbackStats INSTANCE = new FeedbackStats();

    /**
     * Opens a new editor for each call. The not-null check throws if EditorHelper returns null, so
     * a returned editor is never null.
     */
    public final SettingsEditor report(String eventCode) {
      Intrinsics.checkParameterIsNotNull(eventCode, "eventCode");
      SettingsEditor reporter = EditorHelper.openEditor(eventCode);
      Intrinsics.checkExpressionValueIsNotNull(reporter, "EditorHelper.openEditor(eventCode)");
      return reporter;
    }

    /**
     * Sends feedback_dial with from and act fields.
     */
    public final void reportDial(String from, String act) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(act, "act");
        SettingsEditor reporter = INSTANCE.report("feedback_dial");
        reporter.putString("from", from);
        reporter.putString("act", act);
        reporter.apply();
    }

    public final void reportKeyValue(String code, String key, String value) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        SettingsEditor reporter = INSTANCE.report(code);
        reporter.putString(key, value);
        reporter.apply();
    }

    /**
     * Collects all pairs into one map and sends them in a single editor; a repeated key keeps its
     * later value because HashMap.put overwrites.
     */
    public final void reportParams(String code, String... params) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Map<String, String> paramMap = new HashMap<>();
        int length = params.length;
        int i = 0;

        // params are read as key/value pairs; an unpaired trailing key is ignored
        while(i < length) {
            int idx1 = i;
            int idx2 = i + 1;
            // For example, with params a, 1, b: at i=0 it puts a=1, and at i=2 idx2 is 3, which is
            // not below length 3, so b is dropped.
            if (idx2 < length) {
                paramMap.put(params[idx1], params[idx2]);
            }
            i += 2;
        }

        SettingsEditor reporter = INSTANCE.report(code);
        reporter.putAll(paramMap);
        reporter.apply();
    }

    public FeedbackStats() {
    }

}
