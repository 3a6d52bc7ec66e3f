/*
 * Records subtitle parsing events as string key-value pairs in the "subtitle_parse" settings
 * editor. Each report opens its own editor, writes its fields and calls apply(). The "type" key
 * tells a start event from a result.
 */
package app.player.audio2;

import app.media.info.ProxyUtils;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import subtitle.parse.ParseResult;

public class SubtitleReporter {
    public static void reportStart(String sourcePath) {
        SettingsEditor editor = EditorHelper.openEditor("subtitle_parse");
        editor.putString("type", "start");
        editor.putString("source_path", sourcePath);
        editor.putString("suffix", ProxyUtils.convertUrl(sourcePath));
        editor.apply();
    }

    /**
     * Numeric fields are stored as text through String.valueOf. Both suffix and source_path derive
     * from parseResult.path, matching the keys that reportStart writes.
     */
    public static void reportResult(ParseResult parseResult) {
        SettingsEditor editor = EditorHelper.openEditor("subtitle_parse");
        editor.putString("type", "result");
        editor.putString("source_path", parseResult.path);
        editor.putString("mime_type", parseResult.mimeType);
        editor.putString("suffix", ProxyUtils.convertUrl(parseResult.path));
        editor.putString("used_time", String.valueOf(parseResult.parseTime));
        editor.putString("status", String.valueOf(parseResult.status));
        editor.putString("msg", parseResult.errorMessage);
        editor.putString("subtitle", parseResult.subtitle);
        editor.apply();
    }
}
