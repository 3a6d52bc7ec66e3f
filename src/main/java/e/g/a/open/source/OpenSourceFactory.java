/*
 * Turns a launching intent into an open source object. createOpenSource first parses a possible
 * deep link; failing that, it resolves the intent's URI, or a share intent's clip data, to a path
 * and title. resolveType then maps the path, sender, share flag and deep link settings to a type
 * code from 0 to 11, and a switch builds the matching subclass. The last type is kept in lastType
 * on a lazily created shared instance.
 */
package e.g.a.open.source;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.billing.VideoScanner;
import app.model.CacheRecord;
import app.model.MediaSettings;
import app.model.NamePair;
import app.player.core.main.ui.play.util.VideoUtil;
import app.util.DeeplinkTypeResolver;
import app.util.LogUtil;
import app.util.MediaUtils;

import java.net.URLDecoder;
import java.util.List;

public class OpenSourceFactory {
    public static OpenSourceFactory instance;
    /**
     * Type from the latest resolveType call; each call first resets it to 0.
     */
    public int lastType = 0;

    public static OpenSourceFactory getInstance() {
        if (instance == null) {
            instance = new OpenSourceFactory();
        }
        return instance;
    }

    /**
     * Fills the settings only for a data URI with a specific scheme and host and a non-empty url
     * query parameter. Then visible marks a deep link, title holds the decoded url, selected marks
     * an ffmpeg-protocol url, path holds the decoded title parameter or else the url, and count
     * holds the type resolved from the first path segment. Any exception, including one from null
     * data, is logged and the settings built so far are returned.
     */
    public final MediaSettings parseDeepLink(Intent intent) {
        MediaSettings deepLink = new MediaSettings();
        Uri data = intent.getData();
        try {
            String schemeName = data.getScheme();
            String hostName = data.getHost();
            List<String> pathSegmentList = data.getPathSegments();
            String paramsName = "";
            if (pathSegmentList != null && pathSegmentList.size() > 0) {
                paramsName = pathSegmentList.get(0);
            }
            if (!TextUtils.isEmpty(schemeName) && !TextUtils.isEmpty(hostName)) {
                if (schemeName.equals("playit") && hostName.equals("player")) {
                    String path = data.getQueryParameter("url");
                    String title = data.getQueryParameter("title");
                    if (!TextUtils.isEmpty(path)) {
                        String deeplinkPath = URLDecoder.decode(path);
                        LogUtil.logFormatted("deeplink_path = " + deeplinkPath);
                        deepLink.visible = true;
                        deepLink.title = deeplinkPath;
                        if (!TextUtils.isEmpty(deeplinkPath) && VideoUtil.isFfmpegProtocol(deeplinkPath)) {
                            deepLink.selected = true;
                        }
                        if (!TextUtils.isEmpty(title)) {
                            deepLink.path = URLDecoder.decode(title);
                        } else {
                            deepLink.path = deepLink.title;
                        }
                        if (!TextUtils.isEmpty(paramsName)) {
                            deepLink.count = DeeplinkTypeResolver.getDeeplinkType(paramsName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logFormatted(e.getMessage());
        }
        return deepLink;
    }

    /**
     * Returns 0 for an empty path. For deep links, count 2 gives 10; count 1 gives 9 when selected
     * and 4 otherwise; count 0 gives 8 when selected and 3 otherwise; any other count gives 8.
     * Other intents are checked in order: an isYoutubeUrl match gives 5; the specific from value
     * maps media codes 0, 1, 2 to 1, 2, 11; a share intent maps codes 0, 1 to 6, 7; the plain case
     * maps codes 0, 1 to 3, 4. An unmatched code leaves 0.
     */
    public final int resolveType(String from, String path, boolean isSend, MediaSettings deepLink) {
        lastType = 0;
        if (TextUtils.isEmpty(path)) {
            return lastType;
        }
        int code = MediaUtils.getMediaTypeCode(path);
        if (deepLink.visible) {
            // deep link: chosen by the link type and whether the url is a stream
            boolean isSelected = deepLink.selected;
            switch (deepLink.count) {
                case 2:
                    lastType = 10;
                    break;
                case 1:
                    // Example: a link with count 1 and an ffmpeg-protocol url gives 9, so
                    // createOpenSource builds an OpenAudioFileSource.
                    if (isSelected) {
                        lastType = 9;
                    }
                    else {
                        lastType = 4;
                    }
                    break;
                case 0:
                    if (isSelected) {
                        lastType = 8;
                    }
                    else {
                        // open common deep link
                        lastType = 3;
                    }
                    break;
                default:
                    lastType = 8;
                    break;
            }
        }
        else {
            if (MediaUtils.isYoutubeUrl(path)) {
                lastType = 5;
            }
            else if ("vidmate".equals(from)) {
                switch (code) {
                    case 0:
                        lastType = 1;
                        break;
                    case 1:
                        lastType = 2;
                        break;
                    case 2:
                        lastType = 11;
                        break;
                }
            }
            else if (isSend) {
                switch (code) {
                    case 0:
                        lastType = 6;
                        break;
                    case 1:
                        lastType = 7;
                        break;
                }
            }
            else {
                switch (code) {
                    case 0:
                        lastType = 3;
                        break;
                    case 1:
                        lastType = 4;
                        break;
                }
            }
        }
        return lastType;
    }

    /**
     * Returns null for a null intent. For a plain intent, the path comes from resolving its data
     * URI, or for ACTION_SEND the URI from getUriFromIntent, and a title accepted by isYoutubeUrl
     * replaces the path. For a deep link, the path is the decoded url and the title is the title
     * parameter.
     */
    public OpenSourceContract createOpenSource(Intent intent) {
        if (intent == null) {
            LogUtil.logFormatted("createOpenSource intent is NULL");
            return null;
        }
        OpenSourceContract openSource = null;
        String path = "";
        String title = "";
        MediaSettings deepLink = parseDeepLink(intent);
        String from = intent.getStringExtra("from");
        boolean isSend = false;
        if (!deepLink.visible) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            if (Intent.ACTION_SEND.equals(action)) {
                isSend = true;
                uri = OpenSourceBase.getUriFromIntent(intent);
            }
            CacheRecord record = VideoScanner.getInstance().resolveRealPath(uri);
            path = record.key;
            title = MediaUtils.getIntentPath(intent, record);
            if (MediaUtils.isYoutubeUrl(title)) {
                path = title;
            }
        }
        else {
            path = deepLink.title;
            title = deepLink.path;
        }

        // Type 5 passes the subject extra, or an empty string, to YoutubeUrlTask; type 10 packs
        // the link title and url into a name pair; type 11 builds an OpenMainSource whose type is
        // 0 while lastType keeps 11.
        int type = lastType = resolveType(from, path, isSend, deepLink);
        switch (type) {
            case 0:
                openSource = new OpenMainSource(0);
                break;
            case 1:
                openSource = new OpenQueryVideoSource(1);
                break;
            case 2:
                openSource = new OpenIntentSource(2);
                break;
            case 3:
                // Types 3 and 4 get the settings even for plain intents; there visible is false,
                // so they read the intent's own URI.
                openSource = new OpenFileSource(3, deepLink);
                break;
            case 4:
                openSource = new OpenDeepLinkSource(4, deepLink);
                break;
            case 5:
                String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                if (TextUtils.isEmpty(subject)) {
                    subject = "";
                }
                openSource = new YoutubeUrlTask(title, subject, 5);
                break;
            case 6:
                openSource = new OpenQueryPathSource(6);
                break;
            case 7:
                openSource = new OpenPlaybackIntentSource(7);
                break;
            case 8:
                // Type 8 uses the decoded url as path and the title parameter, or the url, as
                // name.
                openSource = new OpenVideoByPathSource(8, path, deepLink.path);
                break;
            case 9:
                openSource = new OpenAudioFileSource(9, path, title);
                break;
            case 10:
                NamePair downloadTask = new NamePair();
                downloadTask.title = deepLink.path;
                downloadTask.subtitle = deepLink.title;
                openSource = new OpenDownloadSource(10, downloadTask);
                break;
            case 11:
                openSource = new OpenMainSource(0);
                break;
            default:
                break;
        }
        return openSource;
    }
}
