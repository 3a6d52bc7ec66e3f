/*
 * Adapts an ExoPlayer DefaultTrackSelector and SimpleExoPlayer to the app's PlayerCapabilities,
 * limited to audio tracks. findAudioRendererIndex picks the first renderer of type 1 that has
 * track groups, and both other track methods work on that renderer. getTrackGroup lists every
 * format of that renderer as a TrackOption and records the id of the audio format the player has
 * selected. isFormatSupported takes a Format id and installs a selection override so the selector
 * switches to that track. All of these need the selector's current mapped track info, so before
 * tracks are mapped they return null, false or -1.
 */
package exoplayer.impl;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import app.media.player.PlayerCapabilities;
import app.media.track.TrackGroup2;
import app.media.track.TrackOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 记录 AudioGroup Track
 */
public class ExoTrackSelector implements PlayerCapabilities {

    /**
     * Read by every track method; getTrackGroup and isFormatSupported check it for null before
     * use, while findAudioRendererIndex does not.
     */
    public DefaultTrackSelector trackSelector;

    public SimpleExoPlayer player;

    public ExoTrackSelector(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    /**
     * Seekable is reported only once the selector has mapped tracks, not from the media itself.
     */
    @Override
    public boolean isSeekable() {
        return player != null && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null;
    }

    /**
     * Always reports live, whatever the stream is.
     */
    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public TrackGroup2 getTrackGroup() {

        if (player == null || trackSelector == null) {
            return null;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }

        // -1 means no renderer of type 1 has any track group, for example before tracks are mapped
        // or for video-only media.
        int index = findAudioRendererIndex();
        if (index == -1) {
            return null;
        }

        // 被选中的音轨
        TrackSelectionArray trackSelectionArray = player.getCurrentTrackSelections();
        String selectedId = null;
        // Only the first audio selection found counts; a null entry is a renderer with no
        // selection and is skipped.
        for (int i = 0; i < trackSelectionArray.length; i++) {
            ExoTrackSelection selection = (ExoTrackSelection) trackSelectionArray.get(i);
            if (selection == null) {
                continue;
            }

            Format format = selection.getSelectedFormat();
            // MimeTypes.isAudio returns false for a null MIME type, so a selected format with no
            // sample MIME type is never taken as the audio track.
            if (MimeTypes.isAudio(format.sampleMimeType)) {
                selectedId = format.id;
                break;
            }
        }

        // 数据设置
        TrackGroup2 trackGroup2 = new TrackGroup2();
        List<TrackOption> optionList = new ArrayList<>();

        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(index);

        // 遍历所有音轨
        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup group = trackGroupArray.get(i);
            for (int j = 0; j < group.length; j++) {
                Format format = group.getFormat(j);
                TrackOption option = new TrackOption();
                // name carries the Format id, which isFormatSupported later takes as its key;
                // value is the readable language from getLanguageName, or an empty string for none
                // or "und".
                option.name = format.id;
                String language = format.sampleMimeType;
                option.value = getLanguageName(format.language);
                // selected is set from the renderer's support level for that format (equal to 4),
                // not from selectedId.
                option.selected = mappedTrackInfo.getTrackSupport(index, i, j) == 4;
                // The group's id becomes the id of the player's selected audio format; if nothing
                // matches, groupId is left unset.
                if (selectedId != null && selectedId.equals(format.id)) {
                    trackGroup2.groupId = format.id;
                }

                optionList.add(option);
            }
        }

        trackGroup2.options = optionList;
        return trackGroup2;
    }

    @Override
    public boolean isFormatSupported(String key) {
        // 完成音频轨切换

        if (TextUtils.isEmpty(key) || trackSelector == null) {
            return false;
        }


        // A key that doesn't match any Format id in the audio renderer makes this return false
        // with no change.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return false;
        }

        int index = findAudioRendererIndex();
        if (index == -1) {
            return false;
        }

        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(index);

        // 按 Format 的 id 找到对应的音轨
        DefaultTrackSelector.SelectionOverride params = null;

        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup group = trackGroupArray.get(i);
            // The first matching id wins: the inner break leaves the track loop and the check
            // below leaves the group loop, so with id "2" at group 1, track 0 the override is (1,
            // 0) even if a later group repeats that id.
            for (int j = 0; j < group.length; j++) {
                Format  format = group.getFormat(j);
                if (key.equals(format.id)) {
                    params = new DefaultTrackSelector.SelectionOverride(i, j);
                    break;
                }
            }

            if (params != null) {
                break;
            }
        }


        if (params == null) {
            return false;
        }

        // 替换成新的 parameter
        DefaultTrackSelector.ParametersBuilder parameter = trackSelector.buildUponParameters();
        parameter.setSelectionOverride(index, trackGroupArray, params);
        // Applying the new parameters makes the selector choose tracks again with the override in
        // place.
        trackSelector.setParameters(parameter);

        return true;
    }


    /**
     * Turns a language tag into its display name in the default locale, for example "en" gives
     * "English" on an English device; null, empty or "und" give an empty string.
     */
    public final String getLanguageName(String language) {

        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }

        // Locale.forLanguageTag is only available from API 21 and reads full BCP 47 tags such as
        // "pt-BR"; older devices fall back to the plain language constructor.
        Locale locale = Util.SDK_INT >= 21
                ? Locale.forLanguageTag(language) : new Locale(language);

        return locale.getDisplayLanguage();
    }


    /**
     * Needs a non-null trackSelector and player, since both are used without checks; returns the
     * first matching renderer index or -1.
     */
    public final int findAudioRendererIndex() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return -1;
        }

        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
            // Renderers with no track groups are skipped, so an audio renderer that received no
            // tracks is never chosen.
            if (trackGroupArray.length != 0) {
                int trackType = player.getRendererType(i);
                if (trackType == 1) {
                   return i;
                }
            }
        }

        return  -1;
    }
}
