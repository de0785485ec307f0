/*
 * Builds one banner view from a BannerAdEnum's data inside a given parent, and removes such
 * banners again. inflateBannerAd inflates the layout and fixes its size at 350 x 50 dp, centered.
 * It then shows or hides the icon, the rotating text flipper and the action button according to
 * whether the data gives a non-zero resource for each. Both the banner body and the button record
 * a click through BannerAdManager, then launch the advertised package or open its Play Store page.
 * removeTimeoutAds takes away every AdTimeoutRelativeLayout found directly under the parent.
 */
package com.norlebex.bannerads2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.norlebex.bannerads.R
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout
import com.norlebex.baseutils.views.TintedRoundedImageView
import unnamed.PackageLauncher
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.fromHtml
import unnamed.handle
import unnamed.tintList

object BannerAdHelper {
    /**
     * Creates one centered, two-line text page from an HTML-formatted string resource and appends
     * it to the flipper, so each call adds one more page to the rotation.
     */
    private fun addFlipperText(flipperView: ViewFlipper, @StringRes textResId: Int, @ColorInt textColor: Int): AppCompatTextView {
        val context = flipperView.context
        val tv = AppCompatTextView(context).apply {
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, dpToPx(4f), 0, dpToPx(4f))

            // Without font padding, the 4 dp top and bottom padding is the only extra vertical
            // space around the text.
            includeFontPadding = false
            maxLines = 2

            text = context.getString(textResId).fromHtml()
        }

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        tv.layoutParams = layoutParams

        flipperView.addView(tv)
        return tv
    }

    /**
     * Removes all banner-ads that are direct children of [rootView]
     */
    fun removeTimeoutAds(rootView: ViewGroup) {
        // The scan restarts from the first child after each removal because removing a view shifts
        // the indices of later children; the loop ends on the first pass that finds no
        // AdTimeoutRelativeLayout.
        while (true) {
            var timeoutAd: AdTimeoutRelativeLayout? = null
            val childCount = rootView.childCount
            for (i in 0 until childCount) {
                val child = rootView.getChildAt(i)
                if (child is AdTimeoutRelativeLayout) {
                    timeoutAd = child
                    break
                }
            }
            if (timeoutAd != null) {
                // Clearing the listener detaches the callback that BannerAdManager.showAd installs
                // to show the next ad, so a removed banner no longer reports timeouts.
                timeoutAd.onTimeoutListener = null
                timeoutAd.stopTimeout()
                rootView.removeView(timeoutAd)
            } else {
                return
            }
        }
    }

    /**
     * Inflates [R.layout.banner_ad_layout2], fills it with the data of [adsEnum] and adds it to [rootView].
     * The timeout of the inflated view is stopped.
     *
     * Call [removeTimeoutAds] to remove the banner.
     *
     * @return Inflated view
     */
    fun inflateBannerAd(rootView: ViewGroup, adsEnum: BannerAdEnum): AdTimeoutRelativeLayout {
        val context = rootView.context
        val data = adsEnum.data

        // Passing rootView with attachToRoot = false resolves the layout attributes without
        // attaching the view. It is attached below, after its layout params are replaced.
        val topView = LayoutInflater.from(context).inflate(
            R.layout.banner_ad_layout2,
            rootView,
            false
        ) as AdTimeoutRelativeLayout

        // The timeout is stopped right after inflation, so a caller that wants rotation, like
        // BannerAdManager.showAd, sets an interval and starts it again.
        topView.stopTimeout()

        // The inflated params are replaced with a fixed 350 x 50 dp size; the center gravity
        // applies when rootView is a FrameLayout.
        val layoutParams = FrameLayout.LayoutParams(
            dpToPx(350f),
            dpToPx(50f)
        ).apply {
            gravity = Gravity.CENTER
        }
        topView.layoutParams = layoutParams
        topView.setBackgroundColor(data.bgColor)
        rootView.addView(topView)

        val image = topView.findViewById<TintedRoundedImageView>(R.id.image)
        // Icon
        run {
            // Padding
            // Hide or Show
            if (data.icon != 0) {
                // With isIconPadding the icon gets 8 dp on the left and 5 dp top and bottom;
                // otherwise padding is set to zero explicitly.
                if (data.isIconPadding) image.setPadding(dpToPx(8f), dpToPx(5f), 0, dpToPx(5f))
                else image.setPadding(0, 0, 0, 0)

                // Rounded
                image.cornerRadius = if (data.isIconRounded) dpToPxFloat(8f) else 0f
                image.isVisible = true
                image.setImageResource(data.icon)
            } else {
                // An icon id of 0 means no icon, and gone removes the view from the layout instead
                // of leaving empty space.
                image.isGone = true
            }
        }

        // Text
        run {
            val flipper = topView.findViewById<ViewFlipper>(R.id.flipper)
            // Zero ids inside textResIds are skipped, so a list holding only zeros leaves the
            // flipper visible but without pages.
            if (data.textResIds.isNotEmpty()) {
                flipper.isVisible = true
                data.textResIds.forEach {
                    if (it != 0) {
                        addFlipperText(flipper, it, data.textColor)
                    }
                }
                flipper.setInAnimation(context, R.anim.banner_in_from_bottom)
                flipper.setOutAnimation(context, R.anim.banner_out_to_top)
                // Each page stays 4000 ms, then slides out to the top while the next one slides in
                // from the bottom.
                flipper.flipInterval = 4000
                flipper.startFlipping()
            } else {
                flipper.isGone = true
            }
        }

        // Button
        run {
            val button = topView.findViewById<AppCompatButton>(R.id.btAction)

            // Text
            if (data.buttonText != 0) {
                button.setText(data.buttonText)
                button.isVisible = true
                // The button background is tinted rather than replaced, so the layout's button
                // shape keeps its form in the new color.
                ViewCompat.setBackgroundTintList(button, tintList(data.buttonBgColor))
                button.setTextColor(data.buttonTextColor)
            } else {
                button.isGone = true
            }
        }

        // The banner body and the action button take the same path: record a click for adsEnum,
        // then open its package.
        topView.setOnClickListener { onAdClicked(context, adsEnum, data, it) }
        topView.findViewById<AppCompatButton>(R.id.btAction).setOnClickListener {
            onActionClicked(context, adsEnum, data, it)
        }

        return topView
    }

    /**
     * Launches the package when PackageLauncher reports success; otherwise opens its Play Store
     * details page by URL. Any exception from either step is caught by runCatching and passed to
     * handle() instead of escaping the click handler.
     */
    private fun openStoreListing(ctx: Context, pckgName: String) {
        runCatching {
            if (!PackageLauncher.launchPackage(ctx, pckgName)) {
                // Open the store listing
                ctx.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$pckgName")
                    )
                )
            }
        }.handle()
    }

    @JvmStatic
    fun onAdClicked(ctx: Context, adsEnum: BannerAdEnum, data: BannerAdData, view: View) {
        BannerAdManager.obtain(ctx).recordClick(adsEnum)
        openStoreListing(ctx, data.packageName)
    }

    /**
     * Does exactly what onAdClicked does, for the action button.
     */
    @JvmStatic
    fun onActionClicked(ctx: Context, adsEnum: BannerAdEnum, data: BannerAdData, view: View) {
        BannerAdManager.obtain(ctx).recordClick(adsEnum)
        openStoreListing(ctx, data.packageName)
    }
}
