/*
 * Opens an audio file from a deep link. It builds audio info from the launching intent, overwrites
 * the path and title with the link values, and passes the result to openAudio, which skips the
 * file checks that playFromIntent makes.
 */
package e.g.a.open.source;

import android.app.Activity;

import com.galrifen.player.music.data.entity.AudioInfo;

public class OpenAudioFileSource extends OpenSourceBase {

    public String path;
    public String name;

    public OpenAudioFileSource(int type, String path, String name) {
        super(type);
        this.path = path;
        this.name = name;
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        AudioInfo audioInfo = createAudioInfo(activity.getIntent(), null);
        audioInfo.setPath(path);
        String title = name;
        // Swaps the last extension for .mp3: "clip.m4a" becomes "clip.mp3", "a.b.c" becomes
        // "a.b.mp3", and "clip" becomes "clip.mp3".
        if (title.contains(".")) {
            title = title.substring(0, name.lastIndexOf(".")) + ".mp3";
        } else {
            title += ".mp3";
        }
        audioInfo.setTitle(title);
        openAudio(activity, audioInfo);
        return this;
    }
}
