/*
 * Exposes AudioDataManager.syncAudioDatabase as an Observable<Boolean>, returned unchanged.
 */
package app.music.model;

import app.billing.AudioDataManager;
import app.music.contract.Marker;

import io.reactivex.Observable;

public final class SettingsRepository implements Marker {
    public Observable<Boolean> observeSettings() {
        return AudioDataManager.getInstance().syncAudioDatabase();
    }
}
