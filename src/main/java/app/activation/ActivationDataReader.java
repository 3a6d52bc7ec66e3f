/*
 * Stores the device's activation attributes (software id, Android id, gaid, channel, sub-channel,
 * install info, did, abslot, version names, install and first-open times) in ActivationPrefs,
 * caching some in public fields. initialize() registers as the attribution data listener, copies
 * legacy data once, and then calls initData(). initData() sets software id, version change,
 * install time and first-open time in that order, because first-open time depends on both the
 * version flag and the install time. Getters try memory, then prefs, and some then generate or
 * resolve a value and store it. requestActivation returns a stored gaid at once, or starts a
 * ReferrerFetcher whose result is stored before being passed on.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrifen.videoplayer.feature.activation.publish.entity.DidEntity;
import com.galrifen.videoplayer.feature.channel.entity.GpReferrerEntity;

import app.util.DeviceUtil;
import app.common.log.AppLogger;
import app.player.lib.feature.activation.legacy.LegacyDataSource;
import app.player.lib.feature.activation.model.legacy.LegacyActivationData;
import app.player.lib.feature.activation.store.DeviceIdGenerator;
import app.install.impl.DefaultInstallInfoReader;
import app.listener.AttributionSource;
import app.referrer.ReferrerLoader;
import app.settings.api.ActivationDataSource;
import app.settings.api.AppHost;
import app.settings.provider.ServiceResolver;

public class ActivationDataReader implements ActivationDataSource, ReferrerLoader.ReferrerCallback, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Marker for a time that has never been stored. Most time getters pass it as the prefs
     * default, so callers test for values above zero.
     */
    public static long UNSET_TIME = -1;
    /**
     * In-memory copies of stored values. Each getter treats an empty copy as not yet loaded and
     * reads ActivationPrefs again.
     */
    public String softwareId;
    public String androidId;
    public String gaid;
    /**
     * Snapshot of the legacy store taken by migrateOldData; it is null when the legacy store
     * returned nothing.
     */
    public LegacyActivationData legacyData;

    public String currentVersionName;
    public String lastVersionName;
    /**
     * Cached first-open time. Only a positive value counts as loaded, so UNSET_TIME or zero causes
     * a prefs read.
     */
    public long firstOpenTime = UNSET_TIME;
    /**
     * Set to true only by checkVersionChange, when the stored current version differs from the
     * running one, and reset only by clearVersionChanged. It is not persisted, so each new process
     * starts with false until checkVersionChange runs.
     */
    public boolean versionChanged = false;
    public boolean installFlag = false;
    /**
     * Callback from the latest requestActivation. A later request replaces it, so a fetch that is
     * still running reports to the newest caller.
     */
    public ReferrerFetcher.Callback callback;
    /**
     * Relay handed to each ReferrerFetcher. It persists the fetched value as the gaid before
     * forwarding it, so the next requestActivation answers from storage without starting a thread.
     * setGaid ignores an empty result, but that result is still forwarded.
     */
    public ReferrerFetcher.Callback fetchCallback = new ReferrerFetcher.Callback() {
        @Override
        public void onFetchStart() {
            if (callback != null) {
                callback.onFetchStart();
            }
        }

        @Override
        public void onFetched(String gaid) {
            setGaid(gaid);

            if (callback != null) {
                callback.onFetched(gaid);
            }
        }
    };

    /**
     * Looks the instance up through ServiceResolver and casts it. The registered
     * ActivationDataSource must be this class, or the cast throws ClassCastException.
     */
    public static ActivationDataReader getInstance() {
        return (ActivationDataReader) ServiceResolver.resolve(ActivationDataSource.class);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String prefKey) {
    }

    /**
     * Like every setter here, an empty value is ignored, so the setters can never clear a stored
     * value.
     */
    public void setChannel(String channel) {
        AppLogger.d("ActivationDataReader", "setChannel: " + channel);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        ActivationPrefs.putString("cha", channel);
    }

    public void setCurrentVersionName(String currentVersionName) {
        AppLogger.d("ActivationDataReader", "setCurrentVersionName: " + currentVersionName);
        if (TextUtils.isEmpty(currentVersionName)) {
            return;
        }
        this.currentVersionName = currentVersionName;
        ActivationPrefs.putString("curver", currentVersionName);
    }

    @Override
    public synchronized String getSoftwareId() {
        if (!TextUtils.isEmpty(softwareId)) {
            return softwareId;
        }

        softwareId = ActivationPrefs.getString("sid", "");
        if (!TextUtils.isEmpty(softwareId)) {
            return softwareId;
        }

        softwareId = DeviceIdGenerator.generate();
        ActivationPrefs.putString("sid", softwareId);
        return softwareId;
    }

    public void setInstallInfo(String installInfo) {
        AppLogger.d("ActivationDataReader", "setInstallInfo: " + installInfo);
        if (TextUtils.isEmpty(installInfo)) {
            return;
        }
        ActivationPrefs.putString("instinfo", installInfo);
    }

    @Override
    public String getDid() {
        return ActivationPrefs.getString("did", "");
    }

    public void setLastVersionName(String lastVersionName) {
        AppLogger.d("ActivationDataReader", "setLastVersionName: " + lastVersionName);
        if (TextUtils.isEmpty(lastVersionName)) {
            return;
        }
        this.lastVersionName = lastVersionName;
        ActivationPrefs.putString("lastver", lastVersionName);
    }

    public void setSoftwareId(String softwareId) {
        AppLogger.d("ActivationDataReader", "setSoftwareId: " + softwareId);
        if (TextUtils.isEmpty(softwareId)) {
            return;
        }
        this.softwareId = softwareId;
        ActivationPrefs.putString("sid", softwareId);
    }

    public void setSubChannel(String subChannel) {
        AppLogger.d("ActivationDataReader", "setSubChannel: " + subChannel);
        if (TextUtils.isEmpty(subChannel)) {
            return;
        }
        ActivationPrefs.putString("sub", subChannel);
    }

    public final Context getContext() {
        return ServiceResolver.resolve(AppHost.class).getContext();
    }

    public String getCurrentVersionName() {
        if (!TextUtils.isEmpty(currentVersionName)) {
            return currentVersionName;
        }
        currentVersionName = ActivationPrefs.getString("curver", "");
        return currentVersionName;
    }

    /**
     * Rebuilds the did record from prefs, or returns null when no did is stored. Missing times
     * come back as 0 here rather than UNSET_TIME.
     */
    public DidEntity getDidEntity() {
        String did = ActivationPrefs.getString("did", "");
        if (TextUtils.isEmpty(did)) return null;
        long genTime = ActivationPrefs.getLong("did_gen_time", 0);
        long installTime = ActivationPrefs.getLong("insttime", 0);
        String abslot = ActivationPrefs.getString("abslot", "");
        return new DidEntity(did, genTime, abslot, installTime);
    }

    public long getDidGenTime() {
        return ActivationPrefs.getLong("did_gen_time", UNSET_TIME);
    }

    public long getFirstOpenTime() {
        if (firstOpenTime > 0) {
            return firstOpenTime;
        }
        firstOpenTime = ActivationPrefs.getLong("fstopen", UNSET_TIME);
        return firstOpenTime;
    }

    public boolean isInstallFlag() {
        // Only a false cache is refreshed from prefs. Once true, the in-memory value stays until
        // setInstallFlag changes it.
        if (!installFlag) {
            installFlag = ActivationPrefs.getBoolean("install_flag", false);
        }

        return installFlag;
    }

    public synchronized String getInstallInfo() {
        String info = ActivationPrefs.getString("instinfo", "");
        // An empty value or the unknown marker from DefaultInstallInfoReader counts as missing.
        // The value is then taken from AttributionSource's sub-pub and written back, so later
        // calls read it from prefs.
        if (TextUtils.isEmpty(info) || DefaultInstallInfoReader.unknownValue.equals(info)) {
            info = ServiceResolver.resolve(AttributionSource.class).getSubPub();
            ActivationPrefs.putString("instinfo", info);
        }
        return info;
    }

    public long getInstallTime() {
        return ActivationPrefs.getLong("insttime", UNSET_TIME);
    }

    public String getLastVersionName() {
        if (!TextUtils.isEmpty(lastVersionName)) {
            return lastVersionName;
        }
        lastVersionName = ActivationPrefs.getString("lastver", "");
        return lastVersionName;
    }

    /**
     * Migration must run before initData, so that migrated software id, version names and install
     * time are found in prefs instead of being generated or set to now.
     */
    public void initialize() {
        AttributionSource attributionSource = ServiceResolver.resolve(AttributionSource.class);
        if (attributionSource != null) {
            attributionSource.setOnDataListener(this);
        }
        migrateOldData();
        initData();
    }

    public final void initData() {
        initSoftwareId();
        checkVersionChange();
        initInstallTime();
        initFirstOpenTime();
    }

    /**
     * Handles three cases. A stored time with no version change is kept. A stored time after a
     * version change is replaced by now. With no stored time it falls back to the install time, or
     * to now if none exists. Example: no fstopen and insttime 1000 gives firstOpenTime 1000.
     */
    public final void initFirstOpenTime() {
        firstOpenTime = getFirstOpenTime();
        if (firstOpenTime > 0) {
            if (versionChanged) {
                firstOpenTime = System.currentTimeMillis();
                ActivationPrefs.putLong("fstopen", firstOpenTime);
            }
            return;
        }
        long installTime = getInstallTime();
        // initInstallTime runs first in initData, so during initialize the install time is
        // normally positive here and becomes the first-open time.
        firstOpenTime = installTime <= 0 ? System.currentTimeMillis() : installTime;
        ActivationPrefs.putLong("fstopen", firstOpenTime);
    }

    public final void initInstallTime() {
        long pre = getInstallTime();
        AppLogger.d("ActivationDataReader", "initInstallTime pre: " + pre);
        // A positive stored install time is kept; otherwise the current time is recorded.
        if (pre > 0) {
            return;
        }

        long now = System.currentTimeMillis();
        AppLogger.d("ActivationDataReader", "initInstallTime post: " + now);
        ActivationPrefs.putLong("insttime", now);
    }

    public final void checkVersionChange() {
        //检查当前版本是否与上次版本一致
        lastVersionName = getLastVersionName();
        currentVersionName = getCurrentVersionName();
        String newVersionName = DeviceUtil.getAppVersionName(getContext());

        // On a first run with no stored last version, both names are set to the running version
        // and no change is flagged.
        if (TextUtils.isEmpty(lastVersionName)) {
            lastVersionName = newVersionName;
            ActivationPrefs.putString("lastver", newVersionName);
            ActivationPrefs.putString("curver", newVersionName);
            return;
        }

        // On a version switch, the old current name becomes the last name. Example: stored curver
        // A and running B gives lastver A, curver B and versionChanged true; a later start on B
        // changes nothing.
        if (!newVersionName.equals(currentVersionName)) {
            lastVersionName = currentVersionName;
            currentVersionName = newVersionName;
            ActivationPrefs.putString("lastver", lastVersionName);
            ActivationPrefs.putString("curver", currentVersionName);
            versionChanged = true;
        }
    }

    public final void initSoftwareId() {
        getSoftwareId();
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    /**
     * Copies the legacy snapshot into prefs once, guarded by migrate_flag. When the legacy store
     * returns null the flag is not set, so the check repeats on each initialize.
     */
    public final void migrateOldData() {
        AppLogger.d("ActivationDataReader", "migrateOldData: start");
        // 旧数据迁移
        legacyData = LegacyDataSource.getInstance().getStore().getActivationData();
        if (legacyData == null) {
            return;
        }

        boolean hasMigrateOldData = ActivationPrefs.getBoolean("migrate_flag", false);
        if (hasMigrateOldData) {
            return;
        }
        AppLogger.d("ActivationDataReader", "migrateOldData: migrate pre");

        // Each setter skips empty or non-positive legacy fields and leaves those prefs untouched.
        setSoftwareId(legacyData.getSoftwareId());
        setAndroidId(legacyData.getAndroidId());
        setGaid(legacyData.getGaid());
        setLastVersionName(legacyData.getLastVersionName());
        setCurrentVersionName(legacyData.getCurrentVersionName());
        setInstallTime(legacyData.getInstallTime());
        setIpCountry(legacyData.getIpCountry());
        setChannel(legacyData.getChannel());
        setSubChannel(legacyData.getSubChannel());
        setInstallInfo(legacyData.getInstallInfo());
        // A did record is built only when the legacy did is present. setDidEntity then writes only
        // its non-empty, changed parts.
        if (!TextUtils.isEmpty(legacyData.getDid())) {
            setDidEntity(new DidEntity(legacyData.getDid(), legacyData.getDidGenTime(), legacyData.getAbslot(), legacyData.getInstallTime()));
        }

        // The flag is written after all copies, so an exception part-way leaves it unset and
        // migration runs again next time.
        ActivationPrefs.putBoolean("migrate_flag", true);
        AppLogger.d("ActivationDataReader", "migrateOldData: migrate post");
    }

    /**
     * With a stored gaid, the callback receives it immediately on the calling thread and
     * onFetchStart is not called, so callback must be non-null in that case. Otherwise a new
     * ReferrerFetcher thread starts and reports through fetchCallback on the main handler.
     */
    public void requestActivation(ReferrerFetcher.Callback callback) {
        gaid = getGaid();

        this.callback = callback;
        if (TextUtils.isEmpty(gaid)) {
            ReferrerFetcher fetcher = new ReferrerFetcher();
            fetcher.setCallback(fetchCallback);
            fetcher.start();
        } else {
            callback.onFetched(gaid);
        }
    }

    public void setIpCountry(String ipCountry) {
        AppLogger.d("ActivationDataReader", "setIpCountry: " + ipCountry);
        if (TextUtils.isEmpty(ipCountry)) {
            return;
        }
        ActivationPrefs.putString("ipcountry", ipCountry);
    }

    @Override
    public synchronized String getSubChannel() {
        String subChannel = ActivationPrefs.getString("sub", "");
        // Same fallback as getInstallInfo, but it uses AttributionSource's pub value.
        if (TextUtils.isEmpty(subChannel) || DefaultInstallInfoReader.unknownValue.equals(subChannel)) {
            subChannel = ServiceResolver.resolve(AttributionSource.class).getPub();
            ActivationPrefs.putString("sub", subChannel);
        }

        return subChannel;
    }

    @Override
    public String getGaid() {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        gaid = ActivationPrefs.getString("gaid", "");
        return gaid;
    }

    public void clearVersionChanged() {
        versionChanged = false;
    }

    @Override
    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = ActivationPrefs.getString("aid", "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = DeviceUtil.getAndroidId();
        ActivationPrefs.putString("aid", androidId);
        return androidId;
    }

    @Override
    public String getAbslot() {
        return ActivationPrefs.getString("abslot", "");
    }

    public void setGaid(String gaid) {
        AppLogger.d("ActivationDataReader", "setGaid: " + gaid);
        if (TextUtils.isEmpty(gaid)) {
            return;
        }
        this.gaid = gaid;
        ActivationPrefs.putString("gaid", gaid);
    }

    @Override
    public synchronized String getChannel() {
        String channel = ActivationPrefs.getString("cha", "");
        // An empty value or the unknown marker is replaced from AttributionSource and stored.
        // Synchronization makes concurrent callers resolve and write one at a time.
        if (TextUtils.isEmpty(channel) || DefaultInstallInfoReader.unknownValue.equals(channel)) {
            channel = ServiceResolver.resolve(AttributionSource.class).getChannel();
            ActivationPrefs.putString("cha", channel);
        }

        return channel;
    }

    /**
     * Merges field by field. Each stored value is overwritten only when the new one is meaningful
     * (a non-empty string or a positive time) and differs, so a partial entity never erases
     * existing data. Example: stored abslot X with an empty entity abslot keeps X.
     */
    public void setDidEntity(DidEntity didEntity) {
        if (didEntity == null) {
            return;
        }
        AppLogger.d("ActivationDataReader", "setDidEntity: did: %s, abslot: %s, genTime: %d", didEntity.getDid(), didEntity.getAbslot(), didEntity.getGenTime());
        String preOldDePre = getDid();
        if (!TextUtils.isEmpty(didEntity.getDid()) && !didEntity.getDid().equals(preOldDePre)) {
            ActivationPrefs.putString("did", didEntity.getDid());
        }

        String preAbslot = getAbslot();
        if (!TextUtils.isEmpty(didEntity.getAbslot()) && !didEntity.getAbslot().equals(preAbslot)) {
            ActivationPrefs.putString("abslot", didEntity.getAbslot());
        }

        long preGenTime = getDidGenTime();
        if (didEntity.getGenTime() > 0 && preGenTime != didEntity.getGenTime()) {
            ActivationPrefs.putLong("did_gen_time", didEntity.getGenTime());
        }

        long preInstallTime = getInstallTime();
        if (didEntity.getInstallTime() > 0 && preInstallTime != didEntity.getInstallTime()) {
            ActivationPrefs.putLong("insttime", didEntity.getInstallTime());
        }
    }

    public void setAndroidId(String androidId) {
        AppLogger.d("ActivationDataReader", "setAndroidId: " + androidId);
        if (TextUtils.isEmpty(androidId)) {
            return;
        }
        this.androidId = androidId;
        ActivationPrefs.putString("aid", androidId);
    }

    public void setInstallTime(long time) {
        AppLogger.d("ActivationDataReader", "setInstallTime: " + time);
        if (time <= 0) {
            return;
        }
        ActivationPrefs.putLong("insttime", time);
    }

    public void setInstallFlag(boolean installFlag) {
        this.installFlag = installFlag;
        ActivationPrefs.putBoolean("install_flag", installFlag);
    }

    @Override
    public void onReferrer(GpReferrerEntity entity) {
        if (entity != null) {
            // Only ever moves the install time earlier: a referrer time of 500 replaces a stored
            // 900, while a later time is ignored. With nothing stored, UNSET_TIME makes the
            // comparison fail and nothing is written.
            long curInstallTime = getInstallTime();
            long referrerInstallTime = entity.getInstallTime();
            if (referrerInstallTime > 0 && referrerInstallTime < curInstallTime) {
                setInstallTime(referrerInstallTime);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
