/*
 * Describes one cross-promotion banner: the package it advertises, its display resources and
 * colors, a list of packages that must all pass a check before the banner is eligible, and the id
 * and accessor that locate its stored shown and clicked state. The nested Builder creates one
 * instance up front, and each of its with methods writes straight into that instance's fields, so
 * get returns the object being filled in. getPref resolves the stored state through
 * BannerAdsConfig by bannerPrefId, so that id must match an entry in the config list.
 */
package com.norlebex.bannerads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.norlebex.bannerads.preference.BannerPreference;
import com.norlebex.bannerads.preference.pojo.BannerPrefAllPojo;
import com.norlebex.bannerads.preference.pojo.BannerPrefPojo;

import java.util.ArrayList;
import java.util.List;

import unnamed.mo;

@SuppressWarnings("WeakerAccess")
public final class BannerAdData {
    @NonNull
    private final String packageName;

    /**
     * Filled only through withIncludeOnlyIfPackageName, which skips empty names and duplicates. An
     * empty list puts no condition on the banner, because isIncludeOnlyPackagesInstalled then
     * returns true.
     */
    @NonNull
    public final List<String> includeOnlyIfPackageNamesList = new ArrayList<>();

    @DrawableRes
    public int icon = 0;

    public boolean isIconPadding = true;

    public boolean isIconRounded = true;

    @Nullable
    @StringRes
    public int[] texts = null;

    @ColorInt
    public int textColor = 0xFF333333;

    @StringRes
    public int buttonText = 0;

    @DrawableRes
    public int buttonIcon = 0;

    @ColorInt
    public int buttonBgColor = 0xFFBCBCBC;

    @ColorInt
    public int buttonTextColor = 0xFFFFFFFF;

    @ColorInt
    public int bgColor = 0xFFFFFFFF;

    /**
     * The range mirrors the ids in BannerAdsConfig. Each id must be unique there, because
     * findConfigByPrefId returns the first entry with a matching id.
     */
    @IntRange(from = 0, to = 8)
    private final int bannerPrefId;

    /**
     * Selects this banner's slot from the aggregate BannerPrefAllPojo. BannerAdsConfig always
     * calls the accessor held by the config entry found by bannerPrefId.
     */
    private final PreferenceInterface preferenceInterface;


    public BannerAdData(@NonNull String packageName, @IntRange(from = 0, to = 8) int bannerPrefId,
                 @NonNull PreferenceInterface preferenceInterface){
        super();
        this.packageName = packageName;
        this.bannerPrefId = bannerPrefId;
        this.preferenceInterface = preferenceInterface;
    }

    /**
     * Looks the slot up in the caller's already loaded object, so edits to the result live in that
     * object and are persisted when the caller saves it. The context argument is not read.
     */
    @NonNull public BannerPrefPojo getPref(@NonNull Context context, @NonNull BannerPrefAllPojo baseObject) {
        return BannerAdsConfig.findPreferenceByPrefId(baseObject, getBannerPrefId());
    }

    /**
     * Loads the stored preferences on every call and then looks up this banner's slot in them,
     * instead of using an object the caller already holds.
     */
    @NonNull public BannerPrefPojo getPref(@NonNull Context context) {
        return BannerAdsConfig.findPreferenceByPrefId(BannerPreference.load(context), getBannerPrefId());
    }

    public int getBannerPrefId() {
        return bannerPrefId;
    }

    @ColorInt
    public int getBgColor() {
        return bgColor;
    }

    @ColorInt
    public int getButtonBgColor() {
        return buttonBgColor;
    }

    @DrawableRes
    public int getButtonIcon() {
        return buttonIcon;
    }

    @StringRes
    public int getButtonText() {
        return buttonText;
    }

