/*
 * Hosts one preference fragment per settings screen: subclasses give the title and the fragment
 * class. onCreate builds a bare container view and adds the fragment on the first creation only.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.preference.PreferenceFragmentCompat

/**
 * A settings screen: its preference fragment in a container, under its title, with Up to close.
 */
abstract class BaseSettingsActivity : AppCompatActivity() {

    abstract fun getTitle(c: Context): CharSequence?

    abstract fun getFragmentClass(): Class<out PreferenceFragmentCompat>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs a fixed id so the fragment manager can find it again after
        // recreation.
        setContentView(FragmentContainerView(this).apply { id = R.id.fragmentContainer })
        title = getTitle(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would make a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, getFragmentClass(), null).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes the screen rather than navigating to a parent activity.
        finish()
        return true
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, settingsActivity: Class<out BaseSettingsActivity>) = Intent(context, settingsActivity)
    }
}
