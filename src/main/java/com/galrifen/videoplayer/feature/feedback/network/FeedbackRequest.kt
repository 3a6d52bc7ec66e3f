package com.galrifen.videoplayer.feature.feedback.network

import android.text.TextUtils
import com.galrifen.videoplayer.feature.feedback.model.FeedbackDataEntity
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity
import org.json.JSONObject
import app.settings.provider.ServiceResolver
import sdk.shared.lib.core.net.api.IspNetworkManager
import sdk.shared.lib.core.net.api.RetryableRequest
import sdk.shared.lib.core.net.request.RequestDefaults
import sdk.shared.lib.core.net.request.builder.RequestBuilder
import sdk.shared.lib.core.net.request.callback.ResponseCallback

class FeedbackRequest(builder: RequestBuilder<BaseRequestEntity<FeedbackDataEntity>>): RetryableRequest<BaseRequestEntity<FeedbackDataEntity>>(builder){

    companion object {
        fun getParamTreeMap(): Map<String, String> {
            return ServiceResolver.resolve(IspNetworkManager::class.java).publicParams
        }

        fun newFeedbackRequest(msg: String, contactInfo: String, list: MutableList<String>, listener: ResponseCallback<BaseRequestEntity<FeedbackDataEntity>>): FeedbackRequest {
            val builder = RequestBuilder<BaseRequestEntity<FeedbackDataEntity>>()
            builder.apply {
                host = FeedbackNetworkManager.getHost()
                api = FeedbackNetworkManager.getApi()
                method = 2
                callback = listener
                cache = false
            }
            // The cast adds nothing, so the writes below go straight into the map publicParams
            // returned.
            val params = getParamTreeMap() as MutableMap<String, String>
            if (!TextUtils.isEmpty(msg)){
                params["msg"] = msg
            }
            // Unlike msg, whatsappid is always sent, even when contactInfo is empty.
            params["whatsappid"] = contactInfo
            val url = list.size
            // For ["a.jpg", "b.jpg"] this yields {"0":"a.jpg","1":"b.jpg"}; an empty list sends
            // "{}".
            val array = JSONObject()
            // Entries are keyed by their index in the list
            for (count in 0 until url) {
                array.put(count.toString(), list[count])
            }
            params["ext_content"] = array.toString()
            // This empties the caller's list as a side effect, after its entries are copied into
            // ext_content.
            list.clear()

            builder.params = params
            builder.interceptor = RequestDefaults.create()
            return FeedbackRequest(builder)
        }
    }

}
