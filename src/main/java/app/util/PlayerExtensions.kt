/*
 * Kotlin extension helpers shared by the player screens: view backgrounds that follow the skin's
 * night mode, RxJava list mappers and scheduler wiring, copying audio entities into player beans,
 * and launching the video and music players. Both music launchers check the file on disk first,
 * then build a HistoryState and hand it to the HistoryListView that ServiceResolver supplies.
 * isCurrent and isPlaying read that same service's lastPosition. Navigation helpers look up
 * fragments under the NavHostFragment and delay navigate calls.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import app.audio.history.ui.HistoryState
import app.audio.history.ui.HistoryListView
import app.common.handler.MainHandler
import app.config2.AppConfig
import app.floatwindow.permission.PlayerLauncher
import app.floatwindow.permission.PlayerParams
import app.model.FolderItem
import app.model.VideoItem
import app.mvp.MessageView
import app.mvp.MvpView
import app.music.model.AudioDataCache
import app.player.base.util.ToastUtils
import app.player.control2.VideoInfo2
import app.settings.provider.ServiceResolver
import e.g.a.skin.compat.SkinManager
import app.video.convert.VideoInfoMapper
import music.cache.PrefCache
import com.media.player.feature.audio.playback.util.FileUtils
import com.galrifen.player.bean.ui.UIFolder
import com.galrifen.player.bean.ui.UIVideoInfo
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean
import com.galrifen.vmplayer.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The selected state uses the oval drawables and the plain state the rectangular ones; in night
 * mode the non-light variant is used in each case.
 */
fun View.setSelectableItemBackground(selected:Boolean =true) {
    setBackgroundResource(if (selected) {
        if (SkinManager.isNightMode()) R.drawable.selectable_item_background_oval else  R.drawable.selectable_item_background_oval_light
    }else {
        if (SkinManager.isNightMode()) R.drawable.selectable_item_background else R.drawable.selectable_item_background_light
    })
}

/**
 * Each list the upstream emits becomes one inner Observable that emits the mapped UI list from
 * VideoInfoMapper.
 */
fun Observable<List<VideoItem>>.convertUiVideoModels():Observable<List<UIVideoInfo>>{

   return this.flatMap { videoInfoList ->
        Observable.create<List<UIVideoInfo>> {
            it.onNext(VideoInfoMapper.toUiVideoInfoList(videoInfoList))
        }
    }
}


fun Observable<List<FolderItem>>.convertUiFolderModels():Observable<List<UIFolder>>{

    return this.flatMap { folderList ->
        Observable.create<List<UIFolder>> {
            it.onNext(VideoInfoMapper.toUiFolderList(folderList))
        }
    }
}

/**
 * Copies field by field; albumPic becomes cover, dateAdd becomes dateAdded and dateModify becomes
 * dateModified. subtitle is not set here.
 */
fun AudioInfo.toAudioInfoBean(): AudioInfoBean {
    return  AudioInfoBean().apply {
        audioId = this@toAudioInfoBean.id
        path = this@toAudioInfoBean.path
        title = this@toAudioInfoBean.title
        cover = this@toAudioInfoBean.albumPic
        size = this@toAudioInfoBean.size
        album = this@toAudioInfoBean.album
        dateAdded = this@toAudioInfoBean.dateAdd
        dateModified = this@toAudioInfoBean.dateModify
        artist = this@toAudioInfoBean.artist
        duration = this@toAudioInfoBean.duration
        mediaId = this@toAudioInfoBean.mediaId
    }
}


/**
 * The upstream subscribes on io. Because subscription travels upstream, the later
 * subscribeOn(mainThread) calls make showLoading run on the main thread, and results are observed
 * on main. Loading is shown and hidden only when messageView is an MvpView and cover is true.
 * doFinally hides it on complete, error or dispose.
 */
