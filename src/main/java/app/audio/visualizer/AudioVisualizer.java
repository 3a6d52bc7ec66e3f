/*
 * Captures waveform and FFT data from an audio session with the platform Visualizer. It forwards
 * the data to a PlayerEvents.ByteCallback, but only while the player reports that it is playing.
 * startCapture releases any earlier Visualizer before making a new one, so at most one is held.
 * stopCapture disables and releases it.
 */
package app.audio.visualizer;

import android.media.audiofx.Visualizer;
import android.os.Build;

import app.media.info.PlayerManager;
import player.control.PlayerEvents;
import player.control.util.Logger;

public class AudioVisualizer {

    public static final String TAG = "a";

    public Visualizer visualizer;

    public PlayerEvents.ByteCallback listener;

    public PlayerManager playerState;

    /**
     * Returns at once without a listener. Any exception during setup is only logged, so the caller
     * gets no signal that capture failed.
     */
    public void startCapture(int audioSessionId, boolean isWaveForm, boolean isFFT, PlayerEvents.ByteCallback listener, PlayerManager playerState) {

        if (listener == null) {
            Logger.error(TAG, "audioDataListener is null");
            return;
        }

        Logger.info(TAG, "audioSession=" + audioSessionId + "--current thread=" + Thread.currentThread().getName());

        this.listener = listener;
        this.playerState = playerState;

        try {

            if (visualizer != null) {
                visualizer.release();
            }

            visualizer = new Visualizer(audioSessionId);

            // 捕获率设置
            int visualizerFre = Visualizer.getMaxCaptureRate() * 3 / 4;

            // 捕获大小设置
            // 这里传入Visualizer.getCaptureSizeRange()[1]捕获尺寸中的最大值
            int captureSize = Visualizer.getCaptureSizeRange()[1];

            // The rate above is three quarters of the platform maximum, in millihertz. A maximum
            // of 20000 would give 15000.
            visualizer.setCaptureSize(captureSize);

            // 注册监听器
            visualizer.setDataCaptureListener(captureListener, visualizerFre, isWaveForm, isFFT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Normalized scaling makes captured values independent of playback volume. The
                // setter exists from API 16.
                visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            }

            visualizer.setEnabled(true);
        } catch (Exception e) {
            Logger.error(TAG, "initVisualizer error=" + e.toString());
        }
    }

    public void stopCapture() {

        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    /**
     * Data that arrives while the player is not playing is dropped. Waveform data goes to onTail
     * and FFT data goes to onData.
     */
    public Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
                                          int samplingRate) {

            if (listener != null && playerState != null && playerState.isPlaying()) {

                // 将波形数据返回给外部
                listener.onTail(waveform);
            }
        }

        public void onFftDataCapture(Visualizer visualizer, byte[] fft,
                                     int samplingRate) {

            if (listener != null && playerState != null && playerState.isPlaying()) {

                // 将FFT数据返回给外部
                listener.onData(fft);

            }
        }
    };
}
