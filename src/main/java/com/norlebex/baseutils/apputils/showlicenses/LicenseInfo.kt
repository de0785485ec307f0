/*
 * Holds a pair of string resource ids, a license title and its text, and moves lists of them
 * through a Bundle as a Parcelable array under one key. Both fields are written and read as ints,
 * title first and then text. ShowLicensesActivity writes and reads these same pairs directly
 * inside its own parcel.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

class LicenseInfo(
    @StringRes val titleResId: Int,
    @StringRes val textResId: Int
) : Parcelable {
    private class ParcelCreator : Parcelable.Creator<LicenseInfo> {
        override fun createFromParcel(parcel: Parcel) = LicenseInfo(
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<LicenseInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LicenseInfo> = ParcelCreator()

        /**
         * Gives an empty list for a null bundle, a missing key or any exception. Null entries are
         * removed, and on the untyped path elements that are not LicenseInfo become null and are
         * removed too.
         */
        fun listFromBundle(bundle: Bundle?) = runCatching {
            bundle?.let {
                // The typed getter is only used above API 33
                val infos: Array<out LicenseInfo?>? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                    it.getParcelableArray("KEY_ARGS_LICENSE_INFO_LIST", LicenseInfo::class.java)
                else {
                    @Suppress("DEPRECATION")
                    it.getParcelableArray("KEY_ARGS_LICENSE_INFO_LIST")?.map { parcelable -> parcelable as? LicenseInfo }?.toTypedArray()
                }
                infos
            }?.filterNotNull()
        }.getOrNull() ?: emptyList()

        fun addListToBundle(bundle: Bundle, licenseInfos: List<LicenseInfo>) {
            bundle.putParcelableArray("KEY_ARGS_LICENSE_INFO_LIST", licenseInfos.toTypedArray())
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(titleResId)
        out.writeInt(textResId)
    }
}
