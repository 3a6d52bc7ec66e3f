/*
 * Produces an audio-only file at resultPath from the media at sourcePath, and reports the attempt.
 * detach wraps prepareSource between a start report and a result report. prepareSource checks the
 * paths and recreates an empty result file. It then takes one of three routes: a raw byte copy of
 * a known audio range, extraction through a custom or proxied data source, or plain extraction
 * from the local path. Both extraction routes end in muxAudioTrack. The extractor, muxer and
 * format fields are shared by these methods and by cancel.
 */
package app.audio.detach;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import app.decrypt.LocalProxyServer;
import app.media.info.ProxyUtils;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.media.source.FileMediaDataSource;
import app.task.flow.ProcessUtils;
import player.control.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

@TargetApi(18)
public class AudioDetacher {

    public static final String TAG = "a";
    public MediaExtractor extractor;
    public MediaMuxer muxer;
    /**
     * Set by muxAudioTrack to the chosen audio track's format. It stays null when no track was
     * selected, and DetachReporter then writes empty strings for it.
     */
    public MediaFormat format;

    /**
     * Set by prepareSource only once its input checks pass. Results from those checks therefore
     * report 0 used time, while later results report elapsed milliseconds.
     */
    public long startTime;

    public String sourcePath, resultPath;
    public ProgressListener progressListener;
    /**
     * Set by cancel and passed to DetachReporter, which stores it as is_release.
     */
    public boolean cancelled;

    public AudioDetacher(String sourcePath, String resultPath,
                         ProgressListener progressListener){
        this.sourcePath = sourcePath;
        this.resultPath = resultPath;
        this.progressListener = progressListener;
    }

    /**
     * The result report reads the format field. It therefore carries track details only when
     * muxAudioTrack got as far as selecting an audio track.
     */
    public DetachResult detach(Context context){
        DetachReporter.reportStart(sourcePath, resultPath, context);
        DetachResult result = prepareSource();
        DetachReporter.reportResult(result, format, sourcePath, resultPath, context.getApplicationContext(), cancelled);

        return result;
    }

