/*
 * Holds the per-app banner state, with one public BannerPrefPojo field per app plus the id of the
 * last served banner. Each getter creates an empty BannerPrefPojo when its field is null, for
 * example after parsing JSON that lacks that key. Callers therefore never get null, and any
 * changes they make land in this object. Only lastServedPrefId may stay null.
 */
package com.norlebex.bannerads.preference.pojo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerPrefAllPojo {
	public BannerPrefPojo amperePrefs;
	public BannerPrefPojo badgemakerPrefs;
	public BannerPrefPojo creaturesofearthPrefs;
	public BannerPrefPojo displaytesterPrefs;
	public BannerPrefPojo ghosttouchtesterPrefs;
	public BannerPrefPojo gluepicsPrefs;
	public BannerPrefPojo ingressportalcalcPrefs;
	/**
	 * This stays null until it is set. BannerAdsUtils and BannerAdsDebug treat null as meaning no
	 * banner has been served.
	 */
	@Nullable
	public Integer lastServedPrefId;
	public BannerPrefPojo ritastalesPrefs;
	public BannerPrefPojo squareavatarPrefs;

	@NonNull
	public BannerPrefPojo getAmperePrefs() {
		if (amperePrefs == null) {
			amperePrefs = new BannerPrefPojo();
		}
		return amperePrefs;
	}

	@NonNull
	public BannerPrefPojo getBadgemakerPrefs() {
		if (badgemakerPrefs == null) {
			badgemakerPrefs = new BannerPrefPojo();
		}
		return badgemakerPrefs;
	}

	@NonNull
	public BannerPrefPojo getCreaturesofearthPrefs() {
		if (creaturesofearthPrefs == null) {
			creaturesofearthPrefs = new BannerPrefPojo();
		}
		return creaturesofearthPrefs;
	}

	@NonNull
	public BannerPrefPojo getDisplaytesterPrefs() {
		if (displaytesterPrefs == null) {
			displaytesterPrefs = new BannerPrefPojo();
		}
		return displaytesterPrefs;
	}

	@NonNull
	public BannerPrefPojo getGhosttouchtesterPrefs() {
		if (ghosttouchtesterPrefs == null) {
			ghosttouchtesterPrefs = new BannerPrefPojo();
		}
		return ghosttouchtesterPrefs;
	}

	@NonNull
	public BannerPrefPojo getGluepicsPrefs() {
		if (gluepicsPrefs == null) {
			gluepicsPrefs = new BannerPrefPojo();
		}
		return gluepicsPrefs;
	}

	@NonNull
	public BannerPrefPojo getIngressportalcalcPrefs() {
		if (ingressportalcalcPrefs == null) {
			ingressportalcalcPrefs = new BannerPrefPojo();
		}
		return ingressportalcalcPrefs;
	}

	@NonNull
	public BannerPrefPojo getRitastalesPrefs() {
		if (ritastalesPrefs == null) {
			ritastalesPrefs = new BannerPrefPojo();
		}
		return ritastalesPrefs;
	}

	@NonNull
	public BannerPrefPojo getSquareavatarPrefs() {
		if (squareavatarPrefs == null) {
			squareavatarPrefs = new BannerPrefPojo();
		}
		return squareavatarPrefs;
	}

	@Nullable
	public Integer getLastServedPrefId() {
		return lastServedPrefId;
	}

	public void setLastServedPrefId(@Nullable final Integer lastServedPrefId) {
		this.lastServedPrefId = lastServedPrefId;
	}
}
