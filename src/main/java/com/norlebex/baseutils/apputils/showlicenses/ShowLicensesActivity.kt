/*
 * Shows a list of licenses inside a fragment, set up from a Parcelable ShowLicensesData and an
 * optional ButtonInfo passed as intent extras. createIntent builds those extras and saves the
 * language setting. attachBaseContext reads that setting back to localize the context. onCreate
 * applies the theme and adds LicensesFragment, and onResume sets the title.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.norlebex.baseutils.apputils.classes.LanguageStorage
import com.norlebex.baseutils.R
import unnamed.getParcelableExtraCompat
import unnamed.logError
import unnamed.withLanguage

@SuppressLint("Registered", "InconsistentOverloads")
class ShowLicensesActivity : AppCompatActivity() {
    /**
     * A resource id of zero means not set: a zero theme keeps the current theme, and a zero title
     * leaves the action bar title unchanged.
     */
    data class ShowLicensesData(
        @StringRes val titleResId: Int = 0,
        @ColorInt val textTitleColor: Int? = null,
        @StyleRes val themeId: Int = 0,
        val licenseInfos: List<LicenseInfo> = emptyList()
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShowLicensesData> = ParcelCreator()
        }

        private class ParcelCreator : Parcelable.Creator<ShowLicensesData> {
            override fun createFromParcel(parcel: Parcel): ShowLicensesData {
                val titleResId = parcel.readInt()
                // A flag int comes before the color: 0 means null, and any other value means a
                // color int follows.
                val textTitleColor = if (parcel.readInt() == 0) null else parcel.readInt()
                val themeId = parcel.readInt()
                val listSize = parcel.readInt()
                // Each license is read as two ints in place; for example, a count of 2 reads four
                // ints.
                val infos = (0 until listSize).mapNotNull {
                    LicenseInfo.CREATOR.createFromParcel(parcel)
                }
                return ShowLicensesData(
                    titleResId,
                    textTitleColor,
                    themeId,
                    infos
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ShowLicensesData?>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(titleResId)
            // The write order must match createFromParcel: title, color flag, optional color,
            // theme, count, then two ints for each license.
            out.writeInt(if (textTitleColor == null) 0 else 1)
            textTitleColor?.let {
                out.writeInt(it)
            }
            out.writeInt(themeId)
            out.writeInt(licenseInfos.size)
            licenseInfos.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so the stored language is applied before the layout is inflated.
        // If no storage exists, null codes are passed.
        val languageStorage = getLanguageStorage(newBase)
        super.attachBaseContext(newBase.withLanguage(languageStorage?.languageCode, languageStorage?.countryCode))
    }
    fun getLanguageStorage(context: Context): LanguageStorage? = LanguageStorage.loadStorage(context)

    /**
     * A missing extra or a read failure is logged, then a RuntimeException is thrown on first
     * access, which happens in onCreate.
     */
    private val dataLazy = lazy {
        runCatching {
            intent.getParcelableExtraCompat("KEY_SHOW_LICENSES_DATA", ShowLicensesData::class.java)
        }.onFailure {
            this@ShowLicensesActivity.logError(it)
        }.getOrNull() ?: throw RuntimeException("ShowLicensesData data needs to be set!")
    }

    private val showLicensesData get() = dataLazy.value

    /**
     * Read again from the extras on each access; null when no button was passed.
     */
    private val buttonInfo get() = ButtonInfo.fromBundle(intent.extras)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (showLicensesData.themeId != 0) setTheme(showLicensesData.themeId)
        setContentView(R.layout.activity_show_licenses)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayUseLogoEnabled(false)
        }

        // Only load fragment on first creation
        val fragmentTag = "TAG_SHOW_LICENSES_FRAGMENT"
        // When the tag already refers to a LicensesFragment, for example after the activity is
        // recreated, that fragment is kept.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) !is LicensesFragment) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    LicensesFragment.newInstance(showLicensesData.licenseInfos, buttonInfo),
                    fragmentTag)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = if(item.itemId == android.R.id.home) {
        finish()
        true
    } else super.onOptionsItemSelected(item)

    override fun onResume() {
        super.onResume()
        supportActionBar?.let {
            if (showLicensesData.titleResId != 0)
                it.setTitle(showLicensesData.titleResId)
        }
    }

    companion object {
        @JvmOverloads
        fun createIntent(
            ctx: Context,
            data: ShowLicensesData,
            buttonInfo: ButtonInfo? = null,
            language: LanguageStorage
        ): Intent? {
            // An empty license list gives a null intent, so callers must handle null. The language
            // is saved only when an intent is built.
            return if (data.licenseInfos.isEmpty()) null
            else Intent(ctx, ShowLicensesActivity::class.java).also {
                it.putExtras(Bundle().also { bundle ->
                    bundle.putParcelable(
                        "KEY_SHOW_LICENSES_DATA",
                        data
                    )
                    buttonInfo?.addToBundle(bundle)
                })
                language.save(ctx)
            }
        }
    }
}
