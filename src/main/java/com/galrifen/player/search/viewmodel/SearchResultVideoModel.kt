/*
 * Runs searches for a screen in viewModelScope coroutines and reports each outcome through
 * fireEvent under a string key. YouTube searches call a remote SearchService and keep the returned
 * next_token so a later load-more call can fetch the following page. Local video and audio
 * searches go to MediaSearchManager instead. searchByType picks one of the three by number.
 */
package com.galrifen.player.search.viewmodel

import androidx.lifecycle.viewModelScope
import com.lib.mvvm.vm.BaseViewModel
import com.galrifen.player.search.data.SearchService
import app.loadmore.MediaSearchManager
import sdk.common.base.network.http.client.ApiClient
import java.net.URLEncoder
import kotlinx.coroutines.launch

class SearchResultVideoModel : BaseViewModel() {
    // Token of the next YouTube result page, used by the load-more request
    private var nextToken = ""

    fun searchYouTube(searchKey: String) {
        viewModelScope.launch {
            try {
                val service = ApiClient("http://api.media-host.example")
                    .create(SearchService::class.java)
                val encodedStr = URLEncoder.encode(searchKey)
                val response = service.getYouTubeSearchResult(encodedStr)
                // Overwritten on each first-page search, so a load-more after a new search
                // continues the new query's pages.
                nextToken = response.data.next_token
                fireEvent("search_youtube_result", response)
            } catch (e: Exception) {
                // Any failure, whether from the network or from reading the response, is reported
                // with a null payload.
                fireEvent("search_youtube_error", null)
            }
        }
    }

    fun searchLocalVideo(searchKey: String) {
        viewModelScope.launch {
            val result = MediaSearchManager.searchVideo(searchKey)
            fireEvent("search_local_video_result", result)
        }
    }

    fun searchLocalAudio(searchKey: String) {
        viewModelScope.launch {
            val result = MediaSearchManager.searchAudio(searchKey)
            fireEvent("search_local_audio_result", result)
        }
    }

    fun requestYoutubeLoadMore(searchKey: String) {
        viewModelScope.launch {
            try {
                val service = ApiClient("http://api.media-host.example")
                    .create(SearchService::class.java)
                // Sends the token saved by the previous YouTube response, so this should follow
                // searchYouTube or an earlier load-more.
                val response = service.getYouTubeSearchResult(searchKey, nextToken)
                nextToken = response.data.next_token
                fireEvent("youtube_load_more", response)
            } catch (e: Exception) {
                fireEvent("search_youtube_error", null)
            }
        }
    }

    /**
     * 0 is YouTube, 1 is local video and 2 is local audio; any other value starts no search and
     * fires no event.
     */
    fun searchByType(searchKey: String, searchType: Int) {
        when (searchType) {
            0 -> {
                searchYouTube(searchKey)
            }
            1 -> {
                searchLocalVideo(searchKey)
            }
            2 -> {
                searchLocalAudio(searchKey)
            }
            else -> {

            }
        }
    }

    companion object
}
