/*
 * Wraps a WebView that attachTo creates and stores in a PlayerBase; every view method reaches it
 * through getWebView, so before attachTo or after release they do nothing or return defaults.
 * prepare loads the first url, and the WebViewClient turns the finished page into one onPrepared
 * call per load and each load error into onError. start and pause resume or pause the WebView and
 * flip the playing flag. Seeking, speed, mute, looping and layout have no effect, and the page's
 * load progress stands in for loading and buffering.
 */
package media.video.player.lib.core.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrifen.videoplayer.library.player.MediaPlayerCore;

import java.util.Map;

import player.control.BasePlayer;
import player.control.util.Logger;
import player.youtube.PlayerBase;

/**
 * Player for web links (player types 2000 and above): the first URL is opened in a WebView and the
 * page plays the media itself. The page finishing to load counts as prepared, a load error is
 * reported as a player error, and play / pause are reported through onWebViewPlaying /
 * onWebViewPause.
 */
public class WebViewPlayer extends BasePlayer {
    public static final String TAG = "QT_" + WebViewPlayer.class.getSimpleName();
    public static final int TYPE_WEB_VIEW = 2001;

    /**
     * Receives the prepared, error and play/pause callbacks; only destroy clears it, after which
     * those callbacks reach no one.
     */
    public MediaPlayerCore core;
    public PlayerBase playerBase;
    public String[] urls;
    public Map<String, String> headers;
    /**
     * Set by onPageFinished and cleared by prepare, release and resetMediaPlayer; isPrepared and
     * isPlayerReady both return it.
     */
    public boolean prepared;
    /**
     * Follows the last start or pause call, not whether the page's media is actually playing.
     */
    public boolean playing;

    public WebViewPlayer(Context context) {
        super(context);
    }

    /**
     * Must run before the other methods. JavaScript and DOM storage let the page run its own
     * player script.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public PlayerBase attachTo(MediaPlayerCore core) {
        this.core = core;
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start media on load without a touch.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "onPageFinished url=" + url);
                // onPageFinished may fire several times for one load, so the flag lets onPrepared
                // fire only once until prepare clears it again.
                if (!prepared && WebViewPlayer.this.core != null) {
                    prepared = true;
                    WebViewPlayer.this.core.onPrepared(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(TAG, "onReceivedError code=" + errorCode + " " + description);
                if (WebViewPlayer.this.core != null) {
                    // Forwarded on every error, without changing prepared or playing.
                    WebViewPlayer.this.core.onError(1, errorCode, description);
                }
            }
        });
        playerBase = new PlayerBase(webView);
        return playerBase;
    }

    public WebView getWebView() {
        // Null before attachTo and after release, which is why each view method below checks it.
        return playerBase != null ? playerBase.webView : null;
    }

    @Override
    public void setVideoURI(String[] videoUrls) {
        this.urls = videoUrls;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void prepare() {
        WebView webView = getWebView();
        // With no WebView or no urls this does nothing; only urls[0] is loaded and later entries
        // are ignored.
        if (webView != null && urls != null && urls.length > 0) {
            // Cleared before loading so the coming onPageFinished reports prepared again, also
            // when the same url is prepared twice.
            prepared = false;
            if (headers != null) {
                webView.loadUrl(urls[0], headers);
            } else {
                webView.loadUrl(urls[0]);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPlayerReady() {
        return prepared;
    }

    @Override
    public void start() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.onResume();
        }
        // The flag and onWebViewPlaying follow even without a WebView, so the core hears of play
        // before attachTo too.
        playing = true;
        if (core != null) {
            core.onWebViewPlaying();
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void pause() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.onPause();
        }
        playing = false;
        if (core != null) {
            core.onWebViewPause();
        }
    }

    @Override
    public void stop() {
        // Stop only pauses: the page stays loaded and prepared stays as it was.
        pause();
    }

    @Override
    public void resetPlayback() {
        WebView webView = getWebView();
        if (webView != null) {
            // prepared is not cleared here, so the reload's onPageFinished does not call
            // onPrepared again.
            webView.reload();
        }
    }

    @Override
    public void release() {
        WebView webView = getWebView();
        if (webView != null) {
            // Loading is stopped before destroy, and playerBase is nulled below because a
            // destroyed WebView can't be used again.
            webView.stopLoading();
            webView.destroy();
        }
        playerBase = null;
        prepared = false;
        playing = false;
        super.release();
    }

    @Override
    public void destroy() {
        release();
        // Unlike release, also drops core; resetAll ends up here too.
        core = null;
    }

    @Override
    public void resetAll() {
        destroy();
    }

    @Override
    public void releaseMediaPlayer() {
        release();
    }

    @Override
    public void resetMediaPlayer() {
        // Only clears the flags; the WebView and its page stay as they are.
        prepared = false;
        playing = false;
    }

    @Override
    public void requestViewFocus() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.requestFocus();
        }
    }

    @Override
    public void setBackground(int color) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getPlayerType() {
        return TYPE_WEB_VIEW;
    }

    @Override
    public void setPlaySpeed(float speed) {
    }

    @Override
    public void setMute(boolean isMute) {
    }

    @Override
    public void setLooping(boolean isLoop) {
    }

    @Override
    public void setVideoLayout(int layout) {
    }

    @Override
    public boolean seekTo(int pos) {
        // Seeking is not supported, and false tells the caller that nothing moved.
        return false;
    }

    @Override
    public int getLoadingPercentage() {
        // getProgress is the page load progress from 0 to 100.
        WebView webView = getWebView();
        return webView != null ? webView.getProgress() : 0;
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isSupportBufferPercentage() {
        return false;
    }

    @Override
    public int getVideoWidth() {
        WebView webView = getWebView();
        // The WebView's own size, which is 0 before layout, not the size of the media in the page.
        return webView != null ? webView.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        WebView webView = getWebView();
        return webView != null ? webView.getHeight() : 0;
    }

    @Override
    public int getSurfaceType() {
        return -1;
    }

    @Override
    public Bitmap getCurrentFrame() {
        return null;
    }

    @Override
    public boolean isBuffering() {
        WebView webView = getWebView();
        // Counts as buffering while the page is still loading: progress 40 gives true, 100 gives
        // false, and no WebView gives false.
        return webView != null && webView.getProgress() < 100;
    }
}
