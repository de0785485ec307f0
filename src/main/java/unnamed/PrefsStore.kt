/*
 * save and load mirror each other. save writes the data into a Parcel, marshals it to bytes and
 * stores them Base64-encoded with NO_WRAP. load decodes the string, unmarshals the bytes and
 * rebuilds the data through BannerPrefsData.CREATOR. Both take a Parcel from the pool and recycle
 * it in a finally block on every path.
 */
package unnamed

import android.content.Context
import android.os.Parcel
import android.util.Base64
import com.norlebex.bannerads2.preference.pojo.BannerPrefsData

/**
 * Keeps the house banners' BannerPrefsData in SharedPreferences, as its parcel in Base64.
 */
object PrefsStore {
    private const val PREFS_NAME = "banner_ads2_prefs"
    private const val KEY_DATA = "KEY_BANNER_PREFS_DATA"

    private fun preferences(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored data; new data when none is stored or it can't be read. */
    fun load(context: Context): BannerPrefsData {
        // With no stored string, no Parcel is obtained.
        val stored = preferences(context).getString(KEY_DATA, null) ?: return BannerPrefsData()
        val parcel = Parcel.obtain()
        return try {
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the bytes, so it is rewound before
            // CREATOR reads.
            parcel.setDataPosition(0)
            BannerPrefsData.CREATOR.createFromParcel(parcel)
        } catch (e: RuntimeException) {
            logException(e) { "Stored banner prefs can't be read" }
            BannerPrefsData()
        } finally {
            parcel.recycle()
        }
    }

    fun save(context: Context, data: BannerPrefsData) {
        val parcel = Parcel.obtain()
        try {
            data.writeToParcel(parcel, 0)
            // apply() writes to disk in the background; the in-memory preferences hold the new
            // string at once.
            preferences(context).edit().putString(KEY_DATA, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply()
        } finally {
            parcel.recycle()
        }
    }
}
