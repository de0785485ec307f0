/*
 * Keeps a process-wide, ordered list of eligible banners and serves them in rotation, recording
 * shown and clicked times in the stored preferences. init filters the BannerAdsConfig entries,
 * dropping this app and those whose package check passes and keeping those whose include-only
 * check passes, and then sorts them. serveNextAd takes the head of the list and records it as
 * served, while addBanner renders that ad and, given a positive interval, re-renders on timeout.
 * All reads and writes go through one cached BannerPrefAllPojo, which every change saves back
 * whole.
 */
package com.norlebex.bannerads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlebex.bannerads.preference.BannerPreference;
import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;
import com.norlebex.bannerads.preference.pojo.BannerPrefPojo;
import com.norlebex.bannerads.view.AdTimeoutRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ko;

@SuppressWarnings("WeakerAccess")
public final class BannerAds {
    private static final String TAG = "BannerAds";

    /**
     * Holds only the application context taken in the constructor, so no activity is kept alive.
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BannerAds sInstance;
    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
     */
    private static final long CLEAR_CLICK_PERIOD = 7 * 24 * 60 * 60 * 1000L;

    @NonNull private final Context mAppContext;
    private final ArrayList<BannerAdData> mAdsDataList = new ArrayList<>();
    /**
     * Loaded on the first init and kept for the life of the instance. Every getPref call receives
     * it, so edits land in this object before it is saved.
     */
    private BannerPrefAllPojo mBannerPrefAllPojo;


    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance. Only the first caller's context is ever used.
     */
    @NonNull public static BannerAds getInstance(@NonNull Context context) {
        if (sInstance == null){
            synchronized (BannerAds.class) {
                if (sInstance == null) {
                    sInstance = new BannerAds(context);
                }
            }
        }
        return sInstance;
    }

    private BannerAds(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
        this.init();
    }

    /**
     * A clicked time of 0 marks an ad as never clicked. Example with the seven-day period: a click
     * stored eight days ago gives an elapsed time of at least the period, so the timestamp resets
     * to 0, is saved, and the ad sorts among unclicked ads again.
     */
    private void clearAdClickedIfOld(@NonNull BannerAdData ad, long clickTimePeriodMs) {
        BannerPrefPojo bannerPref = ad.getPref(mAppContext, mBannerPrefAllPojo);
        long clickTimeMs = bannerPref.getClickedTimestamp();

        if (0L == clickTimeMs) return;

        if ((System.currentTimeMillis() - clickTimeMs) >= clickTimePeriodMs) {
            bannerPref.setClickedTimestamp(0L);
            BannerPreference.save(mAppContext, mBannerPrefAllPojo);
        }
    }

    /**
     * Can be called again to rebuild the list. Later calls reuse the preferences loaded on the
     * first call instead of reloading them.
     */
    @NonNull public BannerAds init() {
        // Lowercased because it is compared with equals against the config package names, which
        // are all lowercase.
        final String thisPkgName = mAppContext.getPackageName().toLowerCase();

        if(mBannerPrefAllPojo == null) mBannerPrefAllPojo = BannerPreference.load(mAppContext);

        mAdsDataList.clear();

        for (BannerAdData ad : BannerAdsConfig.BANNER_ADS_DATA_LIST) {
            // Runs for every configured ad before any filtering, including this app's own entry
            // and ones whose package check passes.
            clearAdClickedIfOld(ad, CLEAR_CLICK_PERIOD);

            if(ad.getPackageName().equals(thisPkgName))
                continue; // don't show ads for self

            if(ad.isPackageInstalled(mAppContext)) {
                ko.e(TAG, "Package '" + ad.getPackageName() + "' is detected as INSTALLED");
                continue;
            }
            ko.e(TAG, "Package '" + ad.getPackageName() + "' is detected as NOT INSTALLED");

            if(ad.isIncludeOnlyPackagesInstalled(mAppContext)) {
                mAdsDataList.add(ad);
            }
        }

        // if no ads in the list - try to display ALL ads with installed 'only-include; packages'
        if(mAdsDataList.isEmpty()) {
            // This fallback pass drops the package check. The list stays empty only if every other
            // ad fails its include-only check, and serveNextAd's get(0) then throws
            // IndexOutOfBoundsException.
            for (BannerAdData ad : BannerAdsConfig.BANNER_ADS_DATA_LIST) {
                if(ad.getPackageName().equals(thisPkgName))
                    continue; // don't show ads for self

                if(ad.isIncludeOnlyPackagesInstalled(mAppContext)) {
                    mAdsDataList.add(ad);
                }
            }
        }

        // Trace: never-shown ads keep 0 and sort first, the last served ad now has 1, and ads
        // shown at real times have large values. So the last served ad sorts behind never-shown
        // ads only. The change stays in memory until the next save.
        final Integer lastServedPrefId = mBannerPrefAllPojo.getLastServedPrefId();
        final BannerAdData lastServedAd = lastServedPrefId == null
                ? null
                : BannerAdsConfig.findConfigByPrefId(lastServedPrefId);

        if(lastServedAd != null) {
            // moves the last served ad ahead of all ads shown at a real time
            lastServedAd.getPref(mAppContext, mBannerPrefAllPojo)
                    .setShownTimestamp(1L);
        }

        this.sort();

        return this;
    }

