package player.callback;

import java.util.List;

import app.player.control2.VideoInfo2;

/**
 * Told by PlayerController about the playlist: once when it registers, then on every move to
 * another item.
 */
public interface PlaylistListener {

    void onPlaylistLoaded(String title, int loopMode, List<VideoInfo2> playlist, int currentIndex);

    void onCurrentIndexChanged(int index);
}
