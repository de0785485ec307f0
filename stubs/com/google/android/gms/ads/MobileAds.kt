/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not served here.
 * Only the members that the app calls. No ad server is reached: every banner reports a failed load.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    var isInitialized = false
        private set

    /**
     * This only sets the flag. The real initialize starts the SDK and its mediation adapters in
     * the background.
     */
    @JvmStatic
    fun initialize(context: Context) {
        isInitialized = true
    }

    @JvmStatic
    fun getRequestConfiguration() = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}

class RequestConfiguration private constructor(
    val testDeviceIds: List<String>,
    val maxAdContentRating: String,
    val tagForChildDirectedTreatment: Int,
) {
    fun toBuilder() = Builder()
        .setTestDeviceIds(testDeviceIds)
        .setMaxAdContentRating(maxAdContentRating)
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)

    class Builder {
        private var testDeviceIds = emptyList<String>()
        private var maxAdContentRating = ""
        private var tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED

        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }
        fun setMaxAdContentRating(rating: String) = apply { maxAdContentRating = rating }
        fun setTagForChildDirectedTreatment(tag: Int) = apply { tagForChildDirectedTreatment = tag }
        fun build() = RequestConfiguration(testDeviceIds, maxAdContentRating, tagForChildDirectedTreatment)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
    }
}
