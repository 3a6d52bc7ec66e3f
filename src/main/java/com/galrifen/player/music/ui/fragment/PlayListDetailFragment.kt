/*
 * Shows one playlist's detail screen: a collapsing header with the name, the description and a
 * cover that is also blurred into the background, above a child AudioListFragment that lists the
 * songs. initData reads the playlist id from the arguments, embeds the list fragment and sizes the
 * toolbar. onResume asks the presenter for the playlist, whose data arrives through the view
 * callbacks and is held in the playlist field. The header scroll listener, the popup menu and the
 * EventBus handler all read that field and the id. Edit, add-song and delete actions leave through
 * the navigation controller.
 */
package com.galrifen.player.music.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.galrifen.player.base.BaseMvpFragment
import com.galrifen.player.music.data.entity.Playlist
import com.galrifen.player.music.mvp.presenter.PlaylistDetailPresenter
import com.galrifen.vmplayer.R

import app.music.contract.PlaylistManageView as PlaylistDetailView
import app.music.model.AudioDataCache
import app.music.model.FavoriteModelImpl
import app.player.base.PlayerEvent
import app.player.base.util.ToastUtils
import app.player.base.util.StatusBarUtil
import app.modules.common.player.base.core.util.blur.ImageBlur
import app.ui.dialog.NormalTipDialog2
import app.common.util.DensityUtils
import app.util.Tracker
import app.util.navigateSafe
import e.g.a.skin.compat.SkinManager
import player.control.util.Logger

