/*
 * Hosts ShowTextsFragment for a ShowTextsData read from the intent extra "KEY_SHOW_TEXTS_DATA".
 * attachBaseContext applies the stored language and country before the activity is created.
 * onCreate then applies the optional theme, inflates the layout, and adds the fragment unless one
 * already exists. onResume sets the optional title, and the home button closes the activity.
 */
package com.norlebex.baseutils.apputils.showtexts

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.norlebex.baseutils.R
import com.norlebex.baseutils.apputils.classes.LanguageStorage
import unnamed.LogUtils
import unnamed.getParcelableExtraCompat
import unnamed.withLanguage

@SuppressLint("Registered", "InconsistentOverloads")
class ShowTextsActivity : AppCompatActivity() {

    /**
     * A read that throws is logged and treated like a missing extra. Either way the first access,
     * in onCreate, throws a RuntimeException.
     */
    private val showTextsDataLazy = lazy {
        runCatching {
            intent.getParcelableExtraCompat(
                "KEY_SHOW_TEXTS_DATA",
                ShowTextsFragment.ShowTextsData::class.java
            )
        }
            .onFailure { LogUtils.log(this@ShowTextsActivity, it) }
            .getOrNull()
            ?: throw RuntimeException("ShowTextsData data needs to be set!")
    }

    private fun getLanguageStorage(context: Context): LanguageStorage? =
        LanguageStorage.loadStorage(context)

    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate. When no storage is loaded, null language and country codes
        // are passed to withLanguage.
        val languageStorage = getLanguageStorage(newBase)
        super.attachBaseContext(
            newBase.withLanguage(
                languageCode = languageStorage?.languageCode,
                countryCode = languageStorage?.countryCode,
            )
        )
    }

    val showTextsData get() = showTextsDataLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A themeId of 0 keeps the theme the activity already has. Any other theme is applied
        // before setContentView so the layout inflates with it.
        if (showTextsData.themeId != 0) {
            setTheme(showTextsData.themeId)
        }
        setContentView(R.layout.activity_show_texts)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayUseLogoEnabled(false)
        }

        supportFragmentManager.run {
            // After recreation the fragment manager restores the fragment under this tag, and this
            // check stops it from being replaced by a fresh instance.
            if (this.findFragmentByTag("TAG_SHOW_TEXTS_FRAGMENT") !is ShowTextsFragment) {
                beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        ShowTextsFragment.newInstance(showTextsData),
                        "TAG_SHOW_TEXTS_FRAGMENT"
                    )
                    .commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow finishes this activity and returns to whatever is below it.
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.apply {
            // A titleResId of 0 leaves the current action bar title unchanged.
            if (showTextsData.titleResId != 0) {
                setTitle(showTextsData.titleResId)
            }
        }
    }

    companion object
}
