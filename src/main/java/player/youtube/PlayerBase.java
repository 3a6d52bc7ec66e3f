package player.youtube;

import android.view.View;
import android.webkit.WebView;

/**
 * The view side of a web-view player: the WebView the page plays in.
 */
public class PlayerBase {
    public final WebView webView;

    public PlayerBase(WebView webView) {
        this.webView = webView;
    }

    public View getView() {
        return webView;
    }
}
