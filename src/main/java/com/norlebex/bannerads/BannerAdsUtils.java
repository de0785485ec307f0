/*
 * Returns when the last-served banner was shown. With no stored prefId the result is 0; otherwise
 * it is that entry's shown timestamp from BannerAdsConfig's lookup, which is also 0 if it was
 * never set.
 */
package com.norlebex.bannerads;

import androidx.annotation.NonNull;

import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;

final class BannerAdsUtils {
	public static long getLastServedTimestamp(@NonNull final BannerPrefAllPojo bannerPreferences) {
		long lastServedTimestamp = 0;
		final Integer lastServedPrefId = bannerPreferences.getLastServedPrefId();
		if (lastServedPrefId != null) {
			lastServedTimestamp = BannerAdsConfig.findPreferenceByPrefId(bannerPreferences, lastServedPrefId).getShownTimestamp();
		}
		return lastServedTimestamp;
	}

	private BannerAdsUtils() {
	}
}
