/*
 * In doWork, initializes the skin library for the given application and registers two view
 * inflaters in order. Status bar colors follow the skin, window backgrounds do not, and skinning
 * of all activities is turned off. When AppConfig.isNotPlayitVariant is true, the first install
 * loads the light skin and sets first_install_vdmplayer2 to false, so later launches take the
 * plain load with no skin name. Otherwise, the plain load with no skin name is always used.
 */
package app.task;

import android.app.Application;

import app.config2.AppConfig;
import e.g.a.skin.compat.SkinCompatViewInflater;
import e.g.a.skin.compat.SkinManager;
import app.task.flow.Task;
import app.util.PreferencesUtils;
import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

/**
 * Skin Task
 */

public final class SkinTask extends Task {

    public final Application application;

    public SkinTask(Application application){
        super("SkinTask",true);
        this.application = application;
    }

    @Override
    public void doWork() {
        SkinCompatManager loader = SkinCompatManager.init(application);
        loader.setSkinStatusBarColorEnable(true);
        loader.setSkinWindowBackgroundEnable(false);
        loader.setSkinAllActivityEnable(false);
        loader.addInflater(new SkinAppCompatViewInflater());
        loader.addInflater(new SkinCompatViewInflater());
        if (AppConfig.isNotPlayitVariant()) {
            Boolean firstInstall = PreferencesUtils.getBoolean("first_install_vdmplayer2", true);
            if (firstInstall) {
                SkinManager.Companion.getInstance().loadSkin("light", 1);
                PreferencesUtils.putBoolean("first_install_vdmplayer2", false);
            } else {
                SkinManager.loadSkin$default(SkinManager.Companion.getInstance(), null, 0, 3, null);
            }
        } else {
            SkinManager.loadSkin$default(SkinManager.Companion.getInstance(), null, 0, 3, null);
        }

    }
}
