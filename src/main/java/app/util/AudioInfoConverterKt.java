/*
 * Converts an AudioInfo entity into an AudioInfoBean by handing it to
 * PlayerExtensionsKt.toAudioInfoBean after a Kotlin-style non-null check.
 */
package app.util;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import kotlin.jvm.internal.Intrinsics;

public final class AudioInfoConverterKt {

    static {
        new AudioInfoConverterKt();
    }

    public static final AudioInfoBean convert(AudioInfo audioInfo) {

        // Throws at once when audioInfo is null, naming the parameter.
        Intrinsics.checkParameterIsNotNull(audioInfo, "audioInfo");
        return PlayerExtensionsKt.toAudioInfoBean(audioInfo);
    }
}
