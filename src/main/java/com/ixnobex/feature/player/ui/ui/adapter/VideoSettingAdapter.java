/*
 * Binds the rows of the player's settings panel: each VideoSettingItem supplies a title, an
 * optional identity and an icon. convert sets the title, then picks an icon and text color by
 * comparing the item's identity against localized setting strings. Loop mode, favorite, mute, the
 * selected audio track and the decoder type live in public fields that the owning screen sets
 * through the setters, while the timer row reads SleepTimer directly. The setters only store
 * values, so a row shows a new state only after the list binds it again.
 */
package com.ixnobex.feature.player.ui.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import app.media.player.core.service.timer.SleepTimer;
import app.media.player.core.ui.settings.AppSettings;
import app.media.player.core.ui.util.TimeFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.player.ui.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoSettingAdapter
  extends BaseQuickAdapter<VideoSettingAdapter.VideoSettingItem, BaseViewHolder>
{
  /**
   * Drives the audio-track row: true shows the selected icon and tints the title with
   * video_colorPrimary, false shows the plain icon in white.
   */
  public boolean audioTrackSelected;
  /**
   * Read once from the app settings when the adapter is built, and afterwards changed only by
   * setDecoderType. A value of 2 selects the hardware decoder icon; any other value selects the
   * software one.
   */
  public int decoderType = AppSettings.Companion.getInstance().getDecoderType();
  public boolean favorite;
  /**
   * Starts at 1, which convert renders with the no-loop icon; 2 shows the ordered-list icon and
   * every other value shows the single-loop icon.
   */
  public int loopMode = 1;
  /**
   * Drives the mute row the same way audioTrackSelected drives the audio-track row, switching both
   * the icon and the title color.
   */
  public boolean mute;
  
  /**
   * Every row is inflated from item_video_setting, and convert fills its tv text view and iv image
   * view.
   */
  public VideoSettingAdapter(List<VideoSettingItem> datas)
  {
    super(R.layout.item_video_setting, datas);
  }
  
  public final void setAudioTrackSelected(boolean audioTrackSelected)
  {
    this.audioTrackSelected = audioTrackSelected;
  }
  
  /**
   * Identity is compared against resource strings read from mContext, so an item matches only if
   * it carries the same localized text, either as its identity or, when the identity is empty, as
   * its title. A row that matches none of these strings gets only its title, and its icon and text
   * color are not touched here. Color -1 is the ARGB int for opaque white.
   */
  @Override
  public void convert(BaseViewHolder holder, VideoSettingItem item)
  {
    if (holder != null) {
      holder.setText(R.id.tv, item.getTitle());
    }
    String identity = item.getIdentity();
    // Loop row: with the default loopMode of 1, the icon is player_ic_loop_none.
    if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_loop)))
    {
      switch (loopMode)
      {
      default: 
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_loop_single);
        }
        break;
      case 2: 
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_loop_order_list);
        }
        break;
      case 1: 
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_loop_none);
        }
        break;
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_favorite)))
    {
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
      if (favorite)
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.ic_movie_collection);
        }
      }
      else if (holder != null) {
        holder.setImageResource(R.id.iv, R.drawable.ic_movie_uncollection);
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_audio_track)))
    {
      if (audioTrackSelected)
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_audio_track_selected);
        }
        if (holder != null)
        {
          int textId = R.id.tv;
          Context mContext = this.mContext;
          holder.setTextColor(textId, mContext.getResources().getColor(R.color.video_colorPrimary));
        }
      }
      else
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_audio_track);
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv, -1);
        }
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_screenshot)))
    {
      // The screenshot, share, subtitle, tutorials, equalizer and A-B repeat rows hold no state
      // here: each shows the item's own icon with white text.
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_mute)))
    {
      if (mute)
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_mute_selected);
        }
        if (holder != null)
        {
          int textId = R.id.tv;
          Context mContext = this.mContext;
          holder.setTextColor(textId, mContext.getResources().getColor(R.color.video_colorPrimary));
        }
      }
      else
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_mute);
        }
        if (holder != null) {
          holder.setTextColor(R.id.tv, -1);
        }
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_share)))
    {
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_subtitle)))
    {
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_tutorials)))
    {
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_equalizer)))
    {
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_ab_repeat)))
    {
      if (holder != null) {
        holder.setImageResource(R.id.iv, item.getIconRes());
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.decoder)))
    {
      if (decoderType == 2)
      {
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ic_decoder_hw);
        }
      }
      else if (holder != null) {
        holder.setImageResource(R.id.iv, R.drawable.player_ic_decoder_sw);
      }
      if (holder != null) {
        holder.setTextColor(R.id.tv, -1);
      }
    }
    else if (Intrinsics.areEqual(identity, mContext.getString(R.string.video_setting_timer)))
    {
      // The timer row overwrites the title set at the top. While the sleep timer runs, it shows
      // the remaining time formatted by TimeFormatter, with colorPrimary text and the selected
      // icon. Otherwise it restores the timer string in white with the item's icon. The time is
      // read only at bind, so the countdown text moves only when this row is bound again.
      if (SleepTimer.isActive())
      {
        if (holder != null) {
          holder.setText(R.id.tv, TimeFormatter.formatDuration(SleepTimer.INSTANCE.getRemainingTime()));
        }
        if (holder != null)
        {
          int textId = R.id.tv;
          Context mContext = this.mContext;
          holder.setTextColor(textId, mContext.getResources().getColor(R.color.colorPrimary));
        }
        if (holder != null) {
          holder.setImageResource(R.id.iv, R.drawable.player_ui_sleep_select);
        }
      }
      else
      {
        if (holder != null) {
          holder.setText(R.id.tv, R.string.video_setting_timer);
        }
        if (holder != null)
        {
          int textId = R.id.tv;
          Context mContext = this.mContext;
          holder.setTextColor(textId, mContext.getResources().getColor(R.color.white));
        }
        if (holder != null) {
          holder.setImageResource(R.id.iv, item.getIconRes());
        }
      }
    }
  }
  
  /**
   * Like the other setters, this only records the value for the next convert call.
   */
  public final void setDecoderType(int decoderType)
  {
    this.decoderType = decoderType;
  }
  
  public final void setFavorite(boolean favorite)
  {
    this.favorite = favorite;
  }
  
  public final void setLoopMode(int loopMode)
  {
    this.loopMode = loopMode;
  }
  
  public final void setMute(boolean mute)
  {
    this.mute = mute;
  }
  
  /**
   * Describes one settings row. The identity starts empty, so until setIdentity is called, the
   * title doubles as the key that convert matches on.
   */
  public static final class VideoSettingItem
  {
    public int iconRes;
    public String identity;
    public String title;
    
    public VideoSettingItem(int iconRes, String title)
    {
      this.iconRes = iconRes;
      this.title = title;
      identity = "";
    }
    
    public VideoSettingItem()
    {
      this(0, "");
    }
    
    public final int getIconRes()
    {
      return iconRes;
    }
    
    // Falls back to the title when no explicit identity was set
    public final String getIdentity()
    {
      boolean empty = TextUtils.isEmpty(identity);
      if (empty) {
        return title;
      }
      return this.identity;
    }
    
    public final String getTitle()
    {
      return title;
    }
    
    public final void setIdentity(String identity)
    {
      this.identity = identity;
    }
  }
}
