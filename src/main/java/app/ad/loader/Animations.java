package app.ad.loader;

import com.galrifen.videoplayer.feature.ad.mediator.entity.PlacementListEntity;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import java.util.Map;

import n.x.c_2;
import n.x.d_2;
import n.x.l_2;
import n.x.u;

/**
 * Fetches the placement list; the url is passed as the ext argument and the params map as a form
 * body.
 */
public interface Animations {
    @d_2
    @l_2
    n.b<BaseRequestEntity<PlacementListEntity>> getPlacements(
            @u String ext,
            @c_2 Map<String, String> params
    );
}
