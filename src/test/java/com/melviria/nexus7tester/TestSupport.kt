/*
 * Helpers shared by the Robolectric tests. They start activities and run the main looper, walk
 * view trees, and set the stored state the app reads, such as consent and the house-banner manager
 * singleton. The start helpers run idle at the end, so work posted while starting is done before a
 * test checks anything.
 */
package com.melviria.nexus7tester

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the main looper tasks that are due now, without moving its clock on.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * After setup (create, start, resume), the window is also marked visible, for views that only act
 * once their window is shown.
 */
fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also {
    showWindow(it.get())
}

/** Tells the activity's views that its window is shown, as the window manager does on a device. */
fun showWindow(activity: Activity) {
    // The decor view's parent is its view root. handleAppVisibility is not public, so it is
    // reached by reflection, and it takes a primitive boolean, hence javaPrimitiveType.
    val root = activity.window.decorView.rootView.parent
    root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(root, true)
    idle()
}

fun <A : Activity> start(activity: Class<A>, intent: Intent): A = Robolectric.buildActivity(activity, intent).setup().get().also { idle() }

fun Activity.nextStarted(): Intent? = shadowOf(application).nextStartedActivity

/** All views of the given type under this view, in layout order. */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/**
 * Walks depth first, each parent before its children. A layout holding A and B, where A holds C,
 * gives [layout, A, C, B].
 */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** Gives the consent that the consent service's form keeps; personalised or not. */
fun giveConsent(personalised: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("ump_consent_status", 3)
        .putString("IABTCF_PurposeConsents", if (personalised) "1111111111" else "1000000000")
        .commit()
}

/** Forgets the house-banner manager that an earlier test of this sandbox made. */
fun resetBannerAdManager() {
    // INSTANCE is static, so set takes a null receiver and clears the field by reflection.
    com.norlebex.bannerads2.BannerAdManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/** Runs the main looper until the condition holds, for work that other threads finish. */
fun waitUntil(condition: () -> Boolean) {
    // Fails through check with IllegalStateException after 10 s of wall time. Each round sleeps 10
    // ms so other threads can work, then runs what they posted to the main looper.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        Thread.sleep(10)
        idle()
    }
}
