/*
 * Defines four content rating levels, each with a short label, and makes them Parcelable by
 * writing only the constant's name and restoring it through valueOf.
 */
package com.norlebex.admobutils2.admob

import android.os.Parcel
import android.os.Parcelable

enum class AdmobContentLevelEnum(val label:String) : Parcelable {
    G_General_audiences_3up("G"),
    PG_Parental_guidance_7up("PG"),
    T_Teen_12up("T"),
    MA_Mature_audiences_16up("MA");


    class ContentLevelCreator : Parcelable.Creator<AdmobContentLevelEnum> {
        override fun createFromParcel(parcel: Parcel): AdmobContentLevelEnum {
            // valueOf throws IllegalArgumentException for a name not among the constants, and the
            // !! throws if the string read back is null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdmobContentLevelEnum?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, not label, so renaming a constant changes what is written and
        // what createFromParcel must match.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdmobContentLevelEnum> = ContentLevelCreator()
    }

}
