/*
 * Shared stateless listener that writes the subtitle-customization switch state straight to
 * PrefStore, under the key SettingFragment reads for its initial value, with no tracking event.
 */
package com.galrifen.player.ui.activities;

import android.widget.CompoundButton;

import player.control.util.PrefStore;

public final class SubtitleCustomListener implements CompoundButton.OnCheckedChangeListener {
    public static final SubtitleCustomListener subtitleListener = new SubtitleCustomListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PrefStore.putBoolean("key_is_subtitle_customization_all", z);
    }
}
