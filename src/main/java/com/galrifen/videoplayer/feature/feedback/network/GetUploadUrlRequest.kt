/*
 * Builds a retryable POST that sends a file name to the feedback host's upload-file API, on top of
 * the shared public parameters. getUploadUrlRequest fills a RequestBuilder with host, API and
 * callback, adds the name to the parameter map and returns the wrapped request; the result goes to
 * the given ResponseCallback.
 */
package com.galrifen.videoplayer.feature.feedback.network

import android.text.TextUtils
import com.galrifen.videoplayer.feature.feedback.model.CheckUploadEntity
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity
import app.settings.provider.ServiceResolver
import sdk.shared.lib.core.net.api.IspNetworkManager
import sdk.shared.lib.core.net.api.RetryableRequest
import sdk.shared.lib.core.net.request.RequestDefaults
import sdk.shared.lib.core.net.request.builder.RequestBuilder
import sdk.shared.lib.core.net.request.callback.ResponseCallback

class GetUploadUrlRequest(builder: RequestBuilder<BaseRequestEntity<CheckUploadEntity>>): RetryableRequest<BaseRequestEntity<CheckUploadEntity>>(builder){

    companion object {
        fun getParamTreeMap(): Map<String, String> {
            return ServiceResolver.resolve(IspNetworkManager::class.java).publicParams

        }

        fun getUploadUrlRequest(filename: String, listener: ResponseCallback<BaseRequestEntity<CheckUploadEntity>>): GetUploadUrlRequest {
            val builder = RequestBuilder<BaseRequestEntity<CheckUploadEntity>>()
            builder.apply {
                host = FeedbackNetworkManager.getHost()
                api = FeedbackNetworkManager.getUpLoadFileApi()
                method = 2
                callback = listener
                cache = false
            }
            // The cast map is the one returned by publicParams, and "filename" is written into it
            // directly.
            val params = getParamTreeMap() as MutableMap<String, String>
            // An empty file name leaves the "filename" key out, so only the public parameters are
            // sent.
            if (!TextUtils.isEmpty(filename)){
                params["filename"] = filename
            }
            builder.params = params
            builder.interceptor = RequestDefaults.create()
            return GetUploadUrlRequest(builder)
        }
    }
}
