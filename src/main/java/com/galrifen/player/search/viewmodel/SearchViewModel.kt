/*
 * Loads hot searches from a config store and search history from the local database, and fetches
 * query suggestions over the network. Each result goes to observers through fireEvent, keyed by
 * one of the companion object's event names. All work is launched in viewModelScope, so it is
 * cancelled when the view model is cleared. History writes re-read the whole table afterwards, so
 * listeners receive the stored list rather than a change. Suggestion requests share the job field,
 * so a newer query cancels the one still running.
 */
package com.galrifen.player.search.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.lib.mvvm.vm.BaseViewModel
import com.galrifen.player.room.entity.SearchHistoryInfo
import com.galrifen.player.search.data.HotSearchInfo
import com.galrifen.player.search.data.SearchService
import common.base.app.storage.db.DatabaseManager
import common.base.lib.core.net.client.ApiClient
import app.config.api.ConfigManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray

class SearchViewModel: BaseViewModel() {

    /**
     * Only requestSuggestionQuery assigns this field, so it always refers to the latest suggestion
     * request.
     */
    private var job: Job? = null

    fun getAllHotSearches() {
        viewModelScope.launch {
            val config = ConfigManager.INSTANCE.getStore("app_ui", "search")
            val type = object : TypeToken<List<HotSearchInfo?>?>() {}.type
            val hotSearches = config.getList("hot_search", type, ArrayList<HotSearchInfo>())
            fireEvent(EVENT_REFRESH_HOT_SEARCHES, hotSearches)
        }
    }

    fun getAllSearchHistory(){
        viewModelScope.launch {
            val dao = DatabaseManager.instance.searchHistoryDao
            val history = dao.getAll()
            fireEvent(EVENT_REFRESH_HISTORY, history)
        }
    }

    fun addSearchHistory(searchKey: String) {
        // Cancelling a pending suggestion request here stops a late suggestion event from arriving
        // after the search has been committed.
        if (job?.isActive == true) {
            job?.cancel()
        }

        viewModelScope.launch {
            val dao = DatabaseManager.instance.searchHistoryDao
            val historyInfo = SearchHistoryInfo(searchKey)
            dao.insert(historyInfo)
            val history = dao.getAll()
            fireEvent(EVENT_REFRESH_HISTORY, history)
        }
    }

    fun deleteSearchHistoryBySearchKey(searchKey: String) {
        viewModelScope.launch {
            DatabaseManager.instance.searchHistoryDao.deleteBySearchKey(searchKey)
            val dao = DatabaseManager.instance.searchHistoryDao
            val history = dao.getAll()
            fireEvent(EVENT_REFRESH_HISTORY, history)
        }
    }

    fun deleteAllSearchHistory() {
        viewModelScope.launch {
            DatabaseManager.instance.searchHistoryDao.deleteAll()
            // No re-read is done after deleteAll; an empty list is sent directly.
            val list = ArrayList<SearchHistoryInfo>()
            fireEvent(EVENT_REFRESH_HISTORY, list)
        }
    }

    fun requestSuggestionQuery(query: String) {
        // The cancel comes before the empty check, so clearing the query also drops any
        // suggestions still in flight.
        job?.takeIf { it.isActive }?.cancel()
        if (TextUtils.isEmpty(query)) {
            return
        }
        job = viewModelScope.launch {
            // Any failure is swallowed and no event is fired, including network errors, malformed
            // JSON and the CancellationException from a cancelled job.
            try {
                val client = ApiClient("http://suggestqueries.google.com")
                val service = client.create(SearchService::class.java)
                val response = service.getSuggestion(query)
                val stringResponse = response.string()
                // For example, ["abc", ["abc news", "abc tv"]] yields "abc news" and "abc tv",
                // while an array with one element fires no event.
                val jsonArray = JSONArray(stringResponse)
                val suggestions: MutableList<String> = ArrayList()
                // The suggestions are the second element of the response array
                if (jsonArray.length() > 1) {
                    val suggestionArray = jsonArray.getJSONArray(1)
                    for (i in 0 until suggestionArray.length()) {
                        val suggestion = suggestionArray.getString(i)
                        suggestions.add(suggestion)
                    }
                    fireEvent(EVENT_SUGGESTION_QUERY, suggestions)
                }
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    companion object {
        const val EVENT_REFRESH_HISTORY = "refresh_history"
        const val EVENT_REFRESH_HOT_SEARCHES = "refresh_hot_searches"
        const val EVENT_SUGGESTION_QUERY = "suggestion_query"
    }
}
