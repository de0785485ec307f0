/*
 * Carries a button's label string resource and the name of an activity class, as a Parcelable
 * stored in a Bundle under one fixed key. addToBundle writes it there and fromBundle reads it
 * back. writeToParcel and createFromParcel must keep the same order: the int first, then the
 * string.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import unnamed.getParcelableCompat

class ButtonInfo(
    @StringRes val buttonTextResId: Int,
    val activityClassName: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonInfo> = ParcelCreator()

        /**
         * Returns null for a null bundle, a missing entry or any exception thrown while reading.
         */
        fun fromBundle(bundle: Bundle?) = runCatching {
            bundle?.getParcelableCompat("KEY_ARGS_BUTTON_INFO", ButtonInfo::class.java)
        }.getOrNull()
    }

    private class ParcelCreator : Parcelable.Creator<ButtonInfo> {
        override fun createFromParcel(parcel: Parcel) = ButtonInfo(
            buttonTextResId = parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ButtonInfo>(size)
    }


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(buttonTextResId)
        out.writeString(activityClassName)
    }

    fun addToBundle(bundle: Bundle) {
        bundle.putParcelable("KEY_ARGS_BUTTON_INFO", this)
    }
}
