/*
 * Keeps the application context in a static field at process start. It installs a log filter that
 * lets verbose, debug and info messages through only in debuggable builds, then initializes the ad
 * manager.
 */
package com.melviria.nexus7tester

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.multidex.MultiDexApplication
import unnamed.AdManager
import unnamed.Logger
import unnamed.isDebuggable

class MyApplication : MultiDexApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

    }

    override fun onCreate() {
        super.onCreate()

        appContext = applicationContext

        // verbose, debug and info are only logged when the app is debuggable
        Logger.setFilter { level -> appContext.isDebuggable || (level != Log.VERBOSE && level != Log.DEBUG && level != Log.INFO) }

        AdManager.initialize()
    }
}
