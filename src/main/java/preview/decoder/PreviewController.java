/*
 * Runs a Decoder on its own video-priority HandlerThread: each public call posts a numbered
 * message, so decoder state is touched only on that thread and in call order. prepare starts a
 * self-rescheduling decode loop, ticking every 10 ms while running and every 2000 ms after stop,
 * until release quits the thread. Exceptions thrown while handling a message go to the owner's
 * handler as what=-1 with the exception as obj, and the decoder posts what=-2 there once per codec
 * cycle.
 */
package preview.decoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.io.IOException;

public class PreviewController implements Handler.Callback {
    public final String TAG = PreviewController.class.getSimpleName();
    public Handler handler;
    public HandlerThread thread;
    public Handler messageHandler;
    public Decoder decoder;
    public FileSampleReader reader;
    public boolean released;
    public boolean running;

    /**
     * The decoder gets the owner's handler, not messageHandler, so its -2 message goes straight to
     * the owner.
     */
    public PreviewController(Handler handler) {
        this.handler = handler;
        // Create a thread with video priority
        thread = new HandlerThread("FFPreview:HandlerThread", Process.THREAD_PRIORITY_VIDEO);
        // Start thread
        thread.start();
        // Create a handler for messages in thread
        messageHandler = new Handler(thread.getLooper(), this);
        // Create the decoder
        decoder = new MediaCodecDecoder(this.handler);
    }


    public void setView(View view) {

        Log.d(TAG, "setView");
        Message message = messageHandler.obtainMessage(3, view);
        message.sendToTarget();
    }

    public void prepare() {
        Log.d(TAG, "prepare");
        Message message = messageHandler.obtainMessage(1);
        message.sendToTarget();
    }

    public final void handleSetFormat(Message msg) {
        Object format = msg.obj;
        decoder.setFormat(format != null ? (Format) format : null);
    }

    public final void handleSetView(Message msg) {
        decoder.setView((View) msg.obj);
    }

    @Override
    public boolean handleMessage(Message msg) {

        try {

            // Codes: 1 prepare, 2 decode tick, 3 view, 4 seek, 5 format, 6 reader, 7 stop, 8
            // release.
            switch (msg.what) {
                case 1:
                    handlePrepare();
                    break;
                case 2:
                    handleDecodeLoop();
                    break;
                case 3:
                    handleSetView(msg);
                    break;
                case 4:
                    handleSeek(msg);
                    break;
                case 5:
                    handleSetFormat(msg);
                    break;
                case 6:
                    handleSetExtractor(msg);
                    break;
                case 7:
                    handleStop();
                    break;
                case 8:
                    handleRelease();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception from a decode tick skips scheduleNext, so the loop stops until prepare
            // is called again.
            if (handler != null) {
                Message error = handler.obtainMessage(-1, e);
                error.sendToTarget();
            }
        }
        // Every message counts as handled.
        return true;

    }

    public void stop() {
        Log.d(TAG, "stop");
        Message message = messageHandler.obtainMessage(7);
        message.sendToTarget();
    }

    /**
     * Stops decoding but keeps ticks coming at the 2000 ms rate; the codec is released here and
     * rebuilt by the first decode after the next prepare.
     */
    public final void handleStop() {
        running = false;
        if (decoder != null) {
            decoder.release();
        }
    }

    public void release() {
        Log.d(TAG, "release");
        if (!released && thread.isAlive()) {
            Message message = messageHandler.obtainMessage(8);
            message.sendToTarget();
        }
    }

    public final void handleRelease() {

        // Cleared first, so exceptions from the steps below are not reported to the owner.
        handler = null;

        //清理内存
        if (decoder != null) {
            decoder.release();
        }

        if (reader != null) {
            reader.release();
        }

        // Quitting the looper drops pending messages, including the next decode tick.
        thread.quit();
        released = true;

    }

    public void seekTo(long positionUs) {
        Log.d(TAG, "seekTo pos=" + positionUs);
        Message message = messageHandler.obtainMessage(4, positionUs);
        message.sendToTarget();
    }


    public final void handleSetExtractor(Message msg) {
        MediaFileReader fileReader = (MediaFileReader) msg.obj;
        reader = new FileSampleReader();
        reader.setReader(fileReader);
        decoder.setSampleReader(reader);
    }

    public void setFormat(Object format) {
        Log.d(TAG, "setFormat");
        Message message = messageHandler.obtainMessage(5, format);
        message.sendToTarget();
    }

    public void setExtractor(MediaFileReader reader) {
        Log.d(TAG, "setExtractor");
        Message message = messageHandler.obtainMessage(6, reader);
        message.sendToTarget();
    }

    public final void handlePrepare() {
        running = true;
        // Clean old requests
        messageHandler.removeMessages(2);
        // Send empty message to start decoding
        messageHandler.sendEmptyMessage(2);
    }

    public final void handleDecodeLoop() throws MediaCodecUtil.DecoderQueryException, IOException {

        long before = SystemClock.uptimeMillis();

        if (running) {
            handleDecode();
        }

        long step = running ? 10 : 2000;
        scheduleNext(before, step);
    }

    public final void scheduleNext(long beforeMs, long delay) {

        // Removing first keeps at most one tick pending.
        messageHandler.removeMessages(2);
        // Subtracts the time the decode took so ticks keep a steady rate: a 4 ms decode with step
        // 10 waits 6 ms, and a 15 ms decode waits the 1 ms minimum.
        delay = delay - (SystemClock.uptimeMillis() - beforeMs);

        if (delay <= 0) {
            delay = 1;
        }

        messageHandler.sendEmptyMessageDelayed(2, delay);
    }

    public final void handleDecode() throws MediaCodecUtil.DecoderQueryException, IOException {
        if (decoder != null) {
            decoder.decode();
        }
    }


    public final void handleSeek(Message msg) {
        // obj holds the boxed Long posted by seekTo; the cast unboxes it.
        decoder.seekTo((long) msg.obj);
    }

}
