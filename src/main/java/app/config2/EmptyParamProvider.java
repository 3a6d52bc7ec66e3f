/*
 * Implements ParamProvider with no data: every locale, region, start-type and public-parameter
 * getter returns null, so callers get null rather than empty strings or maps.
 */
package app.config2;

import com.galrifen.videoplayer.feature.network.publish.config.ParamProvider;

import java.util.Map;

public class EmptyParamProvider implements ParamProvider {
    @Override
    public String getAppLocale() {
        return null;
    }
    @Override
    public String getAppRegion() {
        return null;
    }
    @Override
    public String getStartType() {
        return null;
    }
    @Override
    public Map<String, String> getAllPublicParams() {
        return null;
    }
    @Override
    public Map<String, String> getExtraPublicParam() {
        return null;
    }
}
