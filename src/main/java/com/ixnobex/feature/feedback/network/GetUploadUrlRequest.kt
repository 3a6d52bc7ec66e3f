/*
 * Builds a request to the upload-file API on the feedback host. It sends the public parameters
 * from IspNetworkManager plus the file name, and the listener receives a CheckUploadEntity wrapped
 * in BaseRequestEntity.
 */
package com.ixnobex.feature.feedback.network

import android.text.TextUtils

import com.appcore.module.service.loader.ServiceManager
import com.appcore.module.network.request.RequestCallbacks
import com.appcore.module.network.request.RequestDefaults
import com.appcore.module.network.request.RequestOptions
import com.appcore.module.network.core.BaseNetworkRequest
import com.appcore.module.network.core.IspNetworkManager

import com.ixnobex.feature.feedback.model.CheckUploadEntity
import com.ixnobex.library.base.entity.BaseRequestEntity

class GetUploadUrlRequest constructor(builder: RequestOptions.Builder<BaseRequestEntity<CheckUploadEntity>>) : BaseNetworkRequest<BaseRequestEntity<CheckUploadEntity>>(builder) {

    companion object {

        fun getParamTreeMap(): Map<String, String> {
            // Fetches the public parameters through a ServiceManager lookup on each call.
            return ServiceManager.getService(IspNetworkManager::class.java).getPublicParams()
        }
        fun getUploadUrlRequest(filename: String,
                                listener: RequestCallbacks.Listener<BaseRequestEntity<CheckUploadEntity>>): GetUploadUrlRequest {
            val builder = RequestOptions.Builder<BaseRequestEntity<CheckUploadEntity>>()
            builder.setHost(FeedbackNetworkManager.getHost())
            builder.setApi(FeedbackNetworkManager.getUpLoadFileApi())
            builder.setMethod(2)
            builder.setListener(listener)
            builder.setCacheEnabled(false)
            // As in FeedbackRequest, the shared parameter map is cast to a mutable map and the
            // file name is added to it.
            val p = getParamTreeMap() as MutableMap<String, String>
            // An empty filename is left out rather than sent as an empty value.
            if(!TextUtils.isEmpty(filename)) {
                p["filename"] = filename
            }
            builder.setParams(p)
            builder.setDefaults(RequestDefaults.create())
            return GetUploadUrlRequest(builder)
        }
    }
}
