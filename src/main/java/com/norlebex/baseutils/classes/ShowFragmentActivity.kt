/*
 * Shows one fragment in a full-screen container, set up from a parcelable FragmentData that
 * createIntent puts into the launching intent. onCreate reads that data lazily, applies its locale
 * and theme before super.onCreate, builds the container, sets the action bar title and up button,
 * then calls showFragment. showFragment creates the fragment class through its no-arg constructor,
 * gives it the stored arguments and commits it under the stored tag. Leaving through the up button
 * or finish plays a fade animation pair.
 */
package com.norlebex.baseutils.classes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.norlebex.baseutils.R
import java.util.Locale
import kotlinx.parcelize.Parcelize
import unnamed.LocaleUtils
import unnamed.LogUtils
import unnamed.ParcelUtils
import unnamed.overrideTransition

/**
 * Hosts a single fragment described by [FragmentData].
 * Start it with an intent from [createIntent].
 *
 * DONT FORGET TO REGISTER ME IN YOUR MANIFEST
 */
class ShowFragmentActivity : AppCompatActivity() {
    /**
     * Message handed to LogUtils.logError when building the fragment throws; it ignores its Unit
     * argument.
     */
    private object FragmentErrorMessage : (Unit) -> String {
        override fun invoke(it: Unit) = "ERROR: Creating the fragment went bad!"
    }

    companion object {
        private const val FRAGMENT_DATA = "KEY_FRAGMENT_DATA"

        @JvmStatic
        fun createIntent(
            ctx: Context,
            data: FragmentData,
        ) = Intent()
            .setClass(ctx, ShowFragmentActivity::class.java)
            .putExtra(FRAGMENT_DATA, data)
    }

    @Parcelize
    class FragmentData private constructor(
        val fragmentClass: Class<out Fragment>,
        val tag: String,
        val title: StringResource?,
        @StyleRes val themeResId: Int,
        val locale: Locale?,
        val arguments: Bundle,
    ) : Parcelable {
        /**
         * A themeResId of 0 means no theme is applied, because onCreate checks for non-zero; tag
         * becomes the fragment's tag and arguments become its arguments Bundle.
         */
        class Builder @JvmOverloads constructor(
            val clazz: Class<out Fragment>,
            val tag: String,
            private var titleResource: StringResource? = null,
            @StyleRes private var themeResId: Int = 0,
            // null = use system defaults
            private var locale: Locale? = null,
            private var arguments: Bundle = Bundle(),
        ) {
            /**
             * Returns the same builder so calls can be chained before build.
             */
            fun setTitle(title: StringResource) = this.apply { this.titleResource = title }

            fun build() = FragmentData(
                clazz,
                tag,
                titleResource,
                themeResId,
                locale,
                arguments,
            )
        }
    }


    /**
     * Every finish, including the one from the up button, ends with the fade in and fade out
     * animations.
     */
    override fun finish() {
        super.finish()
        overrideTransition(R.anim.my_fade_in, R.anim.my_fade_out)
    }

    /**
     * The up arrow closes this activity instead of going to a parent activity; true marks the
     * event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.finish()

        return true
    }

    /**
     * The first read happens in onCreate, before super.onCreate; an intent without the extra makes
     * error() throw IllegalStateException and the launch fails.
     */
    private val fragmentData by lazy {
        ParcelUtils.parcelable(intent, FRAGMENT_DATA, FragmentData::class.java)
            ?: error("FragmentData needs to be present")
    }

    private fun showFragment(savedInstanceState: Bundle?) {
        supportFragmentManager.also { fm ->
            // run pending transactions so findFragmentByTag sees their results
            fm.executePendingTransactions()
            // a restored instance already holds the fragment
            if (savedInstanceState == null || fm.findFragmentByTag(fragmentData.tag) == null) {
                // The class needs a public no-arg constructor; on any Throwable the error is
                // logged and showFragment returns, so the container stays empty.
                val fragment = try {
                    fragmentData.fragmentClass.getConstructor().newInstance()
                } catch (t: Throwable) {
                    LogUtils.logError(this, t, FragmentErrorMessage)
                    return
                }
                fragment.arguments = fragmentData.arguments

                // Committing under the tag is what lets the restored-state check above find this
                // fragment after the activity is recreated, so it is not added twice.
                fm
                    .beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        fragment,
                        fragmentData.tag,
                    ).commit()
            }
        }
    }

    private lateinit var fragmentContainer: FragmentContainerView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locale and theme have to be set before super.onCreate so the views built afterwards use
        // them.
        fragmentData.locale?.let {
            // apply the requested locale (when provided)
            LocaleUtils.setLocale(this, it)
        }
        if (fragmentData.themeResId != 0) {
            // set the theme before anything else.
            super.setTheme(fragmentData.themeResId)
        }
        super.onCreate(savedInstanceState)

        // The container is built in code, so no layout file is needed.
        fragmentContainer = FragmentContainerView(this)
            .apply {
                // has to be set, otherwise the fragment can't be attached to it
                id = R.id.fragmentContainer
            }

        setContentView(
            fragmentContainer,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // supportActionBar is null when the theme has no action bar; the title and up button are
        // then skipped.
        supportActionBar?.apply {
            fragmentData.title?.let { setTitle(it.resolveText(this@ShowFragmentActivity)) }
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Passing the saved state lets showFragment reuse a fragment that was restored.
        showFragment(savedInstanceState)
    }
}
