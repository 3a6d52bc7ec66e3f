/*
 * Filters in-memory media libraries by a case-insensitive substring of each title, with audio
 * drawn from AudioDataCache and video from VideoRepository. Both methods trim the keyword,
 * lowercase it and each title with the default locale, and keep matches in library order. The
 * video path first maps the repository list to UI items, then wraps each match in a UIDateVideo.
 */
package app.loadmore

import android.text.TextUtils
import app.billing.VideoRepository
import app.music.model.AudioDataCache
import app.util.LogUtil
import app.video.convert.VideoInfoMapper
import com.galrifen.player.bean.ui.UIDateVideo
import com.galrifen.player.music.data.entity.AudioInfo
import java.util.Locale

/**
 * 媒体搜索管理类
 * 用于处理音频和视频的搜索逻辑
 */
object MediaSearchManager {
    private val TAG = MediaSearchManager::class.java.simpleName

    /**
     * 搜索音频文件
     * @param keyword 搜索关键词
     * @return 搜索结果列表，如果关键词为空则返回 null
     */
    suspend fun searchAudio(keyword: String?): List<AudioInfo>? {
        // Only the exact empty string returns null. A blank keyword such as "  " trims to "",
        // which every non-empty title contains, so every titled entry is returned.
        if (keyword == "") {
            return null
        }
        
        val allAudio = AudioDataCache.AudioLibrary.audioList
        val searchKeyword = keyword!!.trim { it <= ' ' }.lowercase(Locale.getDefault())
        val resultList = ArrayList<AudioInfo>()
        
        // If the loop throws, the error is logged and the matches gathered so far are still
        // returned, not null.
        try {
            for (audioInfo in allAudio) {
                val title = audioInfo.title
                if (!TextUtils.isEmpty(title) && title!!.lowercase(Locale.getDefault()).contains(searchKeyword)) {
                    resultList.add(audioInfo)
                }
            }
        } catch (e: Exception) {
            LogUtil.logFormatted(TAG, "search err=${e.message}")
        }
        
        return resultList
    }

    /**
     * 搜索视频文件
     * @param keyword 搜索关键词
     * @return 搜索结果列表，如果关键词为空或获取视频列表失败则返回 null
     */
    suspend fun searchVideo(keyword: String?): List<UIDateVideo>? {
        if (keyword == "") {
            return null
        }
        
        // A null repository list also returns null, so callers get null both for an empty keyword
        // and for missing video data.
        val videoList = VideoRepository.getInstance().videoListDirect ?: return null
        val allVideos = VideoInfoMapper.toUiVideoInfoList(videoList!!)
        val searchKeyword = keyword!!.trim { it <= ' ' }.lowercase(Locale.getDefault())
        val resultList = ArrayList<UIDateVideo>()
        
        try {
            for (videoInfo in allVideos) {
                val title = videoInfo.title
                if (!TextUtils.isEmpty(title) && title!!.lowercase(Locale.getDefault()).contains(searchKeyword)) {
                    // Every match gets the same fixed constructor arguments, and only videoInfo
                    // differs between them.
                    val uiDateVideo = UIDateVideo(
                        2,
                        "", 
                        videoInfo,
                        false,
                        false,
                        0,
                        0L
                    )
                    resultList.add(uiDateVideo)
                }
            }
        } catch (e: Exception) {
            LogUtil.logFormatted(TAG, "search err=${e.message}")
        }
        
        return resultList
    }
}