fun <T> Observable<T>.applySchedulers(messageView:MessageView? = null,cover:Boolean = true):Observable<T>{

    return  this.subscribeOn(Schedulers.io())
        .doOnSubscribe(Consumer {
            when (messageView) {
                is MvpView -> {
                   if (cover) messageView.showLoading()
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
        .doFinally(Action {

            when (messageView) {
                is MvpView -> {
                    if (cover) messageView.hideLoading()
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Unwraps baseContext through the ContextWrapper chain until it reaches an Activity; returns null
 * if the chain ends first.
 */
fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Opens the player for a YouTube video
 */
fun Context.startYtbPlayer(videoId:String,subJectTitle:String,from:String,useSmartPlayer:Boolean){
    // Builds a one-item playlist whose videoId also serves as uniqueKey. The gesture and
    // continuous-play flags come from preferences and default to true.
    val videoInfo =  VideoInfo2()
    videoInfo.uniqueKey = videoId
    videoInfo.videoId = videoId
    videoInfo.displayName = "youtube"
    videoInfo.title = subJectTitle
    videoInfo.videoType = 1
    val params = PlayerParams.PlayerParamsBuilder()
    .setVideoListIndex(0)
    .setGestureSupport(PreferencesUtils.getBoolean("sw_gesture_operation", true)!!)
    .setImmersiveSupport(true)
    .setOrientationOpen(AppConfig.isAutoSwitchScreen())
    .setFloatMode(true)
    .setShowMusic(false)
    .setShowCollection(true)
    .setShowFloatDialog(true)
    .setFrom(from)
    .setPlayerType(2000)
    .setContinuousPlay(PreferencesUtils.getBoolean("sw_continues", true)!!)
    .setPlayList(listOf(videoInfo))
    .build()
    // useSmartPlayer sends the params to PlayerLauncher; otherwise NavControllerHelper applies
    // them to the player UI.
    if (useSmartPlayer){
        PlayerLauncher.startPlayerSmart(this, params)
    }else{
        NavControllerHelper.companion.getInstance().applyPlayerUiParams(params)
    }
}

/**
 * index -1 means no explicit track. The file check then uses the first item, a random item becomes
 * current and the state starts paused. An empty list returns without doing anything.
 */
fun Activity.startMusicPlayer(list: List<AudioInfo>, index:Int =-1,playlist:Long) {
    if (list.size==0) return
    val analyticsUtils = PrefCache.getInstance()
    analyticsUtils.value = "1_"
    // A missing file has its MediaStore row deleted, matched on the DATA path, and a toast is
    // shown. Nothing is played.
    if (FileUtils.getExistingFile(list[if (index==-1) 0 else index].path) == null) {
        val selection: String = MediaStore.Audio.Media.DATA + "=?"
        this.contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,selection,arrayOf(list[if (index==-1) 0 else index].path))
        ToastUtils.showToastOnMain("File not exist", Toast.LENGTH_SHORT)
    }else{
        AudioDataCache.getInstance().playingPlaylistId = playlist
        // With index -1 the random index is (random in [0,1)) × (size − 1) truncated. For size 5
        // it falls in 0..3.
        val audio =  list.get(if (index==-1) (Math.random()*(list.size-1)).toInt() else index).toAudioInfoBean()
        val playback = getAudioPlayerService()
        audio.subtitle = "1_"
        val historyState =  HistoryState.Builder()
            .run {
                setCurrentAudio(audio);
                setPlaylist(list.map { it.toAudioInfoBean() });
                setShuffling(false);
                // With an explicit index, paused is taken from that track's isPlaying result.
                setPaused( if (index==-1) true else  list.get(index).isPlaying())
                build()
            };
        playback.showHistory(this,historyState)
    }
}

/**
 * Same missing-file handling as the list variant. The state carries only this track, with the
 * caller's loading and shuffling flags.
 */
fun Activity.startMusicPlayer(audio: AudioInfo,loading:Boolean= false,shuffling:Boolean = false) {

    if (FileUtils.getExistingFile(audio.path) == null) {
        val selection: String = MediaStore.Audio.Media.DATA + "=?"
        this.contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,selection,arrayOf(audio.path))
        ToastUtils.showToastOnMain("File not exist", Toast.LENGTH_SHORT)
    }else{
        val playback = getAudioPlayerService()
        val historyState =  HistoryState.Builder()
            .run {
                setCurrentAudio(audio.toAudioInfoBean())
                setLoading(loading)
                setShuffling(shuffling)
                build()
            };
        playback.showHistory(this,historyState)
    }

}


/**
 * Resolved through ServiceResolver on every call; nothing is cached here.
 */
fun getAudioPlayerService():  HistoryListView{
    return ServiceResolver.resolve(HistoryListView::class.java)
}

fun AudioInfo.isCurrent(): Boolean {
    // False when the service has no lastPosition. Otherwise true when its position equals this
    // track's id.
    return getAudioPlayerService().lastPosition?.run { position == this@isCurrent.id } ?: false
}

fun AudioInfo.isPlaying(): Boolean {
    return getAudioPlayerService().lastPosition?.run {
           // In addition to the id match, trackIndex must equal 1.
           position == this@isPlaying.id && trackIndex == 1

    } ?: false
}



fun <F : Fragment> getFragment(activity: AppCompatActivity, fragmentClass: Class<F>): F? {
    // The activity's first fragment must be a NavHostFragment; the non-null cast throws if it is
    // another type or there are no fragments.
    val navHostFragment = activity.supportFragmentManager.fragments.firstOrNull() as NavHostFragment

    val fragments = navHostFragment.childFragmentManager.fragments
    // Returns the first child fragment, in manager order, that is the requested class or a
    // subclass.
    fragments.forEach { fragment ->
       if (fragmentClass.isAssignableFrom(fragment::class.java)){
           return fragment as F
       }
    }
    return null
}

/**
 * Same result as filter, but typed as a new MutableList the caller may change.
 */
fun <T> Iterable<T>.filterMutable(predicate: (T) -> Boolean): MutableList<T> {
    val destination = ArrayList<T>()
    for (element in this) if (predicate(element)) destination.add(element)
    return destination
}


/**
 * 延迟150毫秒导航，已在目标页面时不重复跳转
 */
fun NavController.navigateSafe(destId: Int, bundle: Bundle? = null, options: NavOptions? = null, extras: Navigator.Extras? = null) {
    MainHandler.postDelayed(2, Runnable {
        // The action is looked up when the runnable runs, not when navigateSafe is called. It
        // comes from the current destination, or from the graph if the destination lacks it; if
        // neither has destId, nothing navigates.
        val action = currentDestination?.getAction(destId) ?: graph.getAction(destId)
        if (action != null && currentDestination?.id != action.destinationId) {
            navigate(destId, bundle, options, extras)
        }
    }, 150L)
}
