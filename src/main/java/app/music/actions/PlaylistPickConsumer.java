/*
 * Shows a bottom list for picking a playlist for a list of audio: one row for each cached playlist
 * that is not a favorite, then a row for creating a new playlist. Picking a playlist saves a join
 * between it and the first audio in the list and shows a success toast. Picking the last row opens
 * CreatePlaylistDialog with all the audio.
 */
package app.music.actions;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.player.music.data.entity.AudioInfo;
import com.galrifen.player.music.data.entity.Playlist;
import com.galrifen.player.music.data.entity.PlaylistAudioJoin;
import com.galrifen.player.music.ui.dialog.CreatePlaylistDialog;
import com.galrifen.player.ui.dialog.BottomListDialog;
import com.galrifen.vmplayer.R;

import app.billing.AudioDataManager;
import app.music.model.AudioDataCache;
import app.music.model.FavoriteModelImpl;
import app.util.PlayerExtensionsKt;
import app.player.base.util.ToastUtils;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PlaylistPickConsumer<T> implements Consumer<List<Playlist>> {
    public final AppCompatActivity activity;
    public final List audios;

    public PlaylistPickConsumer(AppCompatActivity appCompatActivity, List list) {
        this.activity = appCompatActivity;
        this.audios = list;
    }

    @Override
    public final void accept(List<Playlist> list) {
        // The emitted playlists are not read; rows come from AudioDataCache's playlists minus
        // favorites, so row i matches arrayList2 index i.
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        Iterable playlists = AudioDataCache.Companion.getInstance().getPlaylists();
        Collection arrayList3 = new ArrayList();
        for (Object playlist : playlists) {
            if (!FavoriteModelImpl.Companion.isFavorite(((Playlist) playlist).getId())) {
                arrayList3.add(playlist);
            }
        }
        arrayList2.addAll(arrayList3);
        for (Playlist name : (List<Playlist>) arrayList2) {
            // Each playlist row shows the add-to-playlist icon and the playlist name; the create
            // row is added after them, so with three playlists it sits at index 3.
            arrayList.add(new BottomListDialog.Item(R.drawable.ic_add_to_playlist2, name.getName()));
        }
        String string = this.activity.getString(R.string.new_playlist);
        arrayList.add(new BottomListDialog.Item(R.drawable.ic_add_playlist_gray, string));
        BottomListDialog.Builder builder = new BottomListDialog.Builder(this.activity);
        builder.setItems(arrayList);

        // Adapts the three-argument click callback that the dialog builder expects to
        // onItemClicked, returning Unit.
        final class PlaylistItemClick extends Lambda implements Function3 {
            PlaylistItemClick() {
                super(3);
            }

            public final void onItemClicked(BottomListDialog bottomListDialog, int i, BottomListDialog.Item item) {
                // The filtered list is rebuilt at click time only to count playlists for the
                // bounds check; the row's playlist is read from arrayList2, captured when the
                // dialog was built.
                Iterable playlists = AudioDataCache.Companion.getInstance().getPlaylists();
                ArrayList arrayList = new ArrayList();
                for (Object playlist : playlists) {
                    if (!FavoriteModelImpl.Companion.isFavorite(((Playlist) playlist).getId())) {
                        arrayList.add(playlist);
                    }
                }
                // the last entry, after all playlists, creates a new playlist
                if (i >= arrayList.size()) {
                    // The create dialog receives every audio, not just the first.
                    new CreatePlaylistDialog("musicplay_addsong_playlist", PlaylistPickConsumer.this.audios, "").show(PlaylistPickConsumer.this.activity.getSupportFragmentManager(), "");
                } else {
                    // Only the first audio is joined, so audios must not be empty; with rows [A,
                    // B, C, new] and i = 1, the join is for B.
                    PlaylistAudioJoin playlistAudioJoin = new PlaylistAudioJoin(((Playlist) arrayList2.get(i)).getId(), ((AudioInfo) PlaylistPickConsumer.this.audios.get(0)).getId());
                    // The save runs through applySchedulers and is subscribed without callbacks,
                    // and the toast is shown without waiting for it to finish.
                    PlayerExtensionsKt.applySchedulers(AudioDataManager.Companion.getInstance().saveAudioJoin(playlistAudioJoin), null, false, 3, null).subscribe();
                    ToastUtils.showToast((int) R.string.tip_add_song_to_playlist_success);
                }
            }

            @Override
            public Object invoke(Object obj, Object obj2, Object obj3) {
                onItemClicked((BottomListDialog) obj, ((Number) obj2).intValue(), (BottomListDialog.Item) obj3);
                return Unit.INSTANCE;
            }
        }

        builder.setOnItemClick(new PlaylistItemClick());
        builder.build().show();
    }
}
