/*
 * Decodes video samples with a platform MediaCodec and renders each output frame straight to the
 * Surface of a TextureView or SurfaceView. Each decode() call lazily creates the codec, drains
 * every ready output buffer, then feeds input until the codec or the SampleReader has no more;
 * both steps poll with zero timeout, so a call does not wait for the codec. State lives in the
 * held input and output indices (-1 when none), a once-only end flag and a seek counter that picks
 * the reader's mode, and release() resets all of it.
 */
package preview.decoder;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MediaFormatUtil;
import com.google.android.exoplayer2.util.TraceUtil;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecDecoder implements Decoder {


    public static final String TAG = "g";
    public MediaCodec codec;
    public Format format;
    public View view;
    public Handler handler;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    /**
     * Codec input slot dequeued but not yet queued; -1 when none is held.
     */
    public int inputIndex;
    /**
     * Codec output slot dequeued but not yet released; -1 when none is held.
     */
    public int outputIndex;
    public ByteBuffer outputBuffer;
    /**
     * Candidate decoders tried front to back by initCodec; built once and shrunk on each failed
     * creation, and kept across release().
     */
    public ArrayDeque<MediaCodecInfo> codecInfos;
    /**
     * Set by signalEos after the first released output buffer and cleared only by release(); once
     * set, readSample stops asking the reader to use its extractor.
     */
    public boolean eosReceived;
    /**
     * Target time; every input buffer is stamped with it, so all reads aim at the same time until
     * the next seek.
     */
    public long positionUs;
    public SampleReader sampleReader;
    /**
     * Reused wrapper with buffer replacement disabled; its data is pointed at whichever codec
     * input buffer was dequeued.
     */
    public final DecoderInputBuffer inputBuffer;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Number of seeks since the last release, capped at 100; readSample only checks whether it has
     * reached 10.
     */
    public int readyCount;

    public MediaCodecDecoder(Handler handler) {
        this.handler = handler;
        inputBuffer = new DecoderInputBuffer(0);
        bufferInfo = new MediaCodec.BufferInfo();
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void seekTo(long positionUs) {
        this.positionUs = positionUs;
        if (readyCount < 100) {
            readyCount++;
        }
    }

    /**
     * Runs one output step and returns true when the caller should call again (a frame was
     * rendered, or the output format or buffer set changed), false when nothing is ready or end of
     * stream was seen.
     */
    public final boolean drainOutput() {

        if (codec == null) {
            return false;
        }

        if (!hasOutputBuffer()) {

            // Zero timeout: with no frame ready this returns INFO_TRY_AGAIN_LATER at once, which
            // falls through to false.
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);

            if (index < 0) {

                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    setScalingMode();
                    return true;
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    updateOutputBuffers();
                    return true;
                }

                return false;
            }

            Log.d(TAG, "good outputIndex=" + index);
            // An empty buffer carrying the end-of-stream flag ends draining before the index is
            // stored.
            if (bufferInfo.size == 0) {
                //没数据
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return false;
                }
            }

            outputIndex = index;
            outputBuffer = getOutputBuffer(index);
            if (outputBuffer != null) {
                ((Buffer) outputBuffer).position(bufferInfo.offset);
                ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
            }
        }


        // The frame is rendered and its slot returned in the same step, so no output slot stays
        // held between calls.
        if (releaseOutput()) {
            resetOutputBuffer();

            // Keep looping unless this buffer carried end of stream.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasOutputBuffer() {
        return outputIndex >= 0;
    }

    /**
     * Creates the codec only once per release cycle and only after a format is set.
     * getDecoderInfos yields at most one candidate, so a single creation is attempted; a failure
     * removes that candidate and, with the deque then empty, the exception is rethrown.
     */
    public final void initCodec() throws MediaCodecUtil.DecoderQueryException, IOException {

        if (codec == null && format != null) {

            if (codecInfos == null) {
                List<MediaCodecInfo> decoderInfos = getDecoderInfos(format.sampleMimeType);
                codecInfos = new ArrayDeque<>(decoderInfos);
            }

            // Empty when no decoder handles the format's MIME type.
            if (codecInfos.isEmpty()) {
                throw new RuntimeException("No suitable decoder error!");
            } else {

                while (true) {

                    MediaCodecInfo codecInfo = codecInfos.peekFirst();

                    try {
                        createCodec(codecInfo);
                        break;
                    } catch (Exception e) {

                        codecInfos.removeFirst();

                        if (codecInfos.isEmpty()) {
                            throw e;
                        }
                    }
                }

                // A fresh codec owns no slots, so both held indices start at -1.
                resetInputBuffer();
                resetOutputBuffer();

            }

        }
    }

    /**
     * Sends what=-2 to the owner's handler and applies the rotation, at most once until release
     * clears eosReceived.
     */
    public final void signalEos() {

        if (!eosReceived) {

            eosReceived = true;

            if (handler != null) {
                Message msg = handler.obtainMessage(-2);
                msg.sendToTarget();
            }

            applyRotation();
        }

    }

    /**
     * Renders the held frame to the configured surface (render flag true) and then calls
     * signalEos, so the first rendered frame triggers it; it always returns true.
     */
    public final boolean releaseOutput() {

        if (Util.SDK_INT >= 21) {
            releaseOutputBuffer(codec, outputIndex);
        } else {
            releaseOutputBufferLegacy(codec, outputIndex);
        }

        signalEos();
        return true;
    }

    /**
     * From API 21 buffers are fetched per index, so only older versions refresh the cached array.
     */
    public final void updateOutputBuffers() {
        if (Util.SDK_INT < 21) {
            outputBuffers = codec.getOutputBuffers();
        }
    }

    public final void setScalingMode() {
        // Reapplied whenever the codec reports a new output format.
        codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    public final void clearBuffers() {

        if (Util.SDK_INT < 21) {
            inputBuffers = null;
            outputBuffers = null;
        }
    }

    public final void resetInputBuffer() {
        inputIndex = -1;
        inputBuffer.data = null;
    }

    public final void resetOutputBuffer() {
        outputIndex = -1;
        outputBuffer = null;
    }

    /**
     * Only for a TextureView below API 21: posted to the view's thread, it rotates the view by the
     * format's angle when that is 90 or 270 and leaves other angles alone. From API 23 the angle
     * goes into the MediaFormat instead.
     */
    public final void applyRotation() {
        if (view != null
                && view instanceof TextureView
                && format != null) {
            view.post(() -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    int rotation = format.rotationDegrees;
                    if (rotation == 90 || rotation == 270) {
                        view.setRotation(format.rotationDegrees);
                    }
                }
            });
        }
    }

    /**
     * Clears the handler first so no further -2 messages reach the owner, and resets per-codec
     * state so the next decode() builds a fresh codec. The nested finally blocks null the codec
     * field even if stop or release throws.
     */
    @Override
    public void release() {

        handler = null;
        eosReceived = false;

        resetInputBuffer();
        resetOutputBuffer();
        clearBuffers();

        if (codec != null) {

            try {
                codec.stop();
            } finally {
                try {
                    codec.release();
                } finally {
                    codec = null;
                }
            }
        }

        // With the counter back at 0, reads return to the index-first mode until 10 more seeks
        // arrive.
        readyCount = 0;

    }

    @Override
    public void setFormat(Format format) {
        this.format = format;
    }

    @Override
    public void setSampleReader(SampleReader reader) {
        sampleReader = reader;
    }

    /**
     * Does nothing until both format and view are set. Output is drained before input so rendered
     * frames free their slots first; each loop stops when its step returns false.
     */
    @Override
    public void decode() throws MediaCodecUtil.DecoderQueryException, IOException {

        if (format == null || view == null)
            return;

        initCodec();
        if (codec == null) {
            throw new RuntimeException("Codec is null error!");
        }

        boolean loop = drainOutput();

        while (loop) {
            loop = drainOutput();
        }

        loop = feedInput(positionUs);

        while (loop) {
            loop = feedInput(positionUs);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void releaseOutputBuffer(MediaCodec codec, int index) {
        TraceUtil.beginSection("releaseOutputBuffer");
        codec.releaseOutputBuffer(index, true);
        TraceUtil.endSection();
    }

    public final ByteBuffer getOutputBuffer(int index) {
        if (Util.SDK_INT >= 21) {
            return codec.getOutputBuffer(index);
        } else {
            return outputBuffers[index];
        }
    }

    /**
     * Queues at most one sample per call and returns true only after a non-empty sample without
     * end of stream was queued, so decode() keeps feeding while input slots are free.
     */
    public final boolean feedInput(long presentationTimeUs) {

        if (codec == null) {
            return false;
        }

        if (inputIndex < 0) {
            // Zero timeout: with no free slot this returns false immediately.
            inputIndex = codec.dequeueInputBuffer(0);

            if (inputIndex < 0) {
                return false;
            }

            inputBuffer.data = getInputBuffer(inputIndex);
            // The reader uses timeUs to pick the sample; the time passed to the codec is always 0.
            inputBuffer.timeUs = presentationTimeUs;
            inputBuffer.clear();
        }

        int result = readSample(inputBuffer);

        // With no data an empty buffer is still queued, so the slot goes back to the codec instead
        // of staying held.
        if (result <= 0) {
            //没数据接着写
            codec.queueInputBuffer(inputIndex, 0, 0, 0, 0);
            resetInputBuffer();
            return false;
        }

        if (inputBuffer.isEndOfStream()) {
            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            resetInputBuffer();
            return false;
        } else {
            // flip sets the limit to the bytes written and moves the position back to 0 before
            // queuing result bytes from offset 0.
            inputBuffer.flip();
            codec.queueInputBuffer(inputIndex, 0, result, 0, 0);
            resetInputBuffer();
            return true;
        }
    }

    public final void updateBuffers(MediaCodec codec) {
        if (Util.SDK_INT < 21) {
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }
    }

    /**
     * Builds the codec configuration from the track Format; the maybeSet helpers skip fields the
     * Format leaves unset.
     */
    public final MediaFormat createMediaFormat(Format format) {

        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, format.sampleMimeType);
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, format.width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, format.height);
        MediaFormatUtil.setCsdBuffers(mediaFormat, format.initializationData);
        MediaFormatUtil.maybeSetFloat(mediaFormat, MediaFormat.KEY_FRAME_RATE, format.frameRate);

        if (Build.VERSION.SDK_INT >= 23) {
            MediaFormatUtil.maybeSetInteger(mediaFormat, "rotation-degrees", format.rotationDegrees);
        }

        MediaFormatUtil.maybeSetColorInfo(mediaFormat, format.colorInfo);

        if (Util.SDK_INT >= 23) {
            // Priority 0 requests real-time decoding on API 23 and above.
            mediaFormat.setInteger(MediaFormat.KEY_PRIORITY, 0);
        }

        if (isNvidiaDevice()) {
            mediaFormat.setInteger("no-post-process", 1);
            mediaFormat.setInteger("auto-frc", 0);
        }

        return mediaFormat;
    }


    /**
     * The third argument tells the reader to use its extractor. It is true only after at least 10
     * seeks with no output released yet: readyCount 12 with eosReceived false gives true, while
     * readyCount 3, or eosReceived true, gives false.
     */
    public final int readSample(DecoderInputBuffer sample) {
        boolean required = readyCount < 10 || eosReceived;
        return sampleReader.read(null, sample, !required);
    }


    public final boolean isNvidiaDevice() {
        return "NVIDIA".equals(Util.MANUFACTURER);
    }

    public final void releaseOutputBufferLegacy(MediaCodec codec, int index) {
        codec.releaseOutputBuffer(index, true);
    }

    public final ByteBuffer getInputBuffer(int index) {
        if (Util.SDK_INT >= 21) {
            return codec.getInputBuffer(index);
        } else {
            return inputBuffers[index];
        }
    }


    /**
     * A TextureView yields a new Surface wrapping its SurfaceTexture, and a SurfaceView yields its
     * holder's surface. With no surface, configure is skipped, so start() in createCodec fails on
     * the unconfigured codec and initCodec sees the exception.
     */
    public final void configureCodec(MediaCodec codec) {

        MediaFormat mediaFormat = createMediaFormat(format);
        Log.e(TAG, "mediaFormat=" + mediaFormat.toString());
        Surface surface = null;

        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (surfaceTexture != null) {
                surface = new Surface(surfaceTexture);
            }
        } else if (view instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) view;
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null) {
                surface = surfaceHolder.getSurface();
            }
        }

        if (surface == null) {
            return;
        }

        codec.configure(mediaFormat, surface, null, 0);
    }

    /**
     * On any failure the half-built codec is released and the exception rethrown so initCodec can
     * drop the candidate; the field is assigned only after start() succeeded.
     */
    public final void createCodec(MediaCodecInfo codecInfo) throws IOException {

        MediaCodec mediaCodec = null;
        String name = codecInfo.name;
        Log.e(TAG, "codecInfo.name=" + name);

        try {

            mediaCodec = MediaCodec.createByCodecName(name);
            configureCodec(mediaCodec);
            mediaCodec.start();
            updateBuffers(mediaCodec);

        } catch (Exception e) {
            if (mediaCodec != null) {
                clearBuffers();
                mediaCodec.release();
            }

            throw e;
        }

        codec = mediaCodec;
    }

    /**
     * Asks for non-secure, non-tunneling decoders and keeps only the first match, or none.
     */
    public final List<MediaCodecInfo> getDecoderInfos(String mimeType)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos =
                MediaCodecUtil.getDecoderInfos(mimeType, false, false);
        return decoderInfos.isEmpty() ? Collections.emptyList() : Collections.singletonList(decoderInfos.get(0));
    }
}
