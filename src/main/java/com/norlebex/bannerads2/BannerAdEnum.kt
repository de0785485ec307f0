/*
 * Lists the house banners as enum constants, each carrying a BannerAdData built by the private
 * banner helper at the end of the file. The helper fixes the same values for every banner: an
 * unpadded, unrounded icon and one button label. Each constant therefore only gives its package,
 * icon, texts, colours and an optional package filter. Constants travel in parcels by name alone,
 * and all() returns them in declaration order.
 */
package com.norlebex.bannerads2

import android.os.Parcel
import android.os.Parcelable
import com.norlebex.bannerads.R

/**
 * The house banners, one per app of the maker.
 */
enum class BannerAdEnum(val data: BannerAdData) : Parcelable {
    /**
     * Colours are written as Long literals because values such as 0xFFFFFFFF exceed Int.MAX_VALUE
     * and cannot be Int literals. banner() turns them into Int with toInt(), which keeps the low
     * 32 bits. Each text list holds two or three strings.
     */
    AMPERE(banner("com.melviria.ampere", R.drawable.banner_ic_ampere_50dp,
        listOf(R.string.banner_ads_ampere_text1, R.string.banner_ads_ampere_text2, R.string.banner_ads_ampere_text3),
        textColor = 0xFFFFFFFF, buttonBgColor = 0xFFFFFFFF, buttonTextColor = 0xFF4F8DF5, bgColor = 0xFF4F8DF5)),
    /**
     * Only this entry and INGRESS_PORTAL_CALC pass includeOnlyIfPackageNames; every other entry
     * gets the helper's empty list.
     */
    BADGE_MAKER(banner("com.melviria.badgemaker", R.drawable.banner_ic_badgemaker_50dp,
        listOf(R.string.banner_ads_badgemaker_text1, R.string.banner_ads_badgemaker_text2),
        textColor = 0xFFE65100, buttonBgColor = 0xFFF57C00, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFFFF3E0,
        includeOnlyIfPackageNames = listOf("com.nianticproject.ingress"))),
    CREATURES_OF_EARTH(banner("com.melviria.creaturesofearthfree", R.drawable.banner_ic_creaturesofearth_50dp,
        listOf(R.string.banner_ads_creaturesofearth_text1, R.string.banner_ads_creaturesofearth_text2, R.string.banner_ads_creaturesofearth_text3),
        textColor = 0xFF333333, buttonBgColor = 0xFF76A63F, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFD8E3D4)),
    DISPLAY_TESTER(banner("com.melviria.displaytester", R.drawable.banner_ic_displaytester_50dp,
        listOf(R.string.banner_ads_displaytester_text1, R.string.banner_ads_displaytester_text2, R.string.banner_ads_displaytester_text3),
        textColor = 0xFFFFFFFF, buttonBgColor = 0xFF283593, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFF7986CB)),
    GHOST_TOUCH_TESTER(banner("com.melviria.nexus7tester", R.drawable.banner_ic_ghosttouchtester_50dp,
        listOf(R.string.banner_ads_ghosttouchtester_text1, R.string.banner_ads_ghosttouchtester_text2),
        textColor = 0xFF37474F, buttonBgColor = 0xFF78909C, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFCFD8DC)),
    GLUE_PICS(banner("com.melviria.glue", R.drawable.banner_ic_gluepics_50dp,
        listOf(R.string.banner_ads_gluepics_text1, R.string.banner_ads_gluepics_text2),
        textColor = 0xFF311B92, buttonBgColor = 0xFF5E35B1, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFEDE7F6)),
    INGRESS_PORTAL_CALC(banner("com.melviria.ingressportalcalc", R.drawable.banner_ic_ingressportalcalc_50dp,
        listOf(R.string.banner_ads_ingressportalcalc_text1, R.string.banner_ads_ingressportalcalc_text2, R.string.banner_ads_ingressportalcalc_text3),
        textColor = 0xFF006064, buttonBgColor = 0xFF0097A7, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFD5EEF0,
        includeOnlyIfPackageNames = listOf("com.nianticproject.ingress"))),
    RITAS_TALES(banner("com.melviria.tales.shortstories1", R.drawable.banner_ic_ritastales_50dp,
        listOf(R.string.banner_ads_ritastales_text1, R.string.banner_ads_ritastales_text2),
        textColor = 0xFF0D47A1, buttonBgColor = 0xFF1565C0, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFBBDEFB)),
    SQUARE_AVATAR(banner("com.melviria.smartphoneavatar", R.drawable.banner_ic_squareavatar_50dp,
        listOf(R.string.banner_ads_squareavatar_text1, R.string.banner_ads_squareavatar_text2),
        textColor = 0xFF333333, buttonBgColor = 0xFFF57C00, buttonTextColor = 0xFFFFFFFF, bgColor = 0xFFFFEE58));

    /**
     * Rebuilds a constant from the name that writeToParcel wrote. enumValueOf throws
     * IllegalArgumentException for a name no constant has, such as a renamed constant's old name.
     */
    class BannerAdCreator : Parcelable.Creator<BannerAdEnum> {
        override fun createFromParcel(parcel: Parcel): BannerAdEnum = enumValueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<BannerAdEnum?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written, so the constant's BannerAdData is never parcelled; the reader
        // gets it back from the constant itself.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerAdEnum> = BannerAdCreator()

        /**
         * values() makes a new array on each call, so each call returns a fresh list, AMPERE first
         * and SQUARE_AVATAR last.
         */
        fun all() = values().toList()
    }
}

/**
 * Every house banner shows its icon unpadded and square, and one action button.
 */
private fun banner(
    packageName: String,
    icon: Int,
    textResIds: List<Int>,
    textColor: Long,
    buttonBgColor: Long,
    buttonTextColor: Long,
    bgColor: Long,
    includeOnlyIfPackageNames: List<String> = emptyList(),
) = BannerAdData(
    packageName = packageName,
    includeOnlyIfPackageNames = includeOnlyIfPackageNames,
    icon = icon,
    isIconPadding = false,
    isIconRounded = false,
    textResIds = textResIds,
    textColor = textColor.toInt(),
    bgColor = bgColor.toInt(),
    buttonText = R.string.banner_ads_button_action,
    buttonBgColor = buttonBgColor.toInt(),
    buttonTextColor = buttonTextColor.toInt(),
)