import kotlinx.android.synthetic.main.fragment_play_list_detail.*
import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayListDetailFragment : BaseMvpFragment<PlaylistDetailPresenter>(), PlaylistDetailView {

    /**
     * Stays 0 until initData reads "playlist_id". Ids 1, 2 and 3 each get their own tracking page
     * name and placeholder cover, and ids 1 and 2 also hide the menu button.
     */
    private var playlistId: Long = 0
    /**
     * Sent as the "page" value with every tracking event on this screen, so it is only meaningful
     * after initData has run.
     */
    private var pageName: String = ""

    private lateinit var audioListFragment: AudioListFragment
    /**
     * Null until addPlaylist or renamePlaylist delivers data. The scroll listener does nothing
     * while it is null, but loadCover, confirmDelete and onEvent dereference it with !!.
     */
    private var playlist: Playlist? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_play_list_detail
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning from the edit or song-selection
        // screen shows the current name, description and cover.
        presenter?.loadPlaylistDetail(playlistId)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onViewReady() {
        ivBack.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        ivCover.setOnClickListener {
            Tracker.getInstance().trackEvent("song_list_action", "act", "click_cover", "page", pageName)
            // When isFavorite is true for this id, tapping the cover only records the tracking
            // event and never opens the editor, matching the hidden edit controls in initData.
            if (FavoriteModelImpl.Companion().isFavorite(playlistId))
                return@setOnClickListener
            navigateToEdit("click_cover")
        }
        ivMenu.setOnClickListener { v ->
            showPopupMenu(v)
        }
        tvEdit.setOnClickListener {
            navigateToEdit("click_edit")
        }
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Offsets can arrive before any playlist is loaded or after the view is gone; both
                // cases are ignored because the title switch below needs the playlist name.
                if (playlist == null || rootView == null) return
                Logger.debug(className, verticalOffset.toString())
                // verticalOffset is zero or negative while collapsing, so shifting the toolbar
                // down by the same amount keeps it fixed on screen while the header scrolls away.
                toolbar?.translationY = (-verticalOffset).toFloat()
                // Gives the collapse fraction. With totalScrollRange 300 and offset -240, per is
                // 0.8 and the background is 80% opaque.
                val per = abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
                bg?.alpha = per
                // Above 0.7 the title shows the playlist name fading in: at per 0.8 its alpha is
                // (0.8-0.7)/0.3 ≈ 0.33, and the detail block is hidden. Below 0.7 the generic
                // title and the details fade out together: at per 0.35 both are at 0.5.
                if (per > 0.7f) {
                    if (tvTitle?.text != playlist!!.name) {
                        tvTitle?.text = playlist!!.name
                    }
                    tvTitle?.alpha = (per - 0.7f) / (1 - 0.7f)
                    clDetail?.alpha = 0f
                } else {
                    if (tvTitle?.text != getString(R.string.playlist)) {
                        tvTitle?.text = getString(R.string.playlist)
                    }
                    tvTitle?.alpha = 1 - per / 0.7f
                    clDetail?.alpha = 1 - per / 0.7f
                }
                if (flToolbarContainer != null) {
                    // Requests a redraw of the toolbar container on the next animation frame so
                    // the alpha and translation changes show while scrolling.
                    ViewCompat.postInvalidateOnAnimation(flToolbarContainer)
                }

                if (-verticalOffset >= appBarLayout.totalScrollRange) {
                    //完全折叠状态
                } else {
                    //展开或折叠中状态
                    audioListFragment.hideScrollBar()
                }
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        Tracker.getInstance().trackEvent("page_view", "page", "playlist_detail")
        // Only "playlist_id" is read back from the bundle that buildArgs writes. The lateinit
        // audioListFragment is created right after, so the scroll listener and onEvent depend on
        // initData having run.
        playlistId = arguments!!.getLong("playlist_id")
        audioListFragment = AudioListFragment.Companion().newInstance(true, playlistId)

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.flContainer, audioListFragment)
        transaction.commit()

        tvTitle.setText(R.string.playlist)
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the toolbar is 56dp plus the status bar, and a top padding of the
            // status-bar height keeps its content below the bar. For example, at 3x density with a
            // 72px bar: 168 + 72 = 240px. Older versions use 56dp alone.
            val toolbarHeight = (DensityUtils.dpToPx(context, 56f) + StatusBarUtil.getStatusBarHeight(context!!)).toInt()
            clToolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(context!!), 0, 0)
            toolbar.layoutParams.height = toolbarHeight
            flToolbarContainer.minimumHeight = toolbarHeight
        } else {
            flToolbarContainer.minimumHeight = DensityUtils.dpToPx(context, 56f).toInt()
        }
        ivMenu.visibility = if (playlistId == 2L || playlistId == 1L) View.GONE else View.VISIBLE
        if (FavoriteModelImpl.Companion().isFavorite(playlistId)) {
            tvEdit.visibility = View.GONE
            ivEdit.visibility = View.GONE
        } else {
            tvEdit.visibility = View.VISIBLE
            ivEdit.visibility = View.VISIBLE
        }
        // Page names follow the same id mapping that loadCover uses to pick placeholder drawables.
        pageName = when {
            playlistId == 1L -> "plist_all"
            playlistId == 2L -> "plist_recent"
            playlistId == 3L -> "plist_favorite"
            else -> "plist_user"
        }
    }

    fun showPopupMenu(anchor: View) {
        Tracker.getInstance().trackEvent("song_list_action", "act", "click_menu", "page", pageName)
        val style = if (SkinManager.isNightMode())
            R.style.PopupMenu_Dark
        else
            R.style.PopupMenu_Light
        // In night mode the default-style attribute is 0, so only the dark style resource themes
        // the popup. In light mode the theme's popupMenuStyle is applied along with the light
        // style.
        val attr = if (SkinManager.isNightMode())
            0
        else
            R.attr.popupMenuStyle
        val popup = PopupMenu(context!!, anchor, 0, attr, style)
        popup.menuInflater.inflate(R.menu.menu_playlist_detail, popup.menu)
        // Edit and delete are hidden under the same isFavorite check that hides the edit controls
        // in initData.
        popup.menu.findItem(R.id.menu_edit_playlist).isVisible = !FavoriteModelImpl.Companion().isFavorite(playlistId)
        popup.menu.findItem(R.id.menu_delete_playlist).isVisible = !FavoriteModelImpl.Companion().isFavorite(playlistId)
        //低版本深色主题下手动设置菜单文字颜色
        if (Build.VERSION.SDK_INT < 21 && SkinManager.isNightMode()) {
            val menu = popup.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                val spanString = SpannableString(item.title)
                val color = resources.getColor(R.color.textColorPrimary)
                spanString.setSpan(ForegroundColorSpan(color), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                item.title = spanString
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                popup.dismiss()
                when (item.itemId) {
                    R.id.menu_add_songs -> addSongs()
                    R.id.menu_edit_playlist -> navigateToEdit("edit_detail")
                    R.id.menu_delete_playlist -> confirmDelete()
                }
                return false
            }

        })
        popup.show()
    }

    fun addSongs() {
        Tracker.getInstance().trackEvent("song_list_action", "act", "add_song", "page", pageName)
        // Checks the global audio cache, not this playlist, and passes the list fragment's current
        // songs to the selection screen along with the id.
        if (AudioDataCache.getInstance().audioList.size > 0) {
            NavHostFragment.findNavController(this).navigateSafe(R.id.action_select_playlist, SelectPlaylistFragment.Companion().createArguments(playlistId, audioListFragment.getAudioList()))
        } else {
            ToastUtils.showToastOnMain(getString(R.string.tip_no_music))
        }
    }

    fun navigateToEdit(act: String) {
        // Callers pass the tracking action name; an empty name skips tracking but still navigates.
        if (!TextUtils.isEmpty(act))
            Tracker.getInstance().trackEvent("song_list_action", "act", act, "page", pageName)
        NavHostFragment.findNavController(this).navigateSafe(R.id.action_playlist_edit, PlaylistEditFragment.Companion().createArguments(playlistId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayerEvent) {
        if (event.name == "add_audio_to_playlist_success" ||
                event.name == "remove_audio_from_playlist_success" ||
                event.name == "audio_list_order_change") {
            // Only events whose first argument is a Long equal to this playlist's id reload the
            // song list; events for other playlists are ignored.
            if (event.firstArg is Long) {
                val id = event.firstArg as Long
                if (playlistId == id) {
                    audioListFragment.reloadAudioList()
                    // The playlist is fetched again only when its cover string does not contain
                    // "custom_cover". A custom cover is left alone after songs are added, removed
                    // or reordered.
                    if (!playlist!!.cover.contains("custom_cover")) {
                        presenter?.loadPlaylist(playlistId)
                    }
                }
            }
        } else if (event.name == "update_playlist_success") {
            // The updated playlist is assumed to be the first argument and goes through the same
            // path as a presenter result, refreshing the texts and cover.
            val playlist = event.firstArg as Playlist
            addPlaylist(playlist)
        } else if (event.name == "delete_file_success") {
            // File deletions are not tied to an id, so the list reloads whatever playlist is
            // shown.
            audioListFragment.reloadAudioList()
        }
    }

    override fun addPlaylist(playlist: Playlist) {
        this.playlist = playlist
        tvPlaylistName.text = playlist.name
        tvDescription.text = playlist.description
        loadCover()
    }

    override fun renamePlaylist(playlist: Playlist) {
        this.playlist = playlist
        loadCover()
    }

    /**
     * The id-based drawable serves as both placeholder and error image. Glide loads realCover as a
     * bitmap, and both the cover view and the blurred background ivBlur are filled from it.
     */
    fun loadCover() {
        val cover = when {
            playlistId == 1L -> R.drawable.img_playlist_all
            playlistId == 2L -> R.drawable.img_playlist_recent
            playlistId == 3L -> R.drawable.img_playlist_favorite
            else -> R.drawable.img_playlist_holder
        }
        val options = RequestOptions().placeholder(cover).error(cover).centerCrop()
        Glide.with(this)
                .asBitmap()
                .load(playlist!!.realCover as Any)
                .apply(options).into(object : CustomViewTarget<ImageView, Bitmap>(ivCover) {
                    // On failure Glide passes the error drawable. It is shown as the cover, and it
                    // is blurred into the background only when it is a BitmapDrawable.
                    override fun onLoadFailed(drawable: Drawable?) {
                        ivCover.setImageDrawable(drawable)
                        if (drawable is BitmapDrawable) {
                            ImageBlur.with(this@PlayListDetailFragment.context)
                                    .radius(50)
                                    .from((drawable as BitmapDrawable).bitmap)
                                    .into(ivBlur)
                        }
                    }

                    // Left empty, so clearing the request does not blank the cover or the blurred
                    // background.
                    override fun onResourceCleared(drawable: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        ivCover.setImageBitmap(resource)
                        ImageBlur.with(this@PlayListDetailFragment.context)
                                .radius(50)
                                .from(resource)
                                .into(ivBlur)
                    }
                })
    }

    override fun createPresenter(): PlaylistDetailPresenter {
        return PlaylistDetailPresenter(this)
    }

    override fun hideLoading() {
        // Routes explicitly to the PlaylistDetailView implementation rather than the base
        // fragment's.
        super<PlaylistDetailView>.hideLoading()

    }

    override fun showLoading() {
        super<PlaylistDetailView>.showLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun confirmDelete() {
        // The confirmation text is the delete prompt followed by the playlist name and a question
        // mark. Deletion is requested only from onPositive; cancelling does nothing.
        val msg = "${getString(R.string.dialog_msg_delete)} ${playlist!!.name}?"
        NormalTipDialog2(context, msg, object : NormalTipDialog2.NormalTipListener {
            override fun onPositive() {
                Tracker.getInstance().trackEvent("song_list_action", "act", "delete_plist", "page", pageName)
                presenter?.deletePlaylist(playlistId)
            }

            override fun onNegative() {
            }
        }).show()
    }

    override fun showPlaylistEmpty() {
        // When the presenter reports the playlist as empty, the screen closes by navigating up.
        NavHostFragment.findNavController(this).navigateUp()
    }

    companion object {
        /**
         * Writes the id, name and cover under fixed keys. Within this class, initData reads back
         * only "playlist_id".
         */
        fun buildArgs(playlistId: Long, playlistName: String, playlistCover: String): Bundle {
            val bundle = Bundle()
            bundle.putLong("playlist_id", playlistId)
            bundle.putString("playlist_name", playlistName)
            bundle.putString("playlist_cover", playlistCover)
            return bundle
        }
    }
}
