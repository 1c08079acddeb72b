/*
 * Checks a set of runtime permissions through EasyPermissions and keeps the outcome in a boolean
 * that the screen reads with getBoolean and updates with setBoolean. It also shows the alerts that
 * Huawei and Xiaomi devices need before the app may keep running in the background.
 */
package com.lanrilor.ultraboost.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.os.Build

import com.lanrilor.ultraboost.R

import pub.devrel.easypermissions.EasyPermissions

class Permissions(private val activity: Activity, private val permissions: Array<String>) {

    private var granted = false

    constructor(activity: Activity, first: String, vararg rest: String) : this(activity, arrayOf(first, *rest))

    /**
     * Records whether every permission is held, and asks for them when one is missing.
     */
    fun hasAllPerms(): Boolean {
        granted = EasyPermissions.hasPermissions(activity, *permissions)
        if (!granted) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permisos_rationale), REQUEST_CODE, *permissions)
        }
        return granted
    }

    fun setBoolean(value: Boolean) {
        granted = value
    }

    fun getBoolean(): Boolean {
        return granted
    }

    fun ifHuaweiAlert(activity: Activity) {
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            alert(activity, R.string.alerta_huawei, ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))
        }
    }

    fun ifXiaomiAlert(activity: Activity) {
        if (Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
            alert(activity, R.string.alerta_xiaomi, ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))
        }
    }

    // The positive button opens the maker's own setting; devices without it ignore the tap.
    private fun alert(activity: Activity, message: Int, setting: ComponentName) {
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.alerta_ajustes) { _, _ ->
                    try {
                        activity.startActivity(Intent().setComponent(setting))
                    } catch (e: Exception) {
                    }
                }
                .setNegativeButton(R.string.alerta_cancelar, null)
                .show()
    }

    companion object {
        const val REQUEST_CODE = 123
    }
}
