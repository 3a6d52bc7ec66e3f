package music.client;

public final class AudioDataUtil {

    /**
     * The audio bytes are dropped and the listener is not called.
     */
    public static void dispatchData(AudioPlayListener listener, byte[] data) {
        // Currently does nothing with the audio data.
    }
}
