/*
 * Stores a banner's click and shown times as epoch milliseconds in boxed Longs, where 0 or a
 * missing value means the event has not happened. Each getter replaces null with 0 on read, so
 * callers can compare against 0 without null checks.
 */
package com.norlebex.bannerads.preference.pojo;

import androidx.annotation.NonNull;

public class BannerPrefPojo {
	public Long clickedTimestamp;
	public Long shownTimestamp;

	@NonNull
	public Long getClickedTimestamp() {
		if (clickedTimestamp == null) {
			clickedTimestamp = 0L;
		}
		return clickedTimestamp;
	}

	@NonNull
	public Long getShownTimestamp() {
		if (shownTimestamp == null) {
			shownTimestamp = 0L;
		}
		return shownTimestamp;
	}

	@Override
	public String toString() {
		return "BannerPrefPojo{" +
			", clickedTimestamp=" + getClickedTimestamp() +
			", shownTimestamp=" + getShownTimestamp() +
			'}';
	}

	public void setClickedTimestamp(@NonNull final Long clickedTimestamp) {
		this.clickedTimestamp = clickedTimestamp;
	}

	public void setShownTimestamp(@NonNull final Long shownTimestamp) {
		this.shownTimestamp = shownTimestamp;
	}
}
