package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

@Suppress("DEPRECATION")
inline fun <T : Parcelable> Bundle.getParcelableCompat(key: String, klass: Class<T>): T? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
    getParcelable(key, klass)
} else {
    getParcelable(key) as? T
}
