/*
 * Builds a retryable POST of feedback text, contact info and attached strings to the feedback
 * host, starting from the network manager's shared public parameters. The only entry point is
 * newFeedbackRequest, which fills a RequestBuilder, adds the feedback fields to the parameter map,
 * packs the list into one JSON string and wraps the builder in a FeedbackRequest.
 */
package com.galrifen.videoplayer.feature.feedback.network

import android.text.TextUtils
import com.galrifen.videoplayer.feature.feedback.model.FeedbackDataEntity
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity
import org.json.JSONObject
import app.settings.provider.ServiceResolver
import app.network.ISPNetworkManager
import app.net.request.RetryableRequest
import app.net.request.RequestDefaults
import app.net.request.RequestBuilder
import app.net.client.NetClient.ResponseCallback

class FeedbackRequest(builder: RequestBuilder<BaseRequestEntity<FeedbackDataEntity>>): RetryableRequest<BaseRequestEntity<FeedbackDataEntity>>(builder){

    companion object {
        fun getParamTreeMap(): Map<String, String> {
            return ServiceResolver.resolve(ISPNetworkManager::class.java).publicParams
        }

        fun newFeedbackRequest(msg: String, contactInfo: String, list: MutableList<String>, listener: ResponseCallback<BaseRequestEntity<FeedbackDataEntity>>): FeedbackRequest {
            val builder = RequestBuilder<BaseRequestEntity<FeedbackDataEntity>>()
            builder.apply {
                host = FeedbackNetworkManager.INSTANCE.getHost()
                api = FeedbackNetworkManager.INSTANCE.getApi()
                method = 2
                callback = listener
                cache = false
            }
            // The resolved publicParams map is cast and written to directly, so the feedback keys
            // are added to that same map object.
            val params = getParamTreeMap() as MutableMap<String, String>
            // An empty message leaves the "msg" key out, while "whatsappid" is always sent, even
            // when empty.
            if (!TextUtils.isEmpty(msg)){
                params["msg"] = msg
            }
            params["whatsappid"] = contactInfo
            val url = list.size
            val array = JSONObject()
            // Entries are keyed by their index in the list
            for (count in 0 until url) {
                array.put(count.toString(), list[count])
            }
            // For example, ["a", "b"] is sent as {"0":"a","1":"b"}.
            params["ext_content"] = array.toString()
            // Clears the caller's list after its entries are copied, so the caller sees it empty
            // once this returns.
            list.clear()

            builder.params = params
            builder.interceptor = RequestDefaults.create()
            return FeedbackRequest(builder)
        }
    }

}
