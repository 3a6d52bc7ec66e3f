/*
 * Declares the Retrofit call for the config fetch: a form-encoded POST to a full URL given per
 * call, sending the map's fields and returning the wrapped placement list.
 */
package app.ad.loader;

import com.galrifen.videoplayer.feature.ad.mediator.entity.PlacementListEntity;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Animations {
    @FormUrlEncoded
    @POST
    Call<BaseRequestEntity<PlacementListEntity>> getPlacements(
            @Url String ext,
            @FieldMap Map<String, String> params
    );
}
