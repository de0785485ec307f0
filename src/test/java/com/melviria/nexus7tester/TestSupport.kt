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

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

fun <A : Activity> start(activity: Class<A>, intent: Intent): A = Robolectric.buildActivity(activity, intent).setup().get().also { idle() }

fun Activity.nextStarted(): Intent? = shadowOf(application).nextStartedActivity

/** All views of the given type under this view, in layout order. */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** Gives the consent that the consent service's form keeps; personalised or not. */
fun giveConsent(personalised: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("ump_consent_status", 3)
        .putString("IABTCF_PurposeConsents", if (personalised) "1111111111" else "1000000000")
        .commit()
}
