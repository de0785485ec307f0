/*
 * Gathers helpers for Context, theme and locale. They read flags, system services and resources
 * from the given context. lifecycleOwner walks the ContextWrapper chain, and the two locale
 * helpers either build a new configured context or change an activity's resources in place.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.text.Spanned
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

/**
 * Tests the FLAG_DEBUGGABLE bit of the app's flags.
 */
val Context.isDebuggable: Boolean get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

val Context.appIcon: Drawable get() = packageManager.getApplicationIcon(applicationInfo)

/**
 * The screen size as the display reports it, decorations included.
 */
@Suppress("DEPRECATION")
val Context.legacySize: Point
    get() = Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }

/**
 * The first lifecycle owner among this context and the contexts it wraps, such as the activity
 * under a dialog's themed context.
 */
fun Context.lifecycleOwner(): LifecycleOwner {
    // Each step unwraps one ContextWrapper layer; the loop ends at the first owner or at a context
    // that wraps nothing further.
    var context: Context? = this
    while (context != null) {
        if (context is LifecycleOwner) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    // Reached when no layer is a LifecycleOwner, as with an application context.
    throw IllegalStateException("No LifecycleOwner in $this")
}

fun connectivityManager(context: Context) = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

fun tintList(@ColorInt color: Int): ColorStateList = ColorStateList.valueOf(color)

fun String.fromHtml(): Spanned = HtmlConverter.fromHtml(this)

/**
 * The theme's primary text colour, or null when the theme gives none.
 */
@ColorInt
fun Resources.Theme.resolveTextColor(): Int? {
    val value = TypedValue()
    // resolveRefs is true, so references are followed; a theme without the attribute yields null.
    if (!resolveAttribute(android.R.attr.textColorPrimary, value, true)) return null
    return when {
        // A literal colour: data holds the ARGB value.
        value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT -> value.data
        // A colour state list resource: its default colour is used, resolved against this theme.
        value.resourceId != 0 -> ResourcesCompat.getColorStateList(resources, value.resourceId, this)?.defaultColor
        else -> null
    }
}

/**
 * A context whose resources use the given language (and country); the context itself when no
 * language is given.
 */
fun Context.withLanguage(languageCode: String?, countryCode: String?): Context {
    // A null or empty language code returns this context unchanged, so no new context is made.
    if (languageCode.isNullOrEmpty()) return this
    val config = Configuration(resources.configuration)
    // A null country becomes an empty string; "de" with "AT" gives the locale de_AT.
    config.setLocale(Locale(languageCode, countryCode ?: ""))
    // Returns a new context; the original context keeps its configuration.
    return createConfigurationContext(config)
}

object LocaleUtils {
    @Suppress("DEPRECATION")
    fun setLocale(activity: Activity, locale: Locale) {
        val resources = activity.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        // Unlike withLanguage, this changes the activity's own resources in place, so later
        // resource lookups use the locale.
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
