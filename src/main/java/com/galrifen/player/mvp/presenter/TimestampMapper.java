/*
 * Supplies the time that VideoGrouper groups videos by: each video's play time, with a missing one
 * read as 0.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.bean.ui.UIVideoInfo;

import app.billing.VideoGrouper;

public final class TimestampMapper implements VideoGrouper.TimeExtractor {

    public static final TimestampMapper INSTANCE = new TimestampMapper();

    TimestampMapper() {

    }



    @Override
    public final long timeOf(UIVideoInfo uiVideoInfo) {
        Long playTime = uiVideoInfo.getPlayTime();
        // A null play time becomes 0 instead of throwing when it is unboxed.
        return playTime != null ? playTime : 0;
    }
}
