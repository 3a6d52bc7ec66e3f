/*
 * Reads and writes the stored list-or-grid view mode as an integer preference; 0 is returned when
 * none has been saved.
 */
package app.video.convert;

import app.util.PreferencesUtils;

public final class ViewModePreference {
    public static final ViewModePreference instance = new ViewModePreference();
    
    public final int getViewMode() {
        return PreferencesUtils.getInt("view_list_or_grid", 0);
    }
    
    public final void setViewMode(int mode) {
        PreferencesUtils.putInt("view_list_or_grid", mode);
    }
}
