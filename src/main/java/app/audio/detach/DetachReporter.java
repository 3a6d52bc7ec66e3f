/*
 * Records each audio-detach attempt as string key-value pairs in the editor opened under
 * "audio_detach". It writes once at the start and once with the result, and each write is
 * committed with apply.
 */
package app.audio.detach;

import android.content.Context;
import android.media.MediaFormat;

import app.media.info.ProxyUtils;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import player.control.util.FormatDetector;

public class DetachReporter {
    /**
     * Also stores free memory and the extended storage path from FormatDetector, and a suffix that
     * ProxyUtils.convertUrl derives from sourcePath.
     */
    public static void reportStart(String sourcePath, String resultPath, Context context){
        SettingsEditor editor = EditorHelper.openEditor("audio_detach");
        editor.putString("type", "start");
        editor.putString("source_path", sourcePath);
        editor.putString("result_path", resultPath);
        editor.putString("available_memory_size", String.valueOf(FormatDetector.getAvailableMemorySize()));
        editor.putString("extend_memory_path", FormatDetector.getExtendMemoryPath(context));
        editor.putString("suffix", ProxyUtils.convertUrl(sourcePath));
        editor.apply();
    }

    /**
     * A null result is written as status "0", an empty msg and used_time "0". A null audioTrack
     * leaves audio_track_format, duration and mime_type empty. The cancelled flag becomes
     * is_release, 1 or 0.
     */
    public static void reportResult(DetachResult result, MediaFormat audioTrack, String sourcePath, String resultPath,
                              Context context, boolean cancelled){
        SettingsEditor editor = EditorHelper.openEditor("audio_detach");
        editor.putString("type", "result");
        editor.putString("status", result != null ? String.valueOf(result.getStatusCode()) : "0");
        editor.putString("msg", result != null ? result.getStatusMsg() : "");
        editor.putString("used_time", result != null ? String.valueOf(result.getUsedTime()) : "0");
        editor.putString("audio_track_format", audioTrack != null ? audioTrack.toString() : "");
        editor.putString("source_path", sourcePath);
        editor.putString("result_path", resultPath);
        editor.putString("available_memory_size", String.valueOf(FormatDetector.getAvailableMemorySize()));
        editor.putString("extend_memory_path", FormatDetector.getExtendMemoryPath(context));
        editor.putString("is_release", String.valueOf(cancelled ? 1 : 0));
        editor.putString("duration", audioTrack != null ? String.valueOf(audioTrack.getLong(MediaFormat.KEY_DURATION)) : "");
        editor.putString("mime_type", audioTrack != null ? audioTrack.getString(MediaFormat.KEY_MIME) : "");
        editor.putString("suffix", ProxyUtils.convertUrl(sourcePath));
        editor.apply();
    }
}