    @ColorInt
    public int getButtonTextColor() {
        return buttonTextColor;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /**
     * Creates the BannerAdData in its constructor and mutates it on every with call. get returns
     * that same object, so with calls made after get still change it.
     */
    public static class Builder {
        @NonNull
        private final BannerAdData data;

        public Builder(@NonNull String packageName, @IntRange(from = 0, to = 8) int bannerPrefId,
                @NonNull PreferenceInterface preferenceInterface){
            this.data = new BannerAdData(packageName, bannerPrefId, preferenceInterface);
        }

        @CheckResult
        @NonNull
        public Builder withIncludeOnlyIfPackageName(@NonNull String packageName) {
            // A null or empty name is ignored, and a name already in the list is not added a
            // second time.
            if(TextUtils.isEmpty(packageName)) return this;
            if(!this.data.includeOnlyIfPackageNamesList.contains(packageName))
                this.data.includeOnlyIfPackageNamesList.add(packageName);
            return this;
        }

        @NonNull
        public BannerAdData get() {
            return this.data;
        }

        @CheckResult
        @NonNull
        public Builder withBgColor(@ColorInt int bgColor) {
            this.data.bgColor = bgColor;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withBgColorRes(@NonNull Context context, @ColorRes int color) {
            // Resolves the resource to a color int through the given context at build time, then
            // stores it exactly as withBgColor does.
            return withBgColor(ContextCompat.getColor(context, color));
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @CheckResult
        @NonNull
        public Builder withButtonBgColor(@ColorInt int buttonBgColor) {
            this.data.buttonBgColor = buttonBgColor;
            return this;
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @CheckResult
        @NonNull
        public Builder withButtonBgColorRes(@NonNull Context context, @ColorRes int color) {
            return withButtonBgColor(ContextCompat.getColor(context, color));
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @CheckResult
        @NonNull
        public Builder withButtonIcon(@DrawableRes int buttonIcon) {
            this.data.buttonIcon = buttonIcon;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withButtonText(@StringRes int buttonText) {
            this.data.buttonText = buttonText;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withButtonTextColor(@ColorInt int buttonTextColor) {
            this.data.buttonTextColor = buttonTextColor;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withButtonTextColorRes(@NonNull Context context, @ColorRes int color) {
            return withButtonTextColor(ContextCompat.getColor(context, color));
        }

        @CheckResult
        @NonNull
        public Builder withIcon(@DrawableRes int icon) {
            this.data.icon = icon;
            return this;
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @CheckResult
        @NonNull
        public Builder withIsIconPadding(boolean isIconPadding) {
            this.data.isIconPadding = isIconPadding;
            return this;
        }

        @SuppressWarnings({"unused", "UnusedReturnValue"})
        @CheckResult
        @NonNull
        public Builder withIsIconRounded(boolean isIconRounded) {
            this.data.isIconRounded = isIconRounded;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withTextColor(@ColorInt int textColor) {
            this.data.textColor = textColor;
            return this;
        }

        @CheckResult
        @NonNull
        public Builder withTextColorRes(@NonNull Context context, @ColorRes int color) {
            return withTextColor(ContextCompat.getColor(context, color));
        }

        @CheckResult
        @NonNull
        public Builder withTexts(@Nullable @StringRes int... texts) {
            // Keeps the array reference as given: no arguments gives an empty array, while an
            // explicit null leaves texts null.
            this.data.texts = texts;
            return this;
        }
    }

    @NonNull
    public List<String> getIncludeOnlyIfPackageNames(){
        // Returns the live list, so changes made through it alter this banner's conditions for
        // every later caller.
        return includeOnlyIfPackageNamesList;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    @Nullable
    @StringRes
    public int[] getTexts() {
        return texts;
    }

    public boolean isIconPadding() {
        return isIconPadding;
    }

    public boolean isIconRounded() {
        return isIconRounded;
    }

    public boolean isPackageInstalled(@NonNull Context context) {
        // Returns whatever mo.a gives for this banner's own package. BannerAds.init skips a banner
        // when this is true in its first pass, and ignores it in its fallback pass.
        return mo.a(context, getPackageName());
    }

    public boolean isIncludeOnlyPackagesInstalled(@NonNull Context context) {
        // Starts true, so an empty list passes. Once one package fails, && skips the remaining
        // mo.a calls, though the loop still runs to its end. Example: for ["x", "y"] with x
        // failing, the result is false and y is never checked.
        boolean result = true;
        for (String p : getIncludeOnlyIfPackageNames()) {
            result = result && mo.a(context, p);
        }
        return result;
    }

    @NonNull
    public PreferenceInterface getPreferenceInterface() {
        return preferenceInterface;
    }

    @FunctionalInterface
    public interface PreferenceInterface {
        /**
         * Implemented in BannerAdsConfig by method references to BannerPrefAllPojo getters, each
         * of which returns one app's slot.
         */
        @NonNull BannerPrefPojo getPreference(@NonNull BannerPrefAllPojo baseObject);
    }
}
