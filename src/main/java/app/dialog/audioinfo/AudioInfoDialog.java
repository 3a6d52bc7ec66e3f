/*
 * Shows a read-only dialog of one audio file's details. A caller fills a Builder with up to eight
 * strings, and create builds the dialog with the default dialog theme. The constructor copies
 * every Builder value into final fields, so later setter calls do not change a dialog already
 * created. When the views are set up, each non-empty value is written into its TextView, and the
 * OK button dismisses the dialog. Empty values leave the layout's own text, except format, whose
 * value and label rows are both hidden.
 */
package app.dialog.audioinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.player.base.dialog.PlayerDialog;

import com.galrifen.vmplayer.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AudioInfoDialog extends PlayerDialog {
    public final String titleText;
    public final String pathText;
    public final String sizeText;
    public final String dateText;
    public final String formatText;
    public final String albumValue;
    public final String artistText;
    public final String durationText;

    /**
     * Mutable holder whose fields all start null; each setter returns the same Builder so calls
     * can be chained, and a field set twice keeps the last value.
     */
    public final static class Builder {
        public Context context;
        public String title;
        public String path;
        public String size;
        public String date;
        public String format;
        public String album;
        public String artist;
        public String duration;

        /**
         * The context is required and is passed on to the dialog; a null context throws at once
         * from the Kotlin null check.
         */
        public Builder(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
        }

        public final String getAlbum() {
            return album;
        }

        public final String getArtist() {
            return artist;
        }

        public final String getDate() {
            return date;
        }

        public final String getDuration() {
            return duration;
        }

        public final String getFormat() {
            return format;
        }

        public final String getPath() {
            return path;
        }

        public final String getSize() {
            return size;
        }

        public final String getTitle() {
            return title;
        }

        public final Builder setAlbum(String album) {
            this.album = album;
            return this;
        }

        public final Builder setArtist(String artist) {
            this.artist = artist;
            return this;
        }

        public final Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public final Builder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public final Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        public final Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public final Builder setSize(String size) {
            this.size = size;
            return this;
        }

        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Passes theme 0 with mask 4, so the bridge constructor below swaps in R.style.dialog and
         * the 0 is never used as a theme.
         */
        public final AudioInfoDialog create() {
            return new AudioInfoDialog(context, this, 0, 4, null);
        }
    }

    /**
     * Reads values through the Builder getters once, so a Builder reused after this point does not
     * affect this dialog's fields.
     */
    public AudioInfoDialog(Context context, Builder builder, int theme) {
        super(context, theme);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        this.titleText = builder.getTitle();
        this.pathText = builder.getPath();
        this.sizeText = builder.getSize();
        this.dateText = builder.getDate();
        this.formatText = builder.getFormat();
        this.albumValue = builder.getAlbum();
        this.artistText = builder.getArtist();
        this.durationText = builder.getDuration();
    }

    /**
     * Each field goes through TextUtils.isEmpty, which treats null and "" alike, so a missing
     * value and an empty one both keep the layout's default text.
     */
    @Override
    public void initViews() {
        ((Button) findViewById(com.galrifen.player.R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioInfoDialog.this.dismiss();
            }
        });
        if (!TextUtils.isEmpty(titleText)) {
            TextView tvTitle = (TextView) findViewById(com.galrifen.player.R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setText(titleText);
        }
        if (!TextUtils.isEmpty(artistText)) {
            TextView tvArtist = (TextView) findViewById(com.galrifen.player.R.id.tvArtist);
            Intrinsics.checkExpressionValueIsNotNull(tvArtist, "tvArtist");
            tvArtist.setText(artistText);
        }
        if (!TextUtils.isEmpty(albumValue)) {
            TextView tvAlbum = (TextView) findViewById(com.galrifen.player.R.id.tvAlbum);
            Intrinsics.checkExpressionValueIsNotNull(tvAlbum, "tvAlbum");
            tvAlbum.setText(albumValue);
        }
        // Precondition: when the path is non-empty the title must be non-null, or throwNpe raises
        // a NullPointerException before any path text is set.
        if (!TextUtils.isEmpty(pathText)) {
            if (pathText == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (titleText == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // When the path contains the title, the path text is shown with the title replaced by
            // ""; otherwise the raw path is shown.
            if (StringsKt.contains((CharSequence) pathText, (CharSequence) titleText, false)) {
                TextView tvPath = (TextView) findViewById(com.galrifen.player.R.id.tvPath);
                Intrinsics.checkExpressionValueIsNotNull(tvPath, "tvPath");
                tvPath.setText(StringsKt.replace(pathText, titleText, "", false));
            } else {
                TextView tvPath2 = (TextView) findViewById(com.galrifen.player.R.id.tvPath);
                Intrinsics.checkExpressionValueIsNotNull(tvPath2, "tvPath");
                tvPath2.setText(pathText);
            }
        }
        if (!TextUtils.isEmpty(sizeText)) {
            TextView tvSize = (TextView) findViewById(com.galrifen.player.R.id.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(tvSize, "tvSize");
            tvSize.setText(sizeText);
        }
        if (!TextUtils.isEmpty(dateText)) {
            TextView tvDate = (TextView) findViewById(com.galrifen.player.R.id.tvDate);
            Intrinsics.checkExpressionValueIsNotNull(tvDate, "tvDate");
            tvDate.setText(dateText);
        }
        if (!TextUtils.isEmpty(formatText)) {
            TextView tvFormat = (TextView) findViewById(com.galrifen.player.R.id.tvFormat);
            Intrinsics.checkExpressionValueIsNotNull(tvFormat, "tvFormat");
            tvFormat.setText(formatText);
        } else {
            // A missing format hides both the value and its tag label; 8 is View.GONE, so neither
            // row takes up space.
            TextView tvFormat2 = (TextView) findViewById(com.galrifen.player.R.id.tvFormat);
            Intrinsics.checkExpressionValueIsNotNull(tvFormat2, "tvFormat");
            tvFormat2.setVisibility(8);
            TextView tvFormatTag = (TextView) findViewById(com.galrifen.player.R.id.tvFormatTag);
            Intrinsics.checkExpressionValueIsNotNull(tvFormatTag, "tvFormatTag");
            tvFormatTag.setVisibility(8);
        }
        if (!TextUtils.isEmpty(durationText)) {
            TextView tvDuration = (TextView) findViewById(com.galrifen.player.R.id.tvDuration);
            Intrinsics.checkExpressionValueIsNotNull(tvDuration, "tvDuration");
            tvDuration.setText(durationText);
        }
    }

    /**
     * Default-argument bridge where bit 4 of i2 marks the theme as not given. From create, i2 is
     * 4, so 4 & 4 is non-zero and R.style.dialog replaces i; with i2 of 0 the given i is kept.
     */
    public AudioInfoDialog(Context context, Builder builder, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, builder, (i2 & 4) != 0 ? R.style.dialog : i);
    }

    /**
     * The view ids that initViews looks up must exist in this layout, or findViewById returns null
     * and the not-null checks throw.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_info;
    }
}
