/*
 * Checks whether a package is installed and starts its launch activity. Each call turns any
 * exception into false.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PackageLauncher {
    @JvmStatic
    fun isPackageInstalled(ctx: Context, packageName: String) = runCatching {
        ctx.packageManager.let { pm ->
            val flags = PackageManager.GET_META_DATA
            // API 33 and later take PackageInfoFlags, while older releases use the deprecated int
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, flags)
            }
        }
    }.isSuccess

    @JvmStatic
    fun launchPackage(ctx: Context, packageName: String) = runCatching {
        // Any exception from starting the activity gives false, and so does a missing launch
        // intent.
        ctx.startActivity(ctx.packageManager.getLaunchIntentForPackage(packageName))
    }.isSuccess
}
