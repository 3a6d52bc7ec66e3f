/*
 * Implements UpdateConfig by reading each value from ConfigManager stores on every call, with no
 * cached state. The ("update", "config") store supplies the version code and the string fields.
 * The ("update", "switch") store supplies the enable flag and the target VersionRange. A missing
 * key yields the default passed in, 0 or an empty string. Several getters read keys that differ
 * from their names; for example getImageUrl reads "version_name". toString prints each value under
 * the key it was read from.
 */
package app.update.impl;

import app.config.api.ConfigManager;
import app.config.api.ConfigStore;
import app.update.model.VersionRange;
import app.updater.model.UpdateConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateConfigSource implements UpdateConfig {

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Creates a Companion, which declares no members, and keeps no reference to it.
        new UpdateConfigSource.Companion((DefaultConstructorMarker)null);
    }

    @Override
    public long getLatestVersion() {
        // Returns 0 when "version_code" is missing.
        return ConfigManager.INSTANCE.getStore("update", "config").getLong("version_code", 0L);
    }

    @Override
    public VersionRange getRule() {
        // A new VersionRange is the default, whose empty list and zero bounds allow only version
        // 0; a null result still throws NullPointerException.
        Object value =  ConfigManager.INSTANCE.getStore("update", "switch").getObject("target_version", VersionRange.class, new VersionRange());
        if (value == null) {
            Intrinsics.throwNpe();
        }

        return (VersionRange)value;
    }

    @Override
    public String getDownloadUrl() {
        // Reads "banner_url", not "download_url"; getDownloadUrl2 reads that key.
        return ConfigManager.INSTANCE.getStore("update", "config").getString("banner_url", "");
    }

    @Override
    public String getImageUrl() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("version_name", "");
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the stored int is exactly 1; a missing key gives 0, so the update is
        // off.
        return ConfigManager.INSTANCE.getStore("update", "switch").getInt("enable", 0) == 1;
    }

    @Override
    public String getLink() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("gp_link", "");
    }

    /**
     * Not part of UpdateConfig; reachable only through this concrete type.
     */
    public String getDownloadUrl2() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("download_url", "");
    }

    @Override
    public String getDescription() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("description", "");
    }

    @Override
    public String getTitle() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("title", "");
    }

    @Override
    public String toString() {
        // Each getter call is a separate store lookup, so the text shows the store as it is at
        // this moment.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("enable=" + this.isEnabled() + "\n");
        sb.append("target_version=" + this.getRule() + "\n");
        sb.append("version_name=" + this.getImageUrl() + "\n");
        sb.append("version_code=" + this.getLatestVersion() + "\n");
        sb.append("description=" + this.getDescription() + "\n");
        sb.append("banner_url=" + this.getDownloadUrl() + "\n");
        sb.append("download_url=" + this.getDownloadUrl2() + "\n");
        sb.append("title=" + this.getTitle() + "\n");
        sb.append("gp_link=" + this.getLink() + "\n");
        sb.append("}");
        String res = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(res, "sb.toString()");
        return res;
    }

    @Override
    public String getTargetPackage() {
        return ConfigManager.INSTANCE.getStore("update", "config").getString("package_name", "");
    }
}
