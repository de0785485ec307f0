/*
 * Reads Parcelable values from bundles and intents, using the typed getter on newer platform
 * levels and the deprecated untyped one otherwise.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

@Suppress("DEPRECATION")
inline fun <T : Parcelable> Bundle.getParcelableCompat(key: String, klass: Class<T>): T? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
    getParcelable(key, klass)
} else {
    // T is erased, so as? checks only the Parcelable bound; klass is used only on the typed
    // branch.
    getParcelable(key) as? T
}

@Suppress("DEPRECATION")
inline fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String, klass: Class<T>): T? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
    getParcelableExtra(key, klass)
} else {
    getParcelableExtra<Parcelable>(key) as? T
}

object ParcelUtils {
    fun <T : Parcelable> parcelable(intent: Intent, key: String, klass: Class<T>): T? = intent.getParcelableExtraCompat(key, klass)
}
