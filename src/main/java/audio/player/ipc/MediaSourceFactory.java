/*
 * Builds a PlayerConfig for one audio item. It derives a protocol label from the item's path,
 * wraps the path as a one-element URL array, and sets the callback, start position, pure-audio
 * mode, internal phone-state handling, and headset handling taken from the item's enabled flag.
 */
package audio.player.ipc;

import app.media.info.PlayerConfig;
import app.player.control.PlayerControl;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

public class MediaSourceFactory {

    public static PlayerConfig createRequest(AudioInfoBean audio, PlayerControl playerControl) {
        String dataSchema = "";
        String url = audio.getPath();
        if (url.startsWith("content")) {
            dataSchema = "content";
        } else if (url.startsWith("/")) {
            dataSchema = "local";
        } else if (url.contains("://")) {
            String[] split = url.split("://");
            // A path of just "://" splits into an empty array, so this check keeps the label empty
            // instead of indexing past the end.
            if (split.length > 0) {
                dataSchema = split[0];
            }
        }
        String[] data = new String[]{""};
        data[0] = audio.getPath();
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
        builder.setCallBack(playerControl);
        builder.setUrls(data);
        builder.setPosition(audio.getIndex());
        builder.setPureAudioMode(true);
        builder.setPhoneStateInternalHandle(true);
        builder.setHeadsetHandle(audio.isEnabled());
        builder.setProtocol(dataSchema);
        return builder.build();
    }

}
