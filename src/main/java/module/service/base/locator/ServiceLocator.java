package module.service.base.locator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface that another module provides. Each interface
 * maps to one implementation class, created on first request and kept for the process.
 */
public final class ServiceLocator {
    /**
     * Service interface name to the name of the class that implements it.
     */
    public static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("app.settings.api.AppHost", "app.config2.AppContextProvider");
        IMPLEMENTATIONS.put("app.settings.api.EditorFactory", "app.statistics.StatisticsFactory");
        IMPLEMENTATIONS.put("app.settings.api.SettingsFactory", "app.config.source.ConfigSourceAdapter");
        IMPLEMENTATIONS.put("app.stats.model.BatchListener", "app.statistics.StatisticsSender");
        IMPLEMENTATIONS.put("app.network.NetworkService", "app.network.NetworkServiceImpl");
        IMPLEMENTATIONS.put("app.network.ISPNetworkManager", "app.network.ISPNetworkManagerImpl");
        IMPLEMENTATIONS.put("app.activation.api.ActivationService", "app.activation.ActivationServiceImpl");
        IMPLEMENTATIONS.put("app.ad.mediation.AdLoaderProvider", "app.ad.mediation.StandInAdLoaderProvider");
        IMPLEMENTATIONS.put("app.audio.history.ui.HistoryListView", "app.audio.impl.AudioPlayerImpl");
        IMPLEMENTATIONS.put("app.audio.history.ui.AudioPlaybackHost", "app.music.actions.MusicActions");
        IMPLEMENTATIONS.put("app.audio.history.ui.Refreshable", "app.music.actions.MainPageRefresher");
    }

    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /**
     * Returns the implementation of the given interface, or null when no module provides one.
     */
    public static <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            synchronized (services) {
                service = services.get(cls);
                if (service == null) {
                    String implName = IMPLEMENTATIONS.get(cls.getName());
                    if (implName == null) {
                        return null;
                    }
                    try {
                        service = Class.forName(implName).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Can't create " + implName, e);
                    }
                    services.put(cls, service);
                }
            }
        }
        return cls.cast(service);
    }
}
