/*
 * Prepares the app process before any screen starts. attachBaseContext installs multidex first.
 * onCreate then starts Fabric with Crashlytics, applies a StrictMode VM policy, sends every
 * exception reported through the ad library's LogUtils to Crashlytics and Logger, and finally
 * initializes ADpps.
 */
package com.lanrilor.ultraboost

import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.support.multidex.MultiDex

import com.crashlytics.android.Crashlytics
import com.orhanobut.logger.Logger
import com.solvefen.adpps.ADpps
import com.solvefen.adpps.event.Register
import com.solvefen.adpps.util.LogUtils
import com.solvefen.adpps.util.OnLogListener

import io.fabric.sdk.android.Fabric

@Register(clazz = Claves::class)
class Aplicacion : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate or any class
        // they contain is used.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        Fabric.with(this@Aplicacion, Crashlytics())
        val builder = StrictMode.VmPolicy.Builder()
        // The builder has no detections enabled, so the VM policy set here detects nothing.
        StrictMode.setVmPolicy(builder.build())

        // Forward ad library errors to Crashlytics and Logger
        val logUtils = LogUtils.getInstance()
        logUtils.setListener(object : OnLogListener {
            override fun onLog(e: Exception) {
                Crashlytics.logException(e)
                val message = e.message

                // Crashlytics records every exception, but Logger only gets a message when the
                // exception has one.
                if (message != null) {
                    Logger.e(message)
                }

            }
        })

        // Initialized after the listener is set, so errors ADpps logs during init already reach
        // Crashlytics.
        ADpps.init(this@Aplicacion)
    }
}
