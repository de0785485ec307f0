/*
 * Holds a clicked and a shown timestamp, both 0 by default, and carries them across a Parcel as
 * two longs.
 */
package com.norlebex.bannerads2.preference.pojo

import android.os.Parcel
import android.os.Parcelable

class BannerPref(var clickedTimestamp: Long = 0L, var shownTimestamp: Long = 0L) : Parcelable {

    override fun toString(): String {
        return "BannerPref{ clickedTimestamp=$clickedTimestamp, shownTimestamp=$shownTimestamp }"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(clickedTimestamp)
        dest.writeLong(shownTimestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BannerPref> {
            // Kotlin evaluates arguments left to right, so the first long read becomes
            // clickedTimestamp, matching the write order in writeToParcel.
            override fun createFromParcel(parcel: Parcel) = BannerPref(parcel.readLong(), parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<BannerPref>(size)
        }
    }
}
