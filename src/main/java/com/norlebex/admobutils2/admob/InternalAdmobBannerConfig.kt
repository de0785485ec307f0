/*
 * Holds the settings for one banner ad request after choosing between the personalised and
 * non-personalised ad unit ids, and carries them through an Android Parcel. createConfig builds it
 * from AdmobBannerData, keeping the size, rating and child-directed values but only one id.
 * writeToParcel and the creator's createFromParcel must handle fields in the same order, with a
 * 0/1 presence int before each nullable field.
 */
package com.norlebex.admobutils2.admob

import android.os.Parcel
import android.os.Parcelable

internal data class InternalAdmobBannerConfig(
    val bannerSize: AdmobBannerSizeEnum, // the size of the banner
    val adUnitId: String, // the ad unit id to request, personalised or not
    val isPersonalisedAd: Boolean,
    val maxAdContentRating: AdmobContentLevelEnum?, // the maximum rating level of content allowed
    val isChildrenDirected: Boolean?, // true if it is child directed, false if not, null is unspecified
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalAdmobBannerConfig> = InternalAdmobBannerConfigCreator()

        fun createConfig(
            data: AdmobBannerData,
            isPersonalisedAd: Boolean
        ): InternalAdmobBannerConfig {
            // Only the chosen id is kept, e.g. isPersonalisedAd false stores
            // nonPersonalisedAdUnitId and the personalised id is dropped.
            return InternalAdmobBannerConfig(
                bannerSize = data.bannerSize,
                adUnitId = if (isPersonalisedAd) data.personalisedAdUnitId else data.nonPersonalisedAdUnitId,
                isPersonalisedAd = isPersonalisedAd,
                maxAdContentRating = data.maxAdContentRating,
                isChildrenDirected = data.isChildrenDirected
            )
        }

    }

    class InternalAdmobBannerConfigCreator : Parcelable.Creator<InternalAdmobBannerConfig> {
        override fun createFromParcel(parcel: Parcel): InternalAdmobBannerConfig {
            // Reads in exactly the order writeToParcel writes; the value int of isChildrenDirected
            // is read only when its presence flag is nonzero, so a null takes one int and a set
            // value two.
            return InternalAdmobBannerConfig(
                bannerSize = AdmobBannerSizeEnum.CREATOR.createFromParcel(parcel),
                adUnitId = parcel.readString()!!,
                isPersonalisedAd = parcel.readInt() != 0,
                maxAdContentRating = if (0 == parcel.readInt()) null else AdmobContentLevelEnum.CREATOR.createFromParcel(parcel),
                isChildrenDirected = if (0 == parcel.readInt()) null else 0 != parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InternalAdmobBannerConfig?> = kotlin.arrayOfNulls(size)

    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        bannerSize.writeToParcel(out, flags)
        out.writeString(adUnitId)
        out.writeInt(if (isPersonalisedAd){1}else{0})
        if(null == maxAdContentRating) {
            out.writeInt(0)
        } else{
            out.writeInt(1)
            maxAdContentRating.writeToParcel(out, flags)
        }
        // Writing the presence flag first lets the reader tell null apart from false.
        if(null == isChildrenDirected) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isChildrenDirected){1}else{0})
        }

    }

}
