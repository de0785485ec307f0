/*
 * Builds a multi-line report of banner ad state and writes it to the Android log at info level,
 * but only when DebugUtils reports the context as debuggable. printDebugLog assembles three
 * sections: the last-served entry from the stored preferences, then each ad in the filtered list
 * passed in, then each ad in BannerAdsConfig.BANNER_ADS_DATA_LIST. Every ad row comes from
 * getAdLogDebug, which pads the package suffix and reads the ad's stored click and shown
 * timestamps. getTimestampDebug renders those timestamps as relative ages.
 */
package com.norlebex.bannerads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;
import com.norlebex.bannerads.preference.pojo.BannerPrefPojo;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.DebugUtils;

public final class BannerAdsDebug {
	private static final String TAG = "BannerAdsDebug";

	/**
	 * Formats one row such as "tool                : prefId= 3, installed=true,  clicked=false,
	 * shown=1.50m". The trailing space in "true, " gives it the same six characters as "false,",
	 * so the columns stay aligned.
	 */
	private static String getAdLogDebug(@NonNull final Context context, @NonNull final BannerPrefAllPojo bannerPreferences, final BannerAdData adData) {
		String log = getShortPackageDebug(adData.getPackageName()) + ":";
		final BannerPrefPojo bannerPref = adData.getPref(context, bannerPreferences);
		final boolean isInstalled = adData.isPackageInstalled(context);
		log += " prefId=" + String.format(Locale.US, "%1$2d,", adData.getBannerPrefId());
		log += " installed=" + (isInstalled ? "true, " : "false,");
		log += " clicked=" + (bannerPref.getClickedTimestamp() == 0 ? "false," : "true, ");
		log += " shown=" + getTimestampDebug(bannerPref.getShownTimestamp());
		return log;
	}

	@NonNull
	private static String getShortPackageDebug(@NonNull final String packageName) {
		try {
			return String.format("%1$-20s", packageName.substring(packageName.lastIndexOf(".") + 1));
		}
		catch (final Exception ex) {
			return "???";
		}
	}

	/**
	 * Zero means the event never happened. Ages under a minute are shown in seconds and longer
	 * ones in minutes: 90000 ms ago gives 90 s, which is not below 60, so the result is "1.50m". A
	 * future timestamp gives negative seconds and falls into the seconds branch.
	 */
	private static String getTimestampDebug(final long timestamp) {
		final long now = System.currentTimeMillis();
		final float secondsAgo = (now - timestamp) / 1000f;
		if (timestamp == 0) {
			return "never";
		}
		if (secondsAgo < 60) {
			return String.format(Locale.US, "%.2f", secondsAgo) + "s";
		}
		return String.format(Locale.US, "%.2f", (secondsAgo / 60f)) + "m";
	}

	public static void printDebugLog(@NonNull final Context context, @NonNull final BannerPrefAllPojo bannerPreferences, @NonNull final ArrayList<BannerAdData> filteredBannerAdsDataList) {
		if (!DebugUtils.isDebuggable(context)) {
			return;
		}

		// The whole report is built as one string so that it goes out as a single Log.i entry at
		// the end.
		String log = " \n========== debug output ==========";

		log += "\nlastServed:";
		final Integer lastServedPrefId = bannerPreferences.getLastServedPrefId();
		log += " prefId=" + (lastServedPrefId == null ? "null" : lastServedPrefId.toString());
		log += " timestamp=" + getTimestampDebug(BannerAdsUtils.getLastServedTimestamp(bannerPreferences));
		if (lastServedPrefId != null) {
			final BannerAdData bannerAdData = BannerAdsConfig.findConfigByPrefId(lastServedPrefId);
			log += " " + getShortPackageDebug(bannerAdData.getPackageName());
		}

		log += " \n---------- filtered list ----------";
		int i = 1;
		for (final BannerAdData bannerAdData : filteredBannerAdsDataList) {
			log += "\n" + i + ". " + getAdLogDebug(context, bannerPreferences, bannerAdData);
			i++;
		}

		log += "\n----------- all list -----------";
		i = 1;
		for (final BannerAdData bannerAdData : BannerAdsConfig.BANNER_ADS_DATA_LIST) {
			log += "\n" + i + ". " + getAdLogDebug(context, bannerPreferences, bannerAdData);
			i++;
		}

		Log.i(TAG, log);
	}

	private BannerAdsDebug() {
	}
}
