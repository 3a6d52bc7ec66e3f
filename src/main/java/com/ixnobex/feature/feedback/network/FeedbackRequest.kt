/*
 * Builds a feedback submission request. The shared public parameters from IspNetworkManager are
 * extended with the message, the contact info and the attached item strings. The result is wrapped
 * in a FeedbackRequest with caching turned off.
 */
package com.ixnobex.feature.feedback.network

import android.text.TextUtils

import com.appcore.module.service.loader.ServiceManager
import com.appcore.module.network.request.RequestCallbacks
import com.appcore.module.network.request.RequestDefaults
import com.appcore.module.network.request.RequestOptions
import com.appcore.module.network.core.BaseNetworkRequest
import com.appcore.module.network.core.IspNetworkManager

import com.ixnobex.feature.feedback.model.FeedbackDataEntity
import com.ixnobex.library.base.entity.BaseRequestEntity

import org.json.JSONObject

class FeedbackRequest constructor(builder: RequestOptions.Builder<BaseRequestEntity<FeedbackDataEntity>>) : BaseNetworkRequest<BaseRequestEntity<FeedbackDataEntity>>(builder) {

    companion object {

        fun getParamTreeMap(): Map<String, String> {
            return ServiceManager.getService(IspNetworkManager::class.java).getPublicParams()
        }
        fun newFeedbackRequest(msg: String,
                               contactInfo: String,
                               list: MutableList<String>,
                               listener: RequestCallbacks.Listener<BaseRequestEntity<FeedbackDataEntity>>): FeedbackRequest {
            val builder = RequestOptions.Builder<BaseRequestEntity<FeedbackDataEntity>>()
            builder.setHost(FeedbackNetworkManager.getHost())
            builder.setApi(FeedbackNetworkManager.getApi())
            builder.setMethod(2)
            builder.setListener(listener)
            builder.setCacheEnabled(false)
            // The public parameter map is cast to a mutable map, and the feedback fields are
            // written straight into it.
            val p = getParamTreeMap() as MutableMap<String, String>
            // An empty msg is left out, while the contact info is always sent, even when it is
            // empty.
            if(!TextUtils.isEmpty(msg)) {
                p["msg"] = msg
            }
            p["whatsappid"] = contactInfo

            val jsonObject = JSONObject()
            // Items are keyed by their index as a string, so a list of "a" and "b" serialises as
            // {"0":"a","1":"b"}.
            list.forEachIndexed { index, s ->
                jsonObject.put(index.toString(), s)
            }
            p["ext_content"] = jsonObject.toString()
            // The caller's list is emptied once it has been serialised, so its contents are gone
            // after this call.
            list.clear()
            builder.setParams(p)
            builder.setDefaults(RequestDefaults.create())
            return FeedbackRequest(builder)
        }
    }
}
