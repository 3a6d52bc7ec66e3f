package app.equalizer.presenter;

/**
 * Presenter of the equalizer: reapplies the stored effect settings to the current audio session.
 */
public interface IEqualizerPresenter {
    void refresh(boolean reCreate);
}
