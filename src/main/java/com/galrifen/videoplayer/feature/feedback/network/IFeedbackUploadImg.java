/*
 * Reports upload success together with the temp path, or an empty string.
 */
package com.galrifen.videoplayer.feature.feedback.network;

public interface IFeedbackUploadImg {
    void onUpload(boolean success, String fileUrl);
}
