/*
 * Retrofit service with one form-encoded call that sends a file name as the "filename" field to a
 * URL given per call and returns the entity carrying the put URL.
 */
package com.ixnobex.feature.feedback.network;

import com.ixnobex.feature.feedback.model.CheckUploadEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import n.b.l_2;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;

public interface IFeedbackRequesetApi {

    @FormUrlEncoded
    @l_2("")
    Call<BaseRequestEntity<CheckUploadEntity>> getUploadTempPath(@Url String url, @Field("filename") String fileName);
}
