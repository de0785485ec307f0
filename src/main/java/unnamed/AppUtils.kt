/*
 * Groups app-level actions: ending the current task, reading the installed version name, and
 * relaunching the app from its launcher activity before the process is stopped.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

object AppUtils {
    fun finishTask(act: Activity) {
        act.finishAndRemoveTask()
    }

    @JvmStatic
    fun getVersionName(context: Context): String? {
        // Stays null when the package lookup throws, so callers get null rather than an exception.
        var versionName: String? = null
        try {
            val pkName = context.packageName
            val pm = context.packageManager
            // Android 13 and later use the PackageInfoFlags overload, and older releases use the
            // int flags form.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) pm.getPackageInfo(pkName, PackageManager.PackageInfoFlags.of(0L))
            else pm.getPackageInfo(pkName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.error("MyAppUtils", e)
        }
        return versionName
    }

    @JvmStatic
    fun restartApp(context: Context, clazz: Class<out Activity>) {
        val pkgName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            clazz.packageName
        } else {
            clazz.`package`?.name
        }

        if (pkgName == null) {
            return
        }
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(pkgName)
        if (intent != null) {
            // The restart intent clears the existing task and starts the launcher activity as its
            // root, then exit(0) ends this process.
            val restartIntent: Intent = Intent.makeRestartActivityTask(intent.component)
            context.startActivity(restartIntent)
            Runtime.getRuntime().exit(0)
        }
    }
}
