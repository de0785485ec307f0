/*
 * Builds the banner view inside a host ViewGroup and removes it again. renderBanner inflates
 * banner_ad_layout as an AdTimeoutRelativeLayout, fixes it at 350x50 dp, centred, and adds it to
 * the container. It then fills in the icon, rotating text lines and action button from
 * BannerAdData, hiding any part whose data is absent. A click on the banner or its button records
 * the click through BannerAds and opens the store listing when the package is not installed.
 * removeBanner undoes this by detaching every AdTimeoutRelativeLayout child after clearing its
 * timeout listener and stopping its timer.
 */
package com.norlebex.bannerads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.norlebex.bannerads.view.AdTimeoutRelativeLayout;
import com.norlebex.baseutils.views.TintedRoundedImageView;

import unnamed.ColorUtils;
import unnamed.DimenUtils;
import unnamed.PackageUtils;
import unnamed.StringUtils;

public final class BannerAdsRenderer {

	@NonNull
	private static AppCompatTextView addTextToFlipper(@NonNull final ViewFlipper flipper, @StringRes final int stringResId, @ColorInt final int textColor) {
		final Context context = flipper.getContext();
		final AppCompatTextView tv = new AppCompatTextView(context);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setGravity(Gravity.CENTER);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setPadding(0, DimenUtils.dpToPx(4), 0, DimenUtils.dpToPx(4));
		tv.setIncludeFontPadding(false);
		tv.setMaxLines(2);
		tv.setText(StringUtils.normalize(context.getString(stringResId)));

		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		tv.setLayoutParams(layoutParams);

		flipper.addView(tv);
		return tv;
	}

	public static void removeBanner(@NonNull final ViewGroup bannerContainer) {
		// The scan restarts after each removal, because removing a child shifts the indices and
		// makes this pass's count stale. The loop ends only after a full pass finds no
		// AdTimeoutRelativeLayout. Children of other types are left in place.
		boolean removed = true;
		while (removed) {
			removed = false;
			final int count = bannerContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				final View view = bannerContainer.getChildAt(i);
				if (view instanceof AdTimeoutRelativeLayout) {
					final AdTimeoutRelativeLayout finalView = (AdTimeoutRelativeLayout) view;
					// Clearing the listener first means any timeout callback from this banner can
					// no longer reach the old listener.
					finalView.setOnTimeoutListener(null);
					finalView.stopTimeout();
					bannerContainer.removeView(view);
					removed = true;
					break;
				}
			}
		}
	}

	@NonNull
	public static AdTimeoutRelativeLayout renderBanner(@NonNull final ViewGroup bannerContainer, @NonNull final BannerAdData adData) {
		final Context context = bannerContainer.getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated with attachToRoot false and added by hand after its layout params
		// are replaced. stopTimeout right after inflation leaves the new banner with its timer
		// stopped.
		final AdTimeoutRelativeLayout layout = (AdTimeoutRelativeLayout) inflater.inflate(R.layout.banner_ad_layout, bannerContainer, false);
		layout.stopTimeout();

		// The size is fixed at 350x50 dp and centred. These are FrameLayout params, so the gravity
		// applies when the container is a FrameLayout.
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dpToPx(350), DimenUtils.dpToPx(50));
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);

		layout.setBackgroundColor(adData.getBgColor());
		bannerContainer.addView(layout);

		final TintedRoundedImageView image = layout.findViewById(R.id.image);
		final AppCompatButton btAction = layout.findViewById(R.id.btAction);
		final ViewFlipper flipper = layout.findViewById(R.id.flipper);

		// An icon id of 0 means no icon, and GONE hides it so it takes no space. With icon padding
		// enabled the image gets 8 dp on the left and 5 dp top and bottom. A rounded icon gets an
		// 8 dp corner radius.
		if (adData.getIcon() != 0) {
			if (adData.isIconPadding()) {
				image.setPadding(DimenUtils.dpToPx(8), DimenUtils.dpToPx(5), 0, DimenUtils.dpToPx(5));
			}
			else {
				image.setPadding(0, 0, 0, 0);
			}
			image.setCornerRadius(adData.isIconRounded() ? DimenUtils.dpToPxFloat(8) : 0);
			image.setVisibility(View.VISIBLE);
			image.setImageResource(adData.getIcon());
		}
		else {
			image.setVisibility(View.GONE);
		}

		final int[] texts = adData.getTexts();
		// A null or empty array hides the flipper. Zero ids inside the array are skipped, so an
		// array holding only zeros leaves the flipper visible with no children.
		if (texts != null && texts.length > 0) {
			flipper.setVisibility(View.VISIBLE);
			for (final int text : texts) {
				if (text != 0) {
					addTextToFlipper(flipper, text, adData.getTextColor());
				}
			}
			flipper.setInAnimation(context, R.anim.banner_in_from_bottom);
			flipper.setOutAnimation(context, R.anim.banner_out_to_top);
			// Each line stays for 4000 ms, then slides out to the top while the next slides in
			// from the bottom.
			flipper.setFlipInterval(4000);
			flipper.startFlipping();
		}
		else {
			flipper.setVisibility(View.GONE);
		}

		// A button text id of 0 hides the button. Otherwise its background tint and text colour
		// come from the ad data.
		if (adData.getButtonText() != 0) {
			btAction.setText(adData.getButtonText());
			btAction.setVisibility(View.VISIBLE);
			ViewCompat.setBackgroundTintList(btAction, ColorUtils.toTintList(adData.getButtonBgColor()));
			btAction.setTextColor(adData.getButtonTextColor());
		}
		else {
			btAction.setVisibility(View.GONE);
		}

		// Both listeners do the same two things: mark the ad clicked through the BannerAds
		// singleton, then try to open the store page.
		layout.setOnClickListener(view -> {
			BannerAds.getInstance(context).setAdClicked(adData);
			startIntentForPackage(context, adData.getPackageName());
		});
		btAction.setOnClickListener(view -> {
			BannerAds.getInstance(context).setAdClicked(adData);
			startIntentForPackage(context, adData.getPackageName());
		});

		return layout;
	}

	private static void startIntentForPackage(@NonNull final Context context, @NonNull final String packageName) {
		// An installed package leads to no action here; only a missing one opens the store details
		// URL through an ACTION_VIEW intent. Any failure, such as no app being able to handle the
		// URL, is swallowed.
		try {
			if (!PackageUtils.isInstalled(context, packageName)) {
				final String url = "https://play.google.com/store/apps/details?id=" + packageName;
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
		catch (final Exception ex) {
			// ignore -> do nothing
		}
	}

	private BannerAdsRenderer() {
	}
}
