/*
 * Lets the three banner size choices travel in parcels: each constant is written as its name and
 * read back through CREATOR, the field the Parcelable contract looks up, which rebuilds the same
 * constant.
 */
package com.norlebex.admobutils2.admob

import android.os.Parcel
import android.os.Parcelable

enum class AdmobBannerSizeEnum : Parcelable {
    BANNER,
    SMART_BANNER,
    ADAPTIVE_FULLWIDTH;

    class BannerSizeCreator : Parcelable.Creator<AdmobBannerSizeEnum> {
        override fun createFromParcel(parcel: Parcel): AdmobBannerSizeEnum {
            // A null string fails the !! and a name no constant has makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdmobBannerSizeEnum?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdmobBannerSizeEnum> = BannerSizeCreator()
    }
}
