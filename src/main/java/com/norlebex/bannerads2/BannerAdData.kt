/*
 * Describes one banner promoting an app package: its icon, text resources, colours and button,
 * plus other packages that must be installed for it to apply. areAllPackagesInstalled and
 * isPackageInstalled ask PackageLauncher whether the listed packages and packageName are
 * installed. writeToParcel and createFromParcel pass every field through a Parcel in one fixed
 * order, so adding or reordering a field needs the same change in both.
 */
package com.norlebex.bannerads2

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import unnamed.PackageLauncher

data class BannerAdData(
    val packageName: String,
    val includeOnlyIfPackageNames: List<String> = emptyList(),
    @DrawableRes val icon: Int = 0,
    val isIconPadding: Boolean = true,
    val isIconRounded: Boolean = true,
    @StringRes val textResIds: List<Int> = emptyList(),
    @ColorInt val textColor: Int = 0xFF333333.toInt(),
    @ColorInt val bgColor: Int = Color.WHITE,
    @StringRes val buttonText: Int = 0,
    @DrawableRes val buttonIcon: Int = 0,
    @ColorInt val buttonBgColor: Int = 0xFFBCBCBC.toInt(),
    @ColorInt val buttonTextColor: Int = Color.WHITE
) : Parcelable {
    // true if every package of includeOnlyIfPackageNames is installed (also when the list is empty)
    fun areAllPackagesInstalled(
        ctx: Context
    ): Boolean =
        includeOnlyIfPackageNames.all{ PackageLauncher.isPackageInstalled(ctx, it)}
    /**
     * Checks packageName alone and ignores includeOnlyIfPackageNames.
     */
    fun isPackageInstalled(
        ctx: Context
    ): Boolean =
        PackageLauncher.isPackageInstalled(ctx, packageName)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerAdData> = BannerAdDataCreator()
    }

    class BannerAdDataCreator : Parcelable.Creator<BannerAdData> {
        override fun createFromParcel(parcel: Parcel): BannerAdData {
            return BannerAdData(
                packageName = parcel.readString()!!,
                includeOnlyIfPackageNames = parcel.createStringArrayList()!!,
                icon = parcel.readInt(),
                isIconPadding = 0 != parcel.readInt(),
                isIconRounded = 0 != parcel.readInt(),
                textResIds = arrayListOf<Int>().apply {
                    // The count is read once as the range end and then that many ints follow, e.g.
                    // a count of 2 reads two resource ids.
                    for (i in 0 until parcel.readInt()) {
                        this += parcel.readInt()
                    }
                },
                textColor = parcel.readInt(),
                bgColor = parcel.readInt(),
                buttonText = parcel.readInt(),
                buttonIcon = parcel.readInt(),
                buttonBgColor = parcel.readInt(),
                buttonTextColor = parcel.readInt()
            )
        }

        override fun newArray(
            size: Int
        ): Array<BannerAdData?>
            = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        out.writeStringList(includeOnlyIfPackageNames)
        out.writeInt(icon)
        // Booleans go out as 1 or 0 and come back as true for any nonzero int.
        out.writeInt(if (isIconPadding){1}else{0})
        out.writeInt(if (isIconRounded){1}else{0})
        // The size goes first so the reader knows how many ints belong to textResIds; an empty
        // list writes just 0.
        out.writeInt(textResIds.size)
        textResIds.forEach {
            out.writeInt(it)
        }
        // The colour and button ints follow the list and must stay in this order to match
        // createFromParcel.
        out.writeInt(textColor)
        out.writeInt(bgColor)
        out.writeInt(buttonText)
        out.writeInt(buttonIcon)
        out.writeInt(buttonBgColor)
        out.writeInt(buttonTextColor)
    }
}
