package app.media.source;

import android.annotation.TargetApi;
import android.media.MediaDataSource;

import app.media.model.VideoMetaInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

@TargetApi(23)
public class FileMediaDataSource extends MediaDataSource {

    public VideoMetaInfo info;
    public RandomAccessFile file;

    public FileMediaDataSource(VideoMetaInfo info, RandomAccessFile videoRaf) {
        this.info = info;
        this.file = videoRaf;
    }

    @Override
    public long getSize() throws IOException {
        if (info != null) {
            return info.getVideoLen();
        }
        if (file != null) {
            return file.length();
        }
        return 0;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (file == null) {
            return 0;
        }
        int hasRead = 0;
        // The first getWelvaLinLen bytes of the video are read from after the video data and
        // passed through the XOR cipher.
        if (info != null && position < info.getWelvaLinLen()) {
            // the leading encrypted bytes are stored after the video data
            long newPosition = info.getVideoLen() + position;
            file.seek(newPosition);

            if (position + size <= info.getWelvaLinLen()) {
                hasRead = file.read(buffer, offset, size);
                XorCipher.xorCopy(buffer, offset, size);
            } else {
                // Here the request straddles the boundary. For example, with getWelvaLinLen 16,
                // position 10 and size 20, 6 bytes are read from getVideoLen+10 and XORed, then 14
                // plain bytes are read from position 16 onward.
                int encryptReadSize = (int) (info.getWelvaLinLen() - position);
                int encryptReadLen = file.read(buffer, offset, encryptReadSize);
                XorCipher.xorCopy(buffer, offset, encryptReadSize);

                int unmodifyReadSize = size - encryptReadSize;
                newPosition = info.getWelvaLinLen();
                file.seek(newPosition);
                int unmodifyReadLen = file.read(buffer, offset + encryptReadSize, unmodifyReadSize);
                hasRead = encryptReadLen + unmodifyReadLen;
            }
        } else {
            file.seek(position);
            hasRead = file.read(buffer, offset, size);
        }
        return hasRead;
    }

    @Override
    public void close() {
    }
}
