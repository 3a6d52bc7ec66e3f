/*
 * Reads a trailer block that sits just before the last 12 bytes of a media file, checks it against
 * an embedded MD5, and picks a Decoder from the version number inside it. readHeader or
 * verifyHeader must run first, because they set the shared encryptVersion field that
 * createDecoderForVersion then switches on. The file path seeks to the 512-byte block itself,
 * while the stream path takes a block the caller has already read.
 */
package app.media.source;

import android.util.Log;

import player.util.Md5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class HeaderDecoderFactory implements DecoderFactory {

	public static final String TAG = "m";
	
	/**
	 * Set by verifyHeader to 1 or 2 on success, -1 for a negative length or an MD5 mismatch, -2
	 * for a version above 2, or the raw non-positive version read; the early returns in readHeader
	 * leave it unchanged.
	 */
	public int encryptVersion;

	public Decoder createDecoder(RandomAccessFile rafIn) throws IOException {

        byte[] data = readHeader(rafIn);

		return createDecoderForVersion(data);
	}

	public final byte[] readHeader(RandomAccessFile rafIn) throws IOException {
		if (rafIn == null) {
			return null;
		}
		//1.验证数据合法性（头数据的md5验证）
		long fileLength = rafIn.length();
		byte[] headerData;

        int headerLen;

        headerLen = 512;

		// The file must be longer than 524 bytes (the 512-byte block plus 12 trailing bytes), so a
		// file of exactly 524 bytes yields null.
		if (fileLength <= headerLen + 12) {
			return null;
		}

		//3.取出隐藏数据，进行解密（得到隐藏的元数据数据）
		rafIn.seek(fileLength - headerLen - 12);
		headerData = new byte[headerLen];
		rafIn.read(headerData);

        headerData = verifyHeader(headerData, rafIn);

		return headerData;
	}

	public Decoder decode(InputStream is, byte[] mDataInfo) throws IOException {
        byte[] data = readHeader(is, mDataInfo);

        return createDecoderForVersion(data);
	}

    /**
     * 创建版本解析
     */
    public final Decoder createDecoderForVersion(byte[] data) {
        Log.d(TAG, "encryptVersion=" + encryptVersion);

        // Only version 2 gets a LegacyDecoder; -1 and -2 get a DefaultInfoParser built with that
        // code, and any other value, including 1 and 0, yields null.
        switch (encryptVersion) {
            case 2:
                return new LegacyDecoder(data);
            case -1:
            case -2:
                return new DefaultInfoParser(encryptVersion);
            default:
                return null;
        }
    }

    /**
     * The stream is not read: the caller's block goes straight to verifyHeader with no file to
     * re-read from, so a payload longer than 496 bytes is rejected.
     */
    public final byte[] readHeader(InputStream in, byte[] data) throws IOException {
        return verifyHeader(data, null);
    }

    /**
	 * 验证md5，获取加密版本
	 */
    public final byte[] verifyHeader(byte[] data, RandomAccessFile rafIn) throws IOException {

        //步骤2:验证隐藏数据的md5
        final int dataLen, tmpLen;//数据长度
        final int offset;

        // Block layout: the payload ends at byte 496, bytes 492-495 hold the XOR-masked big-endian
        // payload length and count as the payload's last four bytes, and bytes 496-511 hold the
        // payload's MD5.
        byte[] dataMd5 = ByteUtils.copyRange(data, 496, 16);
        byte[] dataInfoLenData = ByteUtils.copyRange(data, 492, 4);

        XorCipher.xorCopy(dataInfoLenData, 0, dataInfoLenData.length);
        dataLen = ByteUtils.readBigEndianInt(dataInfoLenData);//隐式的长度
        if (dataLen < 0) {
            Log.e(TAG, "invalid size=" + dataLen);
            encryptVersion = -1;
            return null;
        }
        // The payload starts at 496 - dataLen; for example, dataLen 100 gives offset 396, so bytes
        // 396-495 are hashed, and any dataLen above 496 makes this negative.
        tmpLen = 492 - (dataLen - 4);
        if (tmpLen < 0) {
            //消息太短
            Log.e(TAG, "over size=" + dataLen + "--offset=" + tmpLen);
            // When a file is at hand and long enough, dataLen + 16 bytes ending 12 bytes before
            // EOF are re-read, so the payload starts at index 0 and the MD5 stays at its tail.
            if (rafIn != null && (long) dataLen + 16 + 12 <= rafIn.length()) {
                int newLen = dataLen + 16;
                data = new byte[newLen];
                long newOffset = rafIn.length() - newLen - 12;
                rafIn.seek(newOffset);
                rafIn.read(data);

                offset = 0;
            } else {
                return null;
            }
        } else {
            offset = tmpLen;
        }

        byte[] md5Data = ByteUtils.copyRange(data, offset, dataLen);

        final boolean md5VerifyResult = Md5Util.equalDigests(dataMd5, Md5Util.md5(md5Data));
        if (!md5VerifyResult) {//验证md5失败
            Log.e(TAG, "MD5 verify fail...");
            encryptVersion = -1;
            return null;
        }
        // The MD5 covers the masked bytes, so the payload is unmasked in place only after it has
        // passed verification.
        XorCipher.xorCopy(md5Data, 0, md5Data.length);

        byte[] encryptVersionByte = new byte[4];
        System.arraycopy(md5Data, 0, encryptVersionByte, 0, 4);
        // The version is the first four unmasked payload bytes, which LegacyDecoder reads again as
        // its first field.
        encryptVersion = ByteUtils.readBigEndianInt(encryptVersionByte);

        if (encryptVersion <= 0) {
            return null;
        } else if (encryptVersion > 2) {
            encryptVersion = -2;
            return null;
        }

        return md5Data;
    }
}
