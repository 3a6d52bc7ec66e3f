/*
 * Opens the system chooser to send a file or plain text through ACTION_SEND, optionally limited to
 * one package. Both paths tag the intent with an extra marking it as sent from this module, and
 * start the chooser in a new task so a non-Activity Context can launch it. File sharing builds a
 * content URI through the FileProvider authority on Android 7 and later and a file URI before
 * that, with the MIME type taken from ProxyUtils.
 */
package app.player.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 分享相关工具类
 */
public final class ShareUtils {

    public final static void shareFile(@NonNull final Context context, @NonNull String filePath,
                                       @NonNull String authority, @NonNull String chooserTitle) {
        // Passes no target package, so every app that handles the type can appear in the chooser.
        shareFile(context, filePath, authority, chooserTitle, null);
    }

    public final static void shareFile(@NonNull final Context context, @NonNull String filePath,
                                       @NonNull String authority, @NonNull String chooserTitle,
                                       @Nullable String applicationId) {
        Intent intentSend = new Intent(Intent.ACTION_SEND);
        if (applicationId != null) {
            // Setting the package narrows the chooser to that one app's matching targets.
            intentSend.setPackage(applicationId);
        }
        intentSend.putExtra("extra_share_from_player_base", true);
        //文件分享

        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // authority must match a FileProvider declared in the manifest whose paths cover
            // filePath, otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            intentSend.putExtra(Intent.EXTRA_STREAM, uri);//设置文件的URI
        } else {
            // Plain file URIs are used only below API 24, since handing them to other apps from
            // API 24 on throws FileUriExposedException.
            Uri uri = Uri.fromFile(file);
            intentSend.putExtra(Intent.EXTRA_STREAM, uri);//设置文件的URI
        }
        intentSend.setType(ProxyUtils.getMimeType(filePath));
        Intent chooser = Intent.createChooser(intentSend, chooserTitle);
        // setFlags replaces any existing flags; NEW_TASK is required when the context is not an
        // Activity.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public final static void shareText(@NonNull final Context context, @NonNull String chooserTitle,
                                       @NonNull String text) {
        shareText(context, chooserTitle, text, null);
    }

    public final static void shareText(@NonNull final Context context, @NonNull String chooserTitle,
                                       @NonNull String text, @Nullable String applicationId) {
        Intent intentSend = new Intent(Intent.ACTION_SEND);
        if (applicationId != null) {
            intentSend.setPackage(applicationId);
        }
        intentSend.putExtra("extra_share_from_player_base", true);
        //文字分享
        intentSend.setType("text/plain");
        intentSend.putExtra(Intent.EXTRA_TEXT, text);//设置分享的文字
        Intent chooser = Intent.createChooser(intentSend, chooserTitle);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
