/*
 * Lists apps to promote, each with string resources for title, text and link, a drawable, and a
 * minimum API level. The enum is Parcelable by name only: writeToParcel stores the constant name,
 * and MoreAppsCreator looks the constant up again, so every resource id and minApi comes from the
 * constant itself rather than from the parcel.
 */
package com.norlebex.moreapps

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * No constant passes minApi, so all nine use the JELLY_BEAN default.
 */
enum class MoreAppsEnum(
    @StringRes val titleResId: Int,
    @StringRes val textResId: Int,
    @DrawableRes val imageResId: Int,
    @StringRes val linkResId:Int,
    val minApi: Int = Build.VERSION_CODES.JELLY_BEAN
) : Parcelable {
    /**
     * Declaration order fixes the order of values() and ordinal. Parcels hold names, not ordinals,
     * so reordering does not affect restoring.
     */
    AMPERE(R.string.ampere_title, R.string.ampere_text, R.drawable.banner_ic_ampere_50dp, R.string.ampere_link),
    BADGE_MAKER(R.string.badge_maker_title, R.string.badge_maker_text,  R.drawable.banner_ic_badgemaker_50dp, R.string.badge_maker_link),
    CREATURES_OF_EARTH(R.string.creatures_of_earth_title, R.string.creatures_of_earth_text,  R.drawable.banner_ic_creaturesofearth_50dp, R.string.creatures_of_earth_link),
    DISPLAY_TESTER(R.string.display_tester_title, R.string.display_tester_text,  R.drawable.banner_ic_displaytester_50dp, R.string.display_tester_link),
    GHOST_TOUCH_TESTER(R.string.ghost_touch_tester_title, R.string.ghost_touch_tester_text,  R.drawable.banner_ic_ghosttouchtester_50dp, R.string.ghost_touch_tester_link),
    GLUE_PICS(R.string.glue_pics_title, R.string.glue_pics_text,  R.drawable.banner_ic_gluepics_50dp,R.string.glue_pics_link),
    INGRESS_PORTAL_CALC(R.string.ingress_portal_calc_title, R.string.ingress_portal_calc_text,  R.drawable.banner_ic_ingressportalcalc_50dp,R.string.ingress_portal_calc_link),
    RITAS_TALES(R.string.ritas_tales_title, R.string.ritas_tales_text,  R.drawable.banner_ic_ritastales_50dp, R.string.ritas_tales_link),
    SQUARE_AVATAR(R.string.square_avatar_title, R.string.square_avatar_text,  R.drawable.banner_ic_squareavatar_50dp,R.string.square_avatar_link);

    class MoreAppsCreator : Parcelable.Creator<MoreAppsEnum> {
        override fun createFromParcel(parcel: Parcel): MoreAppsEnum {
            // enumValueOf throws IllegalArgumentException for an unknown name, and the !! throws
            // on a null string.
            return enumValueOf<MoreAppsEnum>(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MoreAppsEnum?> {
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
        val CREATOR: Parcelable.Creator<MoreAppsEnum> = MoreAppsCreator()
    }

}
