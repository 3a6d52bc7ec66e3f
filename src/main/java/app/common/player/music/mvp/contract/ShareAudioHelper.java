package app.common.player.music.mvp.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.player.base.PlayerBaseProviderContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares song files with other apps through the app's file provider: one song as a single
 * stream, several as a list of streams.
 */
public final class ShareAudioHelper {
    public static void shareAudio(Fragment fragment, List<AudioInfo> audioList) {
        Context context = fragment.getContext();
        // Returns quietly when the fragment has no context or there is nothing to share.
        if (context == null || audioList.isEmpty()) {
            return;
        }
        String authority = PlayerBaseProviderContract.authority.getAuthority(context);
        ArrayList<Uri> uris = new ArrayList<>();
        for (AudioInfo audioInfo : audioList) {
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
            // provider's configured paths.
            uris.add(FileProvider.getUriForFile(context, authority, new File(audioInfo.getPath())));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("audio/*");
        // Grants the receiver picked in the chooser read access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
