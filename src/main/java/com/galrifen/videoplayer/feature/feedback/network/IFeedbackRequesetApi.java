/*
 * Declares the form-encoded POST that asks for an upload location. The full URL is given per call
 * through @Url, and the relative temp path goes in the "filename" field.
 */
package com.galrifen.videoplayer.feature.feedback.network;

import com.galrifen.videoplayer.feature.feedback.model.CheckUploadEntity;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IFeedbackRequesetApi {
    @FormUrlEncoded
    @POST("")
    Call<BaseRequestEntity<CheckUploadEntity>> getUploadTempPath(@Url String url,@Field("filename")String filename);

}