    private void sort() {
        // Unclicked ads come before clicked ones, then ads are ordered by ascending shown time.
        // Example: A unclicked and shown at 5000, B unclicked and shown at 0, C clicked and shown
        // at 0 sort as B, A, C. Equal ads keep their current order because Collections.sort is
        // stable.
        Collections.sort(mAdsDataList, (o1, o2) -> {
            BannerPrefPojo pref1 = o1.getPref(mAppContext, mBannerPrefAllPojo);
            BannerPrefPojo pref2 = o2.getPref(mAppContext, mBannerPrefAllPojo);
            boolean o1Clicked = pref1.getClickedTimestamp() != 0L;
            boolean o2Clicked = pref2.getClickedTimestamp() != 0L;
            if (o1Clicked && !o2Clicked) return 1;
            if (!o1Clicked && o2Clicked) return -1;
            if (pref1.getShownTimestamp() < pref2.getShownTimestamp()) return -1;
            if (pref1.getShownTimestamp() > pref2.getShownTimestamp()) return 1;
            return 0;
        });
    }

    /**
     * Writes the last served id and the shown time into the cached object, then saves it in one
     * call.
     */
    private void setAdServed(@NonNull BannerAdData ad) {
        mBannerPrefAllPojo.setLastServedPrefId(ad.getBannerPrefId());
        ad.getPref(mAppContext, mBannerPrefAllPojo).setShownTimestamp(System.currentTimeMillis());
        BannerPreference.save(mAppContext, mBannerPrefAllPojo);
    }

    /**
     * A nonzero clicked time moves this ad behind every unclicked ad at the next sort, until
     * clearAdClickedIfOld resets it after seven days.
     */
    public void setAdClicked(@NonNull BannerAdData ad) {
        ad.getPref(mAppContext, mBannerPrefAllPojo).setClickedTimestamp(System.currentTimeMillis());
        BannerPreference.save(mAppContext, mBannerPrefAllPojo);
    }

    /**
     * A value of 0 always re-sorts, a positive value re-sorts only when more than that many
     * milliseconds have passed since the last served timestamp, and a negative value never
     * re-sorts. Example: with 30000 and a last serve 40000 ms ago, the list is sorted; 20000 ms
     * ago, the current head is served again.
     */
    @NonNull public BannerAdData serveNextAd(int millisSinceLastAdShouldBeSorted) {
        if(millisSinceLastAdShouldBeSorted == 0) {
            this.sort(); /* instant change */

        } else if((millisSinceLastAdShouldBeSorted >= 0) &&
                ((System.currentTimeMillis() - BannerAdsUtils.getLastServedTimestamp(mBannerPrefAllPojo)) > millisSinceLastAdShouldBeSorted)) {
            /* period of time should elapse first */
            this.sort();
        }
        final BannerAdData ad = this.mAdsDataList.get(0);
        setAdServed(ad);
        return ad;
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    @Nullable public BannerAdData getAddAt(int pos) {
        if(pos < 0 || pos >= mAdsDataList.size()) return null;
        return this.mAdsDataList.get(pos);
    }

    public void removeBanner(@NonNull ViewGroup parent) {
        BannerAdsRenderer.removeBanner(parent);
    }

    public void addBanner(@NonNull final ViewGroup parent, final int millisSinceLastAdShouldBeSorted) {
        // sanity check: if we have already banner inflated, remove it first
        BannerAdsRenderer.removeBanner(parent);

        // render ad
        AdTimeoutRelativeLayout adLayout = BannerAdsRenderer.renderBanner(parent, this.serveNextAd(millisSinceLastAdShouldBeSorted));
        // For 0 or a negative value the banner stays as rendered until addBanner or removeBanner
        // is called again.
        if(millisSinceLastAdShouldBeSorted <= 0) {
            adLayout.stopTimeout();
            return; /* no timer required for automatic re-inflation of banner ad */
        }
        // start timeout
        adLayout.setOnTimeoutListener(new AdTimeoutRelativeLayout.OnTimeoutListener() {
            @Override
            public void onTimeout(@NonNull AdTimeoutRelativeLayout layout) {
                // Clears the listener and stops the timer first, so this layout cannot fire again.
                // The recursive call then removes it from the parent and renders the next ad with
                // the same interval.
                layout.setOnTimeoutListener(null);
                layout.stopTimeout();

                // re-add banner
                BannerAds.this.addBanner(parent, millisSinceLastAdShouldBeSorted);
            }

            @Override
            public void onTimeoutStarted(@NonNull AdTimeoutRelativeLayout layout) {
                /* ignore */
            }
        });
        adLayout.setTimeoutInterval(millisSinceLastAdShouldBeSorted);
        adLayout.startTimeout();
    }
    /**
     * Resets both timestamps of every configured ad in the cached object and saves once. The last
     * served id and the current list order are left unchanged.
     */
    public void clearAll() {
        for(BannerAdData ad : BannerAdsConfig.BANNER_ADS_DATA_LIST) {
            BannerPrefPojo bannerPref = ad.getPref(mAppContext, mBannerPrefAllPojo);
            bannerPref.setShownTimestamp(0L);
            bannerPref.setClickedTimestamp(0L);
        }
        BannerPreference.save(mAppContext, mBannerPrefAllPojo);
    }
}
