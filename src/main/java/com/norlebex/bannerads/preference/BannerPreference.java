/*
 * Persists all banner ad state as one JSON string in the default SharedPreferences under a single
 * key. load and save convert the state through fromJson and toJson, and neither of those throws.
 * Null, empty or unreadable input gives a fresh BannerPrefAllPojo, and a null or unserialisable
 * object gives "{}".
 */
package com.norlebex.bannerads.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;

import unnamed.JsonUtils;

public final class BannerPreference {
	public static final String EMPTY_JSON = "{}";
	private static final String KEY_BANNER_PREFS = "KEY_NORLEBEX_BANNER_PREFERENCES";

	@NonNull
	public static BannerPrefAllPojo fromJson(@Nullable final String json) {
		// Null and "" skip parsing. A parse error also falls through to the new empty object, so a
		// corrupted stored value resets every timestamp and the last-served id.
		if (!TextUtils.isEmpty(json)) {
			try {
				final JsonUtils jsonUtils = new JsonUtils();
				return jsonUtils.fromJson(json, BannerPrefAllPojo.class);
			}
			catch (final Exception ex) {
				// invalid json -> fall back to an empty object below
			}
		}

		return new BannerPrefAllPojo();
	}

	@NonNull
	public static BannerPrefAllPojo load(@NonNull final Context context) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		final String json = sp.getString(KEY_BANNER_PREFS, EMPTY_JSON);
		return fromJson(json);
	}

	public static void save(@NonNull final Context context, @Nullable final BannerPrefAllPojo preferences) {
		final String json = toJson(preferences);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// apply writes to disk asynchronously, but the in-memory preferences see the new value at
		// once.
		sp.edit().putString(KEY_BANNER_PREFS, json).apply();
	}

	@NonNull
	public static String toJson(@Nullable final BannerPrefAllPojo bannerPref) {
		String json = EMPTY_JSON;

		if (bannerPref != null) {
			try {
				final JsonUtils jsonUtils = new JsonUtils();
				json = jsonUtils.toJson(bannerPref);
			}
			catch (final Exception ex) {
				// json stays EMPTY_JSON -> returned at the end
			}
		}

		return json;
	}

	private BannerPreference() {
	}
}
