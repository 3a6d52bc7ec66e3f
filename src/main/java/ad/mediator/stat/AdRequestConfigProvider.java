/*
 * Zero-argument Kotlin function that AdRequestHelper uses as the lazy initializer for its
 * settings. Each invoke resolves the SettingsFactory service and opens the "ad_request" store
 * under "buss".
 */
package ad.mediator.stat;

import app.settings.api.SettingsFactory;
import app.settings.api.SettingsStore;
import app.settings.provider.ServiceResolver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdRequestConfigProvider extends Lambda implements Function0 {
    public static final AdRequestConfigProvider INSTANCE = new AdRequestConfigProvider();

    public final SettingsStore invoke() {
        Object caller = ServiceResolver.resolve(SettingsFactory.class);
        return ((SettingsFactory)caller).openStore("buss", "ad_request");
    }

    public AdRequestConfigProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
