package com.galrifen.videoplayer.feature.feedback.network;

import com.galrifen.videoplayer.feature.feedback.model.CheckUploadEntity;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import n.b;
import n.x.d_2;
import n.x.l_2;
import n.x.u;

/**
 * Retrofit-style API that posts the filename to a full URL given at call time.
 */
public interface IFeedbackRequesetApi {
    @d_2
    @l_2("")
    b<BaseRequestEntity<CheckUploadEntity>> getUploadTempPath(@u String url,@n.x.b("filename")String filename);

}
