/*
 * Holds displayable text either as a string resource id or as a literal string, and turns either
 * into a String through resolveText with a Context. Both variants are Parcelable. Each writes only
 * its single field, so a value must be read back with the CREATOR of the same subclass it was
 * written from.
 */
package com.norlebex.baseutils.classes

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

sealed class StringResource : Parcelable {
    class ById(@StringRes val resId: Int) : StringResource() {
        class ByIdCreator : Parcelable.Creator<ById> {
            override fun createFromParcel(parcel: Parcel): ById {
                // Reads back the raw int. A resolvable id is never checked here, so a bad id only
                // fails later, when resolveText calls getString.
                return ById(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ById?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(resId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ById> = ByIdCreator()
        }

    }

    class ByString(val text: String) : StringResource() {
        class ByStringCreator : Parcelable.Creator<ByString> {
            override fun createFromParcel(parcel: Parcel): ByString {
                // The !! throws if the parcel yields a null string, since text is non-null.
                return ByString(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ByString?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ByString> = ByStringCreator()
        }
    }

    /**
     * The when is exhaustive because the class is sealed, so a new subclass forces a new branch
     * here. The ById branch throws Resources.NotFoundException if the id does not exist in ctx's
     * resources.
     */
    fun resolveText(ctx: Context): String {
        return when (this) {
            is ById -> ctx.getString(resId)
            is ByString -> text
        }
    }
}
