/*
 * Source of the update settings read by Updater and UpdateCallback: the on switch, the version
 * rules, the dialog text and where to send users.
 */
package app.updater.model;

import app.update.model.VersionRange;

public interface UpdateConfig {
	boolean isEnabled();
	long getLatestVersion();
	VersionRange getRule();
	String getTitle();
	String getDescription();
	String getImageUrl();
	String getLink();
	String getDownloadUrl();
	String getTargetPackage();
}
