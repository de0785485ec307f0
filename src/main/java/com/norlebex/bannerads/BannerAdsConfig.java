/*
 * Defines the fixed set of promoted apps: an integer id per app, a BannerAdData built for each
 * with its package, resources, colors and preference accessor, and BANNER_ADS_DATA_LIST, which
 * BannerAds iterates. findConfigByPrefId maps an id back to its entry, and findPreferenceByPrefId
 * uses that entry's accessor to pull the matching slot from a BannerPrefAllPojo. Ids, list entries
 * and BannerPrefAllPojo getters must stay in step, because an id with no list entry makes both
 * lookups throw.
 */
package com.norlebex.bannerads;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;
import com.norlebex.bannerads.preference.pojo.BannerPrefPojo;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class BannerAdsConfig {
    /**
     * 0 is used as first item
     */
    public static final int     BANNER_AMPERE_ID = 0;
    public static final int     BANNER_BADGEMAKER_ID = 1;
    public static final int     BANNER_CREATURESOFEARTH_ID = 2;
    public static final int     BANNER_DISPLAYTESTER_ID = 3;
    public static final int     BANNER_GHOSTTOUCHTESTER_ID = 4;
    public static final int     BANNER_GLUEPICS_ID = 5;
    public static final int     BANNER_INGRESSPORTALCALC_ID = 6;
    public static final int     BANNER_RITASTALES_ID = 7;
    public static final int     BANNER_SQUAREAVATAR_ID = 8;

    /** this value increases after adding new ad item */
    @IntRange(from = BANNER_AMPERE_ID, to = BANNER_SQUAREAVATAR_ID)
    public static final int     BANNER_ID_LAST = BANNER_SQUAREAVATAR_ID;
    public static final int     BANNER_ID_FIRST = BANNER_AMPERE_ID;

    public static final BannerAdData BANNER_AD_AMPERE = new BannerAdData.Builder("com.melviria.ampere", BANNER_AMPERE_ID, BannerPrefAllPojo::getAmperePrefs)
            .withIcon(R.drawable.banner_ic_ampere_50dp)
            .withIsIconRounded(false)
            .withIsIconPadding(false)
            .withTexts(R.string.banner_ads_ampere_text1, R.string.banner_ads_ampere_text2, R.string.banner_ads_ampere_text3)
            .withTextColor(0xFFFFFFFF)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFFFFFFFF)
            .withButtonTextColor(0xFF4F8DF5)
            .withBgColor(0xFF4F8DF5)
            .get();
    public static final BannerAdData BANNER_AD_DISPLAYTESTER = new BannerAdData.Builder("com.melviria.displaytester", BANNER_DISPLAYTESTER_ID, BannerPrefAllPojo::getDisplaytesterPrefs)
            .withIcon(R.drawable.banner_ic_displaytester_50dp)
            .withIsIconRounded(false)
            .withIsIconPadding(false)
            .withTexts(R.string.banner_ads_displaytester_text1, R.string.banner_ads_displaytester_text2, R.string.banner_ads_displaytester_text3)
            .withTextColor(0xFFFFFFFF)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF283593)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFF7986CB)
            .get();
    public static final BannerAdData BANNER_AD_GHOSTTOUCHTESTER = new BannerAdData.Builder("com.melviria.nexus7tester", BANNER_GHOSTTOUCHTESTER_ID, BannerPrefAllPojo::getGhosttouchtesterPrefs)
            .withIcon(R.drawable.banner_ic_ghosttouchtester_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_ghosttouchtester_text1, R.string.banner_ads_ghosttouchtester_text2)
            .withTextColor(0xFF37474F)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF78909C)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFCFD8DC)
            .get();
    /**
     * This entry has no withTextColor call, so its text keeps the default color from BannerAdData.
     */
    public static final BannerAdData BANNER_AD_CREATURESOFEARTH = new BannerAdData.Builder("com.melviria.creaturesofearthfree", BANNER_CREATURESOFEARTH_ID, BannerPrefAllPojo::getCreaturesofearthPrefs)
            .withIcon(R.drawable.banner_ic_creaturesofearth_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_creaturesofearth_text1, R.string.banner_ads_creaturesofearth_text2, R.string.banner_ads_creaturesofearth_text3)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF76A63F)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFD8E3D4)
            .get();
    public static final BannerAdData BANNER_AD_GLUEPICS = new BannerAdData.Builder("com.melviria.glue", BANNER_GLUEPICS_ID, BannerPrefAllPojo::getGluepicsPrefs)
            .withIcon(R.drawable.banner_ic_gluepics_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_gluepics_text1, R.string.banner_ads_gluepics_text2)
            .withTextColor(0xFF311B92)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF5E35B1)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFEDE7F6)
            .get();
    /**
     * This ad is eligible only when isIncludeOnlyPackagesInstalled is true for the listed package,
     * in both passes of BannerAds.init. BANNER_AD_INGRESSPORTALCALC has the same condition.
     */
    public static final BannerAdData BANNER_AD_BADGEMAKER = new BannerAdData.Builder("com.melviria.badgemaker", BANNER_BADGEMAKER_ID, BannerPrefAllPojo::getBadgemakerPrefs)
            .withIncludeOnlyIfPackageName("com.nianticproject.ingress")
            .withIcon(R.drawable.banner_ic_badgemaker_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_badgemaker_text1, R.string.banner_ads_badgemaker_text2)
            .withTextColor(0xFFE65100)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFFF57C00)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFFFF3E0)
            .get();
    public static final BannerAdData BANNER_AD_INGRESSPORTALCALC = new BannerAdData.Builder("com.melviria.ingressportalcalc", BANNER_INGRESSPORTALCALC_ID, BannerPrefAllPojo::getIngressportalcalcPrefs)
            .withIncludeOnlyIfPackageName("com.nianticproject.ingress")
            .withIcon(R.drawable.banner_ic_ingressportalcalc_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_ingressportalcalc_text1, R.string.banner_ads_ingressportalcalc_text2, R.string.banner_ads_ingressportalcalc_text3)
            .withTextColor(0xFF006064)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF0097A7)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFD5EEF0)
            .get();
    public static final BannerAdData BANNER_AD_RITASTALES = new BannerAdData.Builder("com.melviria.tales.shortstories1", BANNER_RITASTALES_ID, BannerPrefAllPojo::getRitastalesPrefs)
            .withIcon(R.drawable.banner_ic_ritastales_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_ritastales_text1, R.string.banner_ads_ritastales_text2)
            .withTextColor(0xFF0D47A1)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFF1565C0)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFBBDEFB)
            .get();
    public static final BannerAdData BANNER_AD_SQUAREAVATAR = new BannerAdData.Builder("com.melviria.smartphoneavatar", BANNER_SQUAREAVATAR_ID, BannerPrefAllPojo::getSquareavatarPrefs)
            .withIcon(R.drawable.banner_ic_squareavatar_50dp)
            .withIsIconPadding(false)
            .withIsIconRounded(false)
            .withTexts(R.string.banner_ads_squareavatar_text1, R.string.banner_ads_squareavatar_text2)
            .withTextColor(0xFF333333)
            .withButtonText(R.string.banner_ads_button_action)
            .withButtonBgColor(0xFFF57C00)
            .withButtonTextColor(0xFFFFFFFF)
            .withBgColor(0xFFFFEE58)
            .get();

    /**
     * Declared after all the constants above because static fields initialize in textual order;
     * placed above them, the list would hold nulls. Arrays.asList gives a fixed-size list, so add
     * and remove throw. The order here, by id, is the order BannerAds.init scans and the tie order
     * its stable sort keeps.
     */
    public static final List<BannerAdData> BANNER_ADS_DATA_LIST = Arrays.asList(
            BANNER_AD_AMPERE,
            BANNER_AD_BADGEMAKER,
            BANNER_AD_CREATURESOFEARTH,
            BANNER_AD_DISPLAYTESTER,
            BANNER_AD_GHOSTTOUCHTESTER,
            BANNER_AD_GLUEPICS,
            BANNER_AD_INGRESSPORTALCALC,
            BANNER_AD_RITASTALES,
            BANNER_AD_SQUAREAVATAR
    );


    private BannerAdsConfig() { /* ignore */ }

    /**
     *
     * @param prefId BannerAdData pref id
     * @return nonnull pref
     */
    @NonNull public static BannerPrefPojo findPreferenceByPrefId(@NonNull BannerPrefAllPojo baseObject, @IntRange(from = BANNER_ID_FIRST, to = BANNER_ID_LAST) int prefId) {
        // Goes through the list entry found by the id rather than through any caller's instance,
        // so the accessor used is always that entry's.
        return findConfigByPrefId(prefId).getPreferenceInterface().getPreference(baseObject);
    }

    /**
     * Scans the nine entries linearly and returns the first match. An id not in the list, such as
     * 9 before a new entry is added, ends in a RuntimeException rather than null. BannerAds.init
     * passes the stored last-served id here, so removing an entry whose id is still stored would
     * throw there.
     */
    @NonNull public static BannerAdData findConfigByPrefId(@IntRange(from = BANNER_ID_FIRST, to = BANNER_ID_LAST) int prefId) {
        for(BannerAdData d : BANNER_ADS_DATA_LIST) {
            if(prefId == d.getBannerPrefId()) return d;
        }
        throw new RuntimeException("Unknown banner id");
    }
}
