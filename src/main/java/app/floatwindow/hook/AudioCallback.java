/*
 * Callback pair reporting an audio extraction's final result and its progress.
 */
package app.floatwindow.hook;

/**
 * 音频处理器回调接口
 */
public interface AudioCallback {
    void onResult(boolean success, String outputPath);
    void onVolumeChanged(float progress);
}
