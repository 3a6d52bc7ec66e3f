/*
 * Renders the video settings menu. Every row gets its title, and then the row's display text is
 * compared with the localized setting strings to decide how its icon, text color and opacity are
 * set. The loop row's icon comes from loopMode and the favorite row's from favorited. The audio
 * track and A-B repeat rows use the item's own icon and depend on playbackMode for opacity; the
 * other known rows use their own icon at full opacity. The setters only store state, which convert
 * reads the next time a row is bound.
 */
package com.galrifen.videoplayer.feature.player.ui.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.player.ui.R;

import app.common.util.DensityUtils;
import app.player.base.util.DrawableUtils;
import player.callback.VideoDecoderPresenter;

import java.util.List;

/**
 * A row whose display text matches none of the strings gets only its title, so a recycled view
 * keeps the icon, color and alpha it had for its previous row.
 */
public final class VideoSettingAdapter extends BaseQuickAdapter<VideoSettingAdapter.SettingItem, VideoSettingAdapter.Holder> {
    public boolean favorited;
    /**
     * convert compares this only with 1003; the constructor starts it at 1004, so no row is dimmed
     * until setPlaybackMode changes it.
     */
    public int playbackMode;
    /**
     * Chooses the loop icon: 1 gives none, 2 gives order list and any other value gives single.
     */
    public int loopMode;

    public final void setFavorited(boolean mFavorited) {
        this.favorited = mFavorited;
    }

    public final void setPlaybackMode(int playbackMode) {
        this.playbackMode = playbackMode;
    }

    public final void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public final void setToggleChanged(boolean toggleChanged) {
    }

    public final void setSelectionChanged(boolean selectionChanged) {
    }

    @Override
    public void convert(VideoSettingAdapter.Holder holder, VideoSettingAdapter.SettingItem item) {
        if (holder != null) {
            holder.setText(R.id.tv, item.getTitle());
        }

        // Matching uses getDisplayText rather than the title shown above, so a non-empty subtitle
        // changes which branch a row takes.
        String displayText = item.getDisplayText();
        // Branches are tested in order and the first equal string wins, so the item's text must
        // equal one of the current resource strings exactly to be styled.
        if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_loop))) {
            switch (this.loopMode) {
                case 1:
                    if (holder != null) {
                        holder.setImageResource(R.id.iv, R.drawable.video_ic_loop_none);
                    }
                    break;
                case 2:
                    if (holder != null) {
                        holder.setImageResource(R.id.iv, R.drawable.video_ic_loop_order_list);
                    }
                    break;
                default:
                    if (holder != null) {
                        holder.setImageResource(R.id.iv, R.drawable.video_ic_loop_single);
                    }
            }

            if (holder != null) {
                // -1 is opaque white as an ARGB int, and every styled branch sets it.
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    // Alpha is reset to 1 in each branch because a recycled row may have been
                    // dimmed while it showed another item.
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_favorite))) {
            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            // Picks the collection or uncollection icon from favorited, which starts false.
            if (this.favorited) {
                if (holder != null) {
                    holder.setImageResource(R.id.iv, R.drawable.video_ic_movie_collection);
                }
            } else if (holder != null) {
                holder.setImageResource(R.id.iv, R.drawable.video_ic_movie_uncollection);
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_audio_track))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            // Dimmed in playback mode 1003
            if (this.playbackMode == 1003) {
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.setAlpha(0.4F);
                    }
                }
            } else if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_screenshot))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_share))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_subtitle))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_tutorials))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_equalizer))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        } else if (TextUtils.equals(displayText, this.mContext.getString(R.string.video_setting_ab_repeat))) {
            if (holder != null) {
                holder.setImageResource(R.id.iv, item.getIconRes());
            }

            if (holder != null) {
                holder.setTextColor(R.id.tv, -1);
            }

            // Dimmed in playback mode 1003
            if (this.playbackMode == 1003) {
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.setAlpha(0.4F);
                    }
                }
            } else if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    itemView.setAlpha(1.0F);
                }
            }
        }
    }

    public VideoSettingAdapter(List<SettingItem> datas) {
        super(R.layout.item_video_setting, datas);
        VideoDecoderPresenter.Companion.getInstance().getDecodeType();
        // With these starting values rows are at full opacity and the loop row shows the none icon
        // until the setters change them.
        this.playbackMode = 1004;
        this.loopMode = 1;
    }

    public static final class Holder extends BaseViewHolder {
        public Holder(View itemView) {
            super(itemView);
            View iconView = itemView.findViewById(R.id.iv);
            // The icon view's background comes from createStrokeDrawable with 0, #44FFFFFF and 1dp
            // converted to pixels; it is set once per holder rather than on every bind.
            iconView.setBackground(DrawableUtils.instance.createStrokeDrawable(0, Color.parseColor("#44FFFFFF"), DensityUtils.dpToPx(itemView.getContext(), 1.0F)));
        }
    }

    /**
     * One menu entry holding an icon resource, a title and a subtitle; the subtitle starts empty,
     * so the title serves as the display text.
     */
    public static final class SettingItem {
        public int iconRes;
        public String title;
        public String subtitle;

        public SettingItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = "";
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        // Falls back to the title when no subtitle is set
        public final String getDisplayText() {
            // Example: SettingItem(icon, "Share") has subtitle "" and so returns "Share"; if
            // subtitle is set to "On", this returns "On".
            return TextUtils.isEmpty(this.subtitle) ? this.title : this.subtitle;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * The no-argument form gives icon 0 and an empty title and subtitle.
         */
        public SettingItem() {
            this(0, "");
        }
    }
}
