package com.media.feature.audio.player.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.player.base.util.WrapperCallback

/**
 * Opens the ROM's own permission page (MIUI, Flyme), where a permission that the system no longer
 * asks for can be switched on again.
 */
object PermissionHelper {

    @JvmStatic
    fun hasPermissionPage(): Boolean {
        return WrapperCallback.isMiui() || WrapperCallback.isMeizu()
    }

    /**
     * Falls back to the app's details page in the system settings when the ROM page can't be
     * opened.
     */
    @JvmStatic
    fun openPermissionPage(activity: Activity) {
        val packageName = activity.packageName
        val intent = if (WrapperCallback.isMiui()) {
            Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                putExtra("extra_pkgname", packageName)
            }
        } else {
            Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                putExtra("packageName", packageName)
            }
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            settings.data = Uri.parse("package:$packageName")
            activity.startActivity(settings)
        }
    }
}
