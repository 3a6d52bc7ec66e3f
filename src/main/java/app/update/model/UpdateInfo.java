/*
 * Carries the title, description and banner URL that UpdateDialogPresenter puts on the dialog. The
 * constructor rejects a null lastVerName, title or description, but stores neither lastVerName nor
 * lastVerc. bannerUrl is not checked and may be null.
 */
package app.update.model;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public String bannerUrl;
    public final String description;
    public String title;

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    public UpdateInfo(String lastVerName, long lastVerc, String title, String description, String bannerUrl) {
        Intrinsics.checkParameterIsNotNull(lastVerName, "lastVerName");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        this.title = title;
        this.description = description;
        this.bannerUrl = bannerUrl;
    }
}
