package com.norlebex.moreapps

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import unnamed.MoreAppsDrawables
import unnamed.MoreAppsStrings

/**
 * Each entry holds string ids for title, text and link plus a drawable id. minApi defaults to 16,
 * and no constant here overrides it.
 */
enum class MoreAppsEnum(
    @StringRes val titleResId: Int,
    @StringRes val textResId: Int,
    @DrawableRes val imageResId: Int,
    @StringRes val linkResId:Int,
    val minApi: Int = 16
) : Parcelable {
    AMPERE(MoreAppsStrings.ampere_title, MoreAppsStrings.ampere_text, MoreAppsDrawables.ampere_image, MoreAppsStrings.ampere_link),
    BADGE_MAKER(MoreAppsStrings.badge_maker_title, MoreAppsStrings.badge_maker_text,  MoreAppsDrawables.badge_maker_image, MoreAppsStrings.badge_maker_link),
    CREATURES_OF_EARTH(MoreAppsStrings.creatures_of_earth_title, MoreAppsStrings.creatures_of_earth_text,  MoreAppsDrawables.creatures_of_earth_image, MoreAppsStrings.creatures_of_earth_link),
    DISPLAY_TESTER(MoreAppsStrings.display_tester_title, MoreAppsStrings.display_tester_text,  MoreAppsDrawables.display_tester_image, MoreAppsStrings.display_tester_link),
    GHOST_TOUCH_TESTER(MoreAppsStrings.ghost_touch_tester_title, MoreAppsStrings.ghost_touch_tester_text,  MoreAppsDrawables.ghost_touch_tester_image, MoreAppsStrings.ghost_touch_tester_link),
    GLUE_PICS(MoreAppsStrings.glue_pics_title, MoreAppsStrings.glue_pics_text,  MoreAppsDrawables.glue_pics_image,MoreAppsStrings.glue_pics_link),
    INGRESS_PORTAL_CALC(MoreAppsStrings.ingress_portal_calc_title, MoreAppsStrings.ingress_portal_calc_text,  MoreAppsDrawables.ingress_portal_calc_image,MoreAppsStrings.ingress_portal_calc_link),
    RITAS_TALES(MoreAppsStrings.ritas_tales_title, MoreAppsStrings.ritas_tales_text,  MoreAppsDrawables.ritas_tales_image, MoreAppsStrings.ritas_tales_link),
    SQUARE_AVATAR(MoreAppsStrings.square_avatar_title, MoreAppsStrings.square_avatar_text,  MoreAppsDrawables.square_avatar_image,MoreAppsStrings.square_avatar_link);

    class MoreAppsCreator : Parcelable.Creator<MoreAppsEnum> {
        override fun createFromParcel(parcel: Parcel): MoreAppsEnum {
            // Reads back the name written by writeToParcel. Renaming or removing a constant makes
            // older parcels throw IllegalArgumentException, and a null string throws on !!.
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
        // Parcelling the name rather than the ordinal keeps parcels valid when constants are
        // reordered or added.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreAppsEnum> = MoreAppsCreator()
    }

}
