package exoplayer.impl;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.media.player.PlayerCapabilities;
import app.media.track.TrackGroup2;
import app.media.track.TrackOption;

import e.d.a.a.o1.d_2;
import e.d.a.a.o1.f_2;
import e.d.a.a.o1.g_2;
import e.d.a.a.r1.h0;
import e.d.a.a.r1.s;
import e.d.a.a.z0;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 记录 AudioGroup Track
 */
public class ExoTrackSelector implements PlayerCapabilities {

    public DefaultTrackSelector trackSelector;

    public z0 player;

    public ExoTrackSelector(z0 player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    @Override
    public boolean isSeekable() {
        // Seekable only once track mapping exists, which happens after the player has selected
        // tracks.
        return player != null && trackSelector != null && trackSelector.c() != null;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public TrackGroup2 getTrackGroup() {

        if (player == null || trackSelector == null) {
            return null;
        }

        d_2.a mappedTrackInfo = trackSelector.c();
        if (mappedTrackInfo == null) {
            return null;
        }

        // Only the first renderer with tracks whose type is 1 is listed; other audio renderers are
        // ignored.
        int index = findAudioRendererIndex();
        if (index == -1) {
            return null;
        }

        // 被选中的音轨
        g_2 trackSelectionArray = player.x();
        String selectedId = null;
        // Takes the id of the first selected format whose sample type passes the check; groupId
        // stays null when none matches.
        for (int i = 0; i < trackSelectionArray.a; i++) {
            f_2 selection = trackSelectionArray.a(i);
            if (selection == null) {
                continue;
            }

            Format format = selection.e();
            if (s.i(format.l)) {
                selectedId = format.a;
                break;
            }
        }

        // 数据设置
        TrackGroup2 trackGroup2 = new TrackGroup2();
        List<TrackOption> optionList = new ArrayList<>();

        // Options cover every format of every group of that renderer, flattened in group then
        // format order.
        TrackGroupArray trackGroupArray = mappedTrackInfo.b(index);

        // 遍历所有音轨
        for (int i = 0; i < trackGroupArray.a; i++) {
            TrackGroup group = trackGroupArray.a(i);
            for (int j = 0; j < group.a; j++) {
                Format format = group.a(j);
                TrackOption option = new TrackOption();
                option.name = format.a;
                String language = format.l;
                option.value = getLanguageName(format.D);
                // A format is marked selected only when its support value is exactly 4; lower
                // values still appear, unselected.
                option.selected = mappedTrackInfo.a(index, i, j) == 4;
                if (selectedId != null && selectedId.equals(format.a)) {
                    trackGroup2.groupId = format.a;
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


        d_2.a mappedTrackInfo = trackSelector.c();
        if (mappedTrackInfo == null) {
            return false;
        }

        int index = findAudioRendererIndex();
        if (index == -1) {
            return false;
        }

        TrackGroupArray trackGroupArray = mappedTrackInfo.b(index);

        // 按 Format 的 id 找到对应的音轨
        DefaultTrackSelector.SelectionOverride params = null;

        for (int i = 0; i < trackGroupArray.a; i++) {
            TrackGroup group = trackGroupArray.a(i);
            for (int j = 0; j < group.a; j++) {
                Format  format = group.a(j);
                // The first format whose id matches wins; later duplicates of the same id are
                // never chosen.
                if (key.equals(format.a)) {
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
        DefaultTrackSelector.d_2 parameter = trackSelector.d();
        parameter.a(index, trackGroupArray, params);
        trackSelector.a(parameter);

        return true;
    }


    public final String getLanguageName(String language) {

        // Empty and "und" both yield an empty name instead of a locale lookup.
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }

        // Below API level 21 the tag goes to the Locale constructor whole, so a tag like "en-US"
        // is not split there.
        Locale locale = h0.a >= 21
                ? Locale.forLanguageTag(language) : new Locale(language);

        return locale.getDisplayLanguage();
    }


    public final int findAudioRendererIndex() {
        d_2.a mappedTrackInfo =
                trackSelector.c();
        if (mappedTrackInfo == null) {
            return -1;
        }

        // Renderers with no track groups are skipped even when their type is audio.
        for (int i = 0; i < mappedTrackInfo.a(); i++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.b(i);
            if (trackGroupArray.a != 0) {
                int trackType = player.a(i);
                if (trackType == 1) {
                   return i;
                }
            }
        }

        return  -1;
    }
}
