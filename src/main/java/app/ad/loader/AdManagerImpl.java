/*
 * Serves per-placement ad loaders from a placement-list config. The config is read from shared
 * preferences, or a ConfigStore default, at init and then refreshed from a server. init applies
 * the AdConfig, parses the stored list and calls updateConfig, which waits for network before
 * requestConfig. A valid response is sorted, saved, pushed to existing loaders through
 * resetPlacementInfo and then made current. The requesting flag keeps one config call in flight,
 * and retryCount bounds retries after network failures.
 */
package app.ad.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.galrifen.videoplayer.feature.ad.mediator.entity.AdPlacement;
import com.galrifen.videoplayer.feature.ad.mediator.entity.PlacementListEntity;
import com.galrifen.videoplayer.feature.ad.mediator.util.NetworkStateHelper;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import app.ad.mediation.TorroNoConfig;
import app.ad.mediation.api.AdConfig;
import app.ad.mediation.api.AdError;
import app.ad.mediation.api.AdLoader;
import app.ad.mediation.api.AdLoaderProvider;
import app.ad.mediation.api.source.AdSourceFactory;
import app.common.AppHolder;
import app.common.prefs.PrefsUtils;
import app.common.util.JsonUtils;
import app.network.ApiClient;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;

import ad.mediator.stat.AdLog;
import ad.mediator.stat.AdStats;
import ad.mediator.stat.ConfigStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdManagerImpl implements AdLoaderProvider {

  private static final String LOG_TAG = "AdManagerImp";

  private SharedPreferences prefs;
  private AdConfig adConfig;
  /**
   * Current config; null until parsed, in which case createLoader finds no placement.
   */
  private PlacementListEntity placementList;

  private boolean requesting = false;
  /**
   * Consecutive network failures; any response resets it.
   */
  private int retryCount = 0;

  /**
   * One loader per placement id; a later createLoader for the same id replaces the entry, so only
   * the newest loader receives config updates.
   */
  private final ArrayMap<String, AdLoader> loaders = new ArrayMap<>();

  /**
   * Must run before createLoader, which returns null while adConfig is unset.
   */
  @Override
  public void init(AdConfig config) {
    this.adConfig = config;

    TorroNoConfig.applyConfig(config);

    Context context = ServiceResolver.resolve(AppHost.class).getContext();
    prefs = PrefsUtils.getSharedPreferences(context, "ad_sp");
    loadConfig(context);
  }

  @Override
  public synchronized AdLoader createLoader(Context context, String placementId) {
    if (context == null || TextUtils.isEmpty(placementId) || adConfig == null) {
      return null;
    }

    AdPlacement placement = findPlacement(placementId);
    if (placement == null) {
      return null;
    }

    AdSourceFactory factory = adConfig.getSourceFactory();
    // placementList is non-null here because findPlacement returned a placement from it.
    String configVer = placementList.getVersioncode();
    AdLoader loader;
    if (placement.getParallelCount() > 1) {
      loader = new AdLoaderParallel(placement, factory, configVer);
    } else {
      loader = new AdLoaderSerial(context, placement.clone(), factory, configVer);
    }
    loaders.put(placementId, loader);
    return loader;
  }

  public void updateConfig() {
    AdLog.d("ad-manager", "update-config");

    Context ctx = AppHolder.getContext();

    NetworkStateHelper.runWhenNetworkConnected(ctx, new Runnable() {
      @Override
      public void run() {
        AdLog.d("ad-manager", "onNetworkConnected");
        // True when no AdConfig exists or it reports needUpdate; this only affects the URL when no
        // configured URL is set.
        boolean b = adConfig == null || adConfig.needUpdate();
        requestConfig(b);
      }
    });
  }

  private String getDefaultConfig(Context context) {
    return ConfigStore.read(context, "ad_mediation_default_config");
  }

  /**
   * Sorts each placement's request list in place by AdRequest's natural order, which is the order
   * the serial loader tries them.
   */
  private void sortRequests(PlacementListEntity listEntity) {
    if (listEntity == null
        || listEntity.getAdPlacements() == null
        || listEntity.getAdPlacements().isEmpty()) {
      return;
    }
    List<AdPlacement> placements = listEntity.getAdPlacements();
    for (int i = 0; i < placements.size(); i++) {
      AdPlacement placement = placements.get(i);
      if (placement != null) {
        Collections.sort(placement.getAdRequests());
      }
    }
  }

  /**
   * Linear scan returning the first placement whose id equals placementId, skipping null entries
   * and blank ids.
   */
  private AdPlacement findPlacement(String placementId) {
    PlacementListEntity config = this.placementList;
    if (config == null
        || config.getAdPlacements() == null
        || config.getAdPlacements().isEmpty()) {
      return null;
    }
    for (int i = 0; i < config.getAdPlacements().size(); i++) {
      AdPlacement placement = config.getAdPlacements().get(i);
      if (placement == null
          || TextUtils.isEmpty(placement.getId())) {
        continue;
      }
      if (placement.getId().equals(placementId)) {
        return placement;
      }
    }
    return null;
  }


  /**
   * The stored JSON wins; the default is used only when the key is absent. A remote refresh is
   * started even when nothing was parsed.
   */
  private void loadConfig(Context context) {
    String json = prefs.getString(
        "ad_config_key", getDefaultConfig(context));
    if (!TextUtils.isEmpty(json)) {
      placementList = JsonUtils.fromJson(json, PlacementListEntity.class);
      sortRequests(placementList);
    }

    updateConfig();
  }

  private void saveConfig(PlacementListEntity placementList) {
    if (placementList == null || prefs == null) {
      return;
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("ad_config_key", JsonUtils.toJson(placementList));
    editor.apply();

    if (loaders.isEmpty()) {
      return;
    }
    // Placements missing from the new list leave their existing loaders unchanged.
    for (AdPlacement p : placementList.getAdPlacements()) {
      AdLoader loader = loaders.get(p.getId());
      if (loader != null) {
        AdLog.d("ad-manager", "resetPlacementInfo: " + p.getId());
        loader.resetPlacementInfo(p, placementList.getVersioncode());
      }
    }
  }

  /**
   * A configured URL always wins; otherwise isFirst picks between the two built-in endpoints.
   */
  private void requestConfig(boolean isFirst) {

    AdLog.d("ad-manager", "reqConfig:" + isFirst);

    String url;
    if (adConfig != null && !TextUtils.isEmpty(adConfig.getUrl())) {
      url = adConfig.getUrl();
    } else {
      if (isFirst) {
        url = "https://api.test.mediation.example/api/adserver/mediation/get/";
      } else {
        url = "https://api.apk.mediation.example/api/adserver/mediation/get/";
      }
    }
    if (placementList != null) {
      // Reports "start" for a fresh attempt and "restart" for a retry after a network failure.
      AdStats.sendUpdateConfig(
          retryCount == 0 ? "start" : "restart",
          placementList.getVersioncode(), 0);
    }

    // A call while another is in flight only reports "loading" and returns.
    if (requesting) {
      PlacementListEntity entity = placementList;
      if (entity != null) {
        AdStats.sendUpdateConfig("loading", entity.getVersioncode(), 101);
      }
      return;
    }
    requesting = true;
    AdLog.d("ad-manager", "reqConfig, start load");
    // The full url passed through @Url replaces the base URL given to ApiClient for this call.
    Animations extService = new ApiClient("https://api.test.mediation.example/").create(Animations.class);
    Call<BaseRequestEntity<PlacementListEntity>> call = extService.getPlacements(url, new HashMap<>());

    call.enqueue(new Callback<BaseRequestEntity<PlacementListEntity>>() {
      @Override
      public void onResponse(Call<BaseRequestEntity<PlacementListEntity>> call,
                    Response<BaseRequestEntity<PlacementListEntity>> response) {

        // Cleared before validation, so an invalid body ends the attempt without any retry.
        requesting = false;
        retryCount = 0;

        // Only an HTTP success whose body has status 1 and non-null data is accepted.
        if (!response.isSuccessful() || response.body() == null
            || response.body().getStatus() != 1
            || response.body().getData() == null) {
          AdLog.e(LOG_TAG, "init config onResponse failed:");
          reportConfigFailure(new AdError(4, "response error"));
          return;
        }

        PlacementListEntity entity = response.body().getData();
        // Sorted before saving and before reaching loaders, so both the stored and the live config
        // keep the sorted order.
        sortRequests(entity);
        AdStats.sendUpdateConfig("suc", entity.getVersioncode(), 0);
        saveConfig(entity);
        placementList = entity;
        AdLog.d(LOG_TAG, "init config success:" + JsonUtils.toJson(placementList));
      }

      @Override
      public void onFailure(Call<BaseRequestEntity<PlacementListEntity>> call, Throwable t) {

        requesting = false;

        AdLog.e(LOG_TAG, "init config failed:" + t.getMessage());
        reportConfigFailure(new AdError(2, "network error"));

        // Retries at most twice, 1 s apart on the main looper, through updateConfig, which waits
        // for network again. Failures take retryCount from 0 to 1 and from 1 to 2; the third
        // failure resets it to 0 and stops.
        if (retryCount < 2) {
          retryCount++;
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              updateConfig();
            }
          }, 1000);
        } else {
          retryCount = 0;
        }
      }
    });
  }

  /**
   * Nothing is reported until some config has been loaded.
   */
  private void reportConfigFailure(AdError error) {
    if (error == null || placementList == null) {
      return;
    }
    AdStats.sendUpdateConfig("fail", placementList.getVersioncode(), error.getCode());
  }
}
