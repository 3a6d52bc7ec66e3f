/*
 * Callbacks through which the presenter tells a view about styles, the chosen reverb preset and
 * bass or virtualizer updates.
 */
package app.equalizer.presenter;

import com.galrifen.videoplayer.feature.player.base.equalizer.EqualizerStyleAdapter;

import java.util.List;

public interface EqualizerView {
    void onStylesChanged(List<EqualizerStyleAdapter.StyleItem> styles, int selectIndex);

    void onReverbChanged(int selectedReverb);

    void onBassBoostChanged();

    void onVirtualizerChanged();
}
