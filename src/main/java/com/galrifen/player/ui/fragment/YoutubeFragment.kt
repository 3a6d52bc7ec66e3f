package com.galrifen.player.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebViewClient

import com.galrifen.player.base.BaseFragment
import com.galrifen.vmplayer.R

import kotlinx.android.synthetic.main.fragment_youtube.*

/**
 * The YouTube entry of the home screen: the YouTube mobile site in a web view, under the app's
 * toolbar.
 */
class YoutubeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_youtube
    }

    override fun getToolBarContainer(): ViewGroup {
        return clToolBarContainer
    }

    override fun initData(savedInstanceState: Bundle?) {
        getToolBar().setTitle(getString(R.string.youtube))
        webView.settings.javaScriptEnabled = true
        // Links stay inside the web view instead of opening a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(YOUTUBE_URL)
    }

    /**
     * Back goes back through the pages opened in the web view first; true when the key was used.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    companion object {
        const val YOUTUBE_URL = "https://m.youtube.com"
    }
}
