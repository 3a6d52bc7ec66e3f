/*
 * Supplies the rows of the subtitle choice list: each row shows one SubtitleTag's key and extra
 * text, with a checked or unchecked icon that follows the tag's visible flag. getView reuses a
 * recycled row when it carries a ViewHolder tag and inflates a new one otherwise. The adapter
 * reads the caller's list directly, so tag changes show after notifyDataSetChanged.
 */
package app.player.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer.ext.feature.R;

import subtitle.parse.SubtitleTag;

import java.util.List;

/**
 * 字幕
 */

public class SubtitleAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<SubtitleTag> subtitles;

    public SubtitleAdapter(Context context, List<SubtitleTag> subtitleTags) {
        inflater = LayoutInflater.from(context);
        subtitles = subtitleTags;
    }

    @Override
    public int getCount() {
        // Counts the list passed in, not a copy.
        return subtitles.size();
    }

    @Override
    public Object getItem(int position) {
        return subtitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id moves with its row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is treated like no view and replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.player_subtitle_list_item, null);
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.select_img);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        }

        // The holder is read back from the tag on both paths, so fresh and recycled rows are bound
        // the same way.
        viewHolder = (ViewHolder) convertView.getTag();
        SubtitleTag subtitle = subtitles.get(position);
        viewHolder.titleView.setText(subtitle.getKey());
        viewHolder.contentView.setText(subtitle.getExtra());
        // The icon mirrors the tag's visible flag, which the dialog toggles on click.
        if (subtitle.isVisible()) {
            viewHolder.selectImage.setImageResource(R.drawable.player_subtitle_checked);
        } else {
            viewHolder.selectImage.setImageResource(R.drawable.player_subtitle_check);
        }

        return convertView;
    }

    public class ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView selectImage;
    }
}