    /**
     * Status codes across the class are 1 for success, -1 for failed input or file checks, -2 for
     * no audio track and -3 for an exception. This method expects the extractor to already have a
     * data source. It picks the first track whose MIME type starts with "audio/" and copies its
     * encoded samples, without decoding, into an MPEG-4 file.
     */
    public final DetachResult muxAudioTrack() {

        try {
            int audioIndex = -1;
            boolean result = false;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String type = format.getString(MediaFormat.KEY_MIME);
                if (type.startsWith("audio/")) {
                    audioIndex = i;
                    result = true;
                    break;
                }
            }

            if (result) {
                extractor.selectTrack(audioIndex);

                muxer = new MediaMuxer(resultPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                // This assigns the field rather than the loop's local variable, so the result
                // report can read this format.
                format = extractor.getTrackFormat(audioIndex);
                long duration = format.getLong(MediaFormat.KEY_DURATION);
                int trackIndex = muxer.addTrack(format);

                muxer.start();

                // Sized from the track's declared maximum sample size, so that one sample fits in
                // one read.
                ByteBuffer buffer = ByteBuffer.allocate(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int offset = 0;
                int count = 0;

                while (true) {
                    // A negative return means the extractor has no more samples. This is the only
                    // way the loop ends without an exception.
                    int b = extractor.readSampleData(buffer, offset);
                    if (b < 0) {
                        Logger.debug(TAG, "Audio detach success! count=" + count);
                        return new DetachResult(1, "Success! videoPath=" + sourcePath + ",resultPath=" + resultPath,
                                System.currentTimeMillis() - startTime);
                    } else {

                        // 从第一个同步帧开始写入
                        if (count != 0 || extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                            // Once count is non-zero, every later sample is written. Before that,
                            // the flags must equal SAMPLE_FLAG_SYNC exactly. For example, samples
                            // flagged 0, 0, SYNC, 0 produce writes of only the last two.
                            count++;
                            info.size = b;
                            info.flags = extractor.getSampleFlags();
                            info.offset = offset;
                            info.presentationTimeUs = extractor.getSampleTime();

                            if (progressListener != null) {
                                // Both times are in microseconds. For example, a sample at
                                // 5,000,000 in a 10,000,000 track reports 0.5.
                                progressListener.onProgress(1f * info.presentationTimeUs / duration);
                            }

                            muxer.writeSampleData(trackIndex, buffer, info);

                            extractor.advance();
                        } else {
                            extractor.advance();
                        }
                    }
                }

            }else {
                Logger.debug(TAG, "Audio detach no audio track!");
                return new DetachResult(-2, "No audio track!",
                        System.currentTimeMillis() - startTime);
            }
        }catch (Exception e){
            Logger.debug(TAG, "Audio detach fail width exception!");
            return new DetachResult(-3, Logger.getStackTraceString(e),
                    System.currentTimeMillis() - startTime);
        }finally{
            // Runs on every exit path. Afterward the extractor and muxer fields are null, so a new
            // extractor must be set up before this method runs again.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                muxer = null;
            }
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                extractor = null;
            }
        }
    }

    /**
     * Releases whichever extractor and muxer are currently held and clears the fields, printing
     * rather than rethrowing any release error.
     */
    public void cancel() {

        cancelled = true;

        if (muxer != null) {
            try {
                muxer.release();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            muxer = null;
        }
        if (extractor != null) {
            try {
                extractor.release();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            extractor = null;
        }
    }

    /**
     * Fails with -1 if either path is empty or the source is missing or shorter than 1024 bytes.
     * Otherwise it replaces any existing result file with a new empty one before choosing a route.
     */
    public final DetachResult prepareSource(){
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(resultPath)){
            return new DetachResult(-1, "File path empty! videoPath=" + sourcePath + ",resultPath=" + resultPath, 0);
        }

        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists() || sourceFile.length() < 1024){
            return new DetachResult(-1, "Source file not exists! videoPath=" + sourcePath + ",resultPath=" + resultPath + ",file_length=" + sourceFile.length(),
                    0);
        }

        File resultFile = new File(resultPath);
        if (resultFile.exists()){
            resultFile.delete();
        }

        try {
            if (!resultFile.createNewFile()){
                return new DetachResult(-1, "Create New File fail! resultPath=" + resultPath, 0);
            }
        } catch (IOException e) {
            return new DetachResult(-1, "Create New File exception! resultPath=" + resultPath + ",exception=" + Logger.getStackTraceString(e), 0);
        }
        
        Logger.debug(TAG, "Audio detach start...");
        startTime = System.currentTimeMillis();

        // With metadata showing more than 1024 bytes of audio, the range is copied byte for byte.
        // With smaller audio it goes through extractFrom. With no metadata, extraction reads
        // straight from the file path.
        VideoMetaInfo metaInfo = DataSourceFactory.readInfoFromUri(sourcePath, null);
        if (metaInfo != null && metaInfo.getAudioLen() > 1024){
            return copyRange(metaInfo, resultFile);
        }
        if (metaInfo != null){
            return extractFrom(metaInfo);
        }

        // 本地文件
        extractor = new MediaExtractor();
        try {

            extractor.setDataSource(sourcePath);

        } catch (IOException e) {
            Logger.debug(TAG, "Audio detach fail width exception!");
            return new DetachResult(-3, Logger.getStackTraceString(e), 0);
        }

        return muxAudioTrack();
    }

    /**
     * Copies getAudioLen() bytes, starting at getVideoLen() + getWelvaLinLen(), into the result
     * file in 10 KiB chunks. It first checks that the file is long enough to hold that range. For
     * example, an audio length of 25,000 is read as 10,240, 10,240, then 4,520 bytes.
     */
    public final DetachResult copyRange(VideoMetaInfo metaInfo, File resultFile){

        long offset = metaInfo.getVideoLen() + metaInfo.getWelvaLinLen();
        RandomAccessFile in = null;
        FileOutputStream out = null;
        try{

            in = new RandomAccessFile(sourcePath, "r");

            if (in.length() < metaInfo.getAudioLen() + offset){
                return new DetachResult(-1, "File is incomplete! file_length=" + in.length(), 0);
            }

            in.seek(offset);

            out = new FileOutputStream(resultFile);
            byte[] buffer = new byte[10 * 1024];
            int length = 0;
            // A read returning -1 ends the loop and falls through to the success result.
            while (length < metaInfo.getAudioLen()) {
                int dataLen = metaInfo.getAudioLen() - length;
                dataLen = dataLen >= buffer.length ? buffer.length : dataLen;
                int readCount = in.read(buffer, 0, dataLen);
                if (readCount >= 0) {
                    out.write(buffer, 0, readCount);
                    length += readCount;
                } else {
                    break;
                }
            }

            out.flush();

        }catch (IOException e){
            return new DetachResult(-3, Logger.getStackTraceString(e), 0);
        }finally {
            ProcessUtils.closeQuietly(in);
            ProcessUtils.closeQuietly(out);
        }

        return new DetachResult(1, "Success! videoPath=" + sourcePath + ",resultPath=" + resultPath,
                System.currentTimeMillis() - startTime);

    }

    /**
     * Points a fresh extractor at the source, then runs muxAudioTrack. The file opened for the
     * newer route stays open until muxAudioTrack returns, since the extractor reads from it
     * throughout.
     */
    public final DetachResult extractFrom(VideoMetaInfo metaInfo) {
        extractor = new MediaExtractor();

        RandomAccessFile datePointer = null;

        try {
            try {

                // MediaExtractor accepts a MediaDataSource only from API 23. Older devices instead
                // read through a URL from ProxyUtils, with LocalProxyServer started before the
                // extractor opens it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    String videoUrl = ProxyUtils.buildProxyUrl(sourcePath, false);
                    LocalProxyServer.getInstance().start();
                    extractor.setDataSource(videoUrl);

                } else {

                    datePointer = new RandomAccessFile(sourcePath, "r");

                    FileMediaDataSource fileMediaObj = new FileMediaDataSource(metaInfo, datePointer);

                    extractor.setDataSource(fileMediaObj);
                }
            } catch (IOException e) {
                Logger.debug(TAG, "Audio detach fail width exception!");
                return new DetachResult(-3, Logger.getStackTraceString(e), 0);
            }

            return muxAudioTrack();
        } finally {
            // 分离结束后关闭文件
            ProcessUtils.closeQuietly(datePointer);
        }
    }
}
