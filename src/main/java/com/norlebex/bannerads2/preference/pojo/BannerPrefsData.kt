/*
 * Keeps one BannerPref per BannerAdEnum plus the ad that was last served, and carries both across
 * a Parcel. The parcel layout is a presence flag with an optional enum, then an entry count
 * followed by each key and value pair. createFromParcel reads them back in exactly that order.
 */
package com.norlebex.bannerads2.preference.pojo

import android.os.Parcel
import android.os.Parcelable
import com.norlebex.bannerads2.BannerAdEnum

class BannerPrefsData(
    var lastServedAdEnum: BannerAdEnum? = null,
    private val prefsMap: MutableMap<BannerAdEnum, BannerPref> = mutableMapOf()

) : Parcelable {

    /**
     * The map is filled lazily, and even a fresh default is stored, so changes made to the
     * returned object persist. Calling getLastShownTimestamp therefore adds an entry for the last
     * served ad if none exists.
     */
    fun getOrCreatePref(adEnum: BannerAdEnum): BannerPref {
        val pref = prefsMap[adEnum] ?: BannerPref()
        prefsMap[adEnum] = pref
        return pref
    }

    /**
     * Returns the last shown timestamp for the last served ad
     */
    fun getLastShownTimestamp() = lastServedAdEnum?.let { getOrCreatePref(it).shownTimestamp } ?: 0L

    override fun toString(): String {
        val mapString = mutableListOf<String>().apply {
            add("BannerPrefsData(")
            add("    lastServedAdEnum = $lastServedAdEnum")
            addAll(prefsMap.map { data -> "    ${data.key.name} -> shownTimestamp=${data.value.shownTimestamp}, clickedTimestamp=${data.value.clickedTimestamp}" })
            add(")")
        }
        return mapString.joinToString("\n")
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 1 means an enum follows and 0 means it is null.
        lastServedAdEnum?.let { adEnum ->
            dest.writeInt(1)
            adEnum.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        // The count goes first so the reader knows how many key/value pairs to read. For example,
        // two entries write 2, key, value, key, value.
        dest.writeInt(prefsMap.keys.size)
        prefsMap.forEach { entry ->
            entry.key.writeToParcel(dest, flags)
            entry.value.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BannerPrefsData> {
            override fun createFromParcel(parcel: Parcel): BannerPrefsData {
                // The flag written by writeToParcel decides whether an enum must be read before
                // the map.
                val lastServedAd = if (parcel.readInt() == 0) {
                    null
                } else {
                    BannerAdEnum.CREATOR.createFromParcel(parcel)
                }

                val mapSize = parcel.readInt()
                // LinkedHashMap keeps entries in the order they came out of the parcel, which is
                // the iteration order of the source map.
                val mapToWrite = LinkedHashMap<BannerAdEnum, BannerPref>(mapSize)
                repeat(mapSize) {
                    val mapKey = BannerAdEnum.CREATOR.createFromParcel(parcel)
                    val mapValue = BannerPref.CREATOR.createFromParcel(parcel)
                    mapToWrite[mapKey] = mapValue
                }

                return BannerPrefsData(
                    lastServedAdEnum = lastServedAd,
                    prefsMap = mapToWrite
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<BannerPrefsData>(size)
        }
    }
}
