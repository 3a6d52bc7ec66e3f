/*
 * Reads the metadata block at the end of a file or of a caller-supplied buffer and parses it into
 * VideoMetaInfo. The block ends 12 bytes before end of file, its last 4 bytes hold its own length,
 * and it starts with fixed fields followed by a length-prefixed tag string. The no-argument
 * constructor serves the file path, and the byte-array constructor serves decode(InputStream),
 * which ignores its stream.
 */
package app.media.source;

import android.util.Log;

import app.media.model.VideoMetaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 *　视频信息解析：
 *	 1. 视频信息位于文件末尾12字节之前，视频信息的最后4字节是视频信息长度
 *	 2. 视频信息格式：先是固定长度部分，然后是活动长度部分，活动长度部分的结构是（key:value;），每个key，和value的分割用冒号分开，每对key,value的分割用分号分开
 *			视频类型：vmt
 *			app包名：an
 *			APP版本号：av
 *			APP渠道号：ac
 *			视频来源：vs
 *			视频id：vi
 *			加密方式：et
 */
public class MetaDecoder extends IntParser implements Decoder {

	public final String TAG = MetaDecoder.class.getSimpleName();
	/**
	 * Used only by decode(InputStream), and null when the object is built with the no-argument
	 * constructor.
	 */
	public byte[] data;

	public MetaDecoder() {

	}

	@Override
	public VideoMetaInfo decode(RandomAccessFile raf) throws IOException {
		Log.d(TAG, "decrypt");
		long fileLen = raf.length();
		byte[] lengthBytes;
		lengthBytes = new byte[4];
		// 视频信息长度位于末尾12字节之前的4字节
		raf.seek(fileLen - 12 - 4);
		raf.read(lengthBytes);
		final int dataLen = toInt(lengthBytes);

		// Rejects negative lengths and blocks that would start before byte 0.
		if (dataLen < 0 || fileLen < (dataLen + 12L)) {
			return null;
		}

		byte[] data = new byte[dataLen];
		raf.seek(fileLen - dataLen - 12);
		raf.read(data);

		return parseMetadata(data);
	}

	public final VideoMetaInfo parseMetadata(byte[] data) {
		if (null == data) {
			return null;
		}
		VideoMetaInfo metaInfo = new VideoMetaInfo();
		ByteReader reader = new ByteReader(data);
		// Unlike the legacy layout, there is no leading version field and no 32-byte gap: the
		// fixed fields fill bytes 0-40, the tag length sits at 40-44, and the tag string follows.
		try {
			/*******固定格式********/
			metaInfo.setWelvaLinLen(reader.readInt());
			metaInfo.setVideoLen(reader.readLong());
			metaInfo.setAudioLen(reader.readInt());
			metaInfo.setThumbnailAddLen(reader.readInt());
			metaInfo.setVideoDuration(reader.readInt());
			metaInfo.setAudioDuration(reader.readInt());
			metaInfo.setVideoWidth(reader.readInt());
			metaInfo.setVideoHeight(reader.readInt());
			metaInfo.setVideoDegree(reader.readInt());
			/*******固定格式********/

			/**********动态格式**********/
			int tagLength = reader.readInt();
			if (tagLength > 0) {
				String metaData = reader.readString(tagLength);
				Log.d(TAG, "metadata=" + metaData);
				metaInfo.setMetaData(metaData);
				String[] tagDataList = metaData.split(";");

				for (String tagData : tagDataList) {
					String[] tagParts = tagData.split(":");
					if (tagParts.length == 2) {
						// "videoMimeType" and "vmt" both set the MIME type, so when both appear
						// the later tag in the string wins.
						if ("videoMimeType".equals(tagParts[0])) {
							metaInfo.setVideoMimeType(tagParts[1]);
						} else if ("vmt".equals(tagParts[0])) {
							metaInfo.setVideoMimeType(tagParts[1]);
						} else if ("ev".equals(tagParts[0])) {
							// Here the version comes from the "ev" tag, converted by parseNumber
							// with 0 as its second argument.
							metaInfo.setEncryptVersion(parseNumber(tagParts[1], 0));
						} else if ("av".equals(tagParts[0])) {
							metaInfo.setAppVersion(tagParts[1]);
						} else if ("ac".equals(tagParts[0])) {
							metaInfo.setAppChannel(tagParts[1]);
						} else if ("an".equals(tagParts[0])) {
							metaInfo.setAppName(tagParts[1]);
						} else if ("vs".equals(tagParts[0])) {
							metaInfo.setVideoSource(tagParts[1]);
						} else if ("vi".equals(tagParts[0])) {
							metaInfo.setVideoId(tagParts[1]);
						} else if ("et".equals(tagParts[0])) {
							metaInfo.setEncryptTime(tagParts[1]);
						}
					}
				}
			}
			/**********动态格式**********/

		} catch (Exception e) {
			// Logs the error and falls through, returning the fields parsed before the failure.
			Log.e(TAG, "error=" + e.toString());
		}
		return metaInfo;
	}

	public MetaDecoder(byte[] data) {
		this.data = data;
	}

	@Override
	public VideoMetaInfo decode(InputStream stream) {

		// Needs at least 512 buffered bytes, because the block is read backward from the buffer's
		// end.
		if (data == null || data.length < 512) {
			return null;
		}

		byte[] lengthBytes = ByteUtils.copyRange(data, data.length - 4, 4);
		final int dataLen = ByteUtils.readBigEndianInt(lengthBytes);

		Log.d(TAG, "mDataLen=" + dataLen);

		if (dataLen < 0) {
			Log.e(TAG, "invalid size=" + dataLen);
			return null;
		}

		// This simplifies to data.length - dataLen; for example, 512 bytes with dataLen 100 gives
		// offset 412 and block 412-511, while a length above the buffer size goes negative.
		final int offset = (data.length - 4) - (dataLen - 4);

		if (offset < 0) {
			//消息太短
			Log.e(TAG, "over size=" + dataLen + "--offset=" + offset);
			return null;
		}

		// This local hides the field and holds only the block passed on to parseMetadata.
		byte[] data = ByteUtils.copyRange(this.data, offset, dataLen);

		return parseMetadata(data);
	}


}
