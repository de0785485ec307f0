package com.norlebex.admobutils2.admob

import android.os.Parcel
import android.os.Parcelable

data class AdmobBannerData(
    val bannerSize: AdmobBannerSizeEnum, // the size of the banner
    val personalisedAdUnitId: String, // the ad unit id for personalized ad payload
    val nonPersonalisedAdUnitId: String, // the ad unit id for non personalized ad payload
    val maxAdContentRating: AdmobContentLevelEnum? = null, // the maximum rating level of content allowed
    val isChildrenDirected: Boolean? = null, // true if it is child directed, false if not, null is unspecified
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in the exact order createFromParcel reads them. A Parcel carries no
     * names, so changing either side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        bannerSize.writeToParcel(out, flags)
        out.writeString(personalisedAdUnitId)
        out.writeString(nonPersonalisedAdUnitId)
        // Each nullable is stored as a presence int, 0 for null and 1 otherwise, followed by the
        // value only when present.
        if(null == maxAdContentRating) {
            out.writeInt(0)
        } else{
            out.writeInt(1)
            maxAdContentRating.writeToParcel(out, flags)
        }
        if(null == isChildrenDirected) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A set isChildrenDirected therefore takes two ints, e.g. 1 then 0 for false.
            out.writeInt(if (isChildrenDirected){1}else{0})
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdmobBannerData> = AdmobBannerDataCreator()
    }

    class AdmobBannerDataCreator : Parcelable.Creator<AdmobBannerData> {
        override fun createFromParcel(parcel: Parcel): AdmobBannerData {
            return AdmobBannerData(
                bannerSize = AdmobBannerSizeEnum.CREATOR.createFromParcel(parcel),
                personalisedAdUnitId = parcel.readString()!!,
                nonPersonalisedAdUnitId = parcel.readString()!!,
                maxAdContentRating = if (0 == parcel.readInt()) null else AdmobContentLevelEnum.CREATOR.createFromParcel(parcel),
                isChildrenDirected = if (0 == parcel.readInt()) null else 0 != parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AdmobBannerData?> = kotlin.arrayOfNulls(size)

    }

}
