/*
 * Runs the app's main screen: it inflates the layout, creates the ad manager on the ad cradle,
 * sets the toolbar and fills a three-page ViewPager whose titles feed the tab strip. Each time the
 * activity starts it checks Play services. An error the user can resolve is handled in a lifecycle
 * coroutine that restarts the app on success. Any other error shows a dialog. The options menu
 * opens the more-apps screen with a fade transition. The companion holds the consent configuration
 * and the app list shown in the third tab.
 */
package com.melviria.nexus7tester

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.norlebex.baseutils.classes.ShowFragmentActivity
import com.norlebex.gdprconsent.GdprConsentActivity
import com.norlebex.moreapps.MoreAppsEnum
import com.norlebex.moreapps.MoreAppsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import unnamed.ActivityMainBinding
import unnamed.ActivityTransitions
import unnamed.AdManager
import unnamed.AdManagerBuilder
import unnamed.AppUtils
import unnamed.MoreAppsScreen
import unnamed.PatternGridFragment
import unnamed.PlayServices
import unnamed.PlayServices.PlayServicesStatus
import unnamed.TestFragment

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var adManager: AdManager

    /**
     * When the status is AVAILABLE, or any value other than the two error cases, the else branch
     * does nothing.
     */
    private fun checkPlayServices() {
        when (PlayServices.checkStatus(this)) {
            PlayServicesStatus.NOT_USER_RESOLVABLE_ERROR -> {
                PlayServices.showErrorDialog(this, getString(R.string.play_services_error))
            }
            PlayServicesStatus.USER_RESOLVABLE_ERROR -> {
                // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed. ensureActive then throws after resolve returns, so
                // neither the restart nor the dialog runs on a dead activity.
                this.lifecycleScope.launch(Dispatchers.Main) {
                    val status = PlayServices.resolve(this@MainActivity)
                    ensureActive()

                    when (status) {
                        PlayServicesStatus.AVAILABLE -> {
                            // Restart the activity now that the services are available
                            AppUtils.restartApp(this@MainActivity, MainActivity::class.java)
                        }
                        else -> {
                            PlayServices.showErrorDialog(this@MainActivity, getString(R.string.play_services_error))
                        }
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Fragments and titles sit in two parallel lists that addFragment always extends together, so
     * index i in each belongs to the same page. With this behavior flag, only the visible page's
     * fragment reaches the resumed state.
     */
    private class FragmentTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mFragments = ArrayList<Fragment>()
        private val mFragmentTitles = ArrayList<String>()

        fun addFragment(fragment: Fragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        /**
         * Returns the instance built in setupViewPager. The pager asks for it only when the
         * fragment manager has no fragment for that position yet.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitles[position]
        }
    }

    /**
     * Page order is fixed: position 0 is the test page, 1 is the pattern grid and 2 is the
     * more-apps list built from defaultApps.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = FragmentTabAdapter(supportFragmentManager)
        adapter.addFragment(TestFragment(), getString(R.string.tab_first))
        adapter.addFragment(PatternGridFragment(), getString(R.string.tab_second))
        adapter.addFragment(MoreAppsFragment.newInstance(defaultApps), getString(R.string.tab_third))
        viewPager.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // binding.adCradle exists only once the binding is inflated, so this line must stay after
        // the inflate call.
        adManager = AdManagerBuilder.create(this, binding.adCradle)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        setupViewPager(binding.viewpager)
        binding.tabs.apply {
            // Unselected tabs use half-transparent white (alpha 0x80); the selected tab and the
            // indicator use opaque white.
            setTabTextColors(0x80FFFFFF.toInt(), Color.WHITE)
            setSelectedTabIndicatorColor(Color.WHITE)
            // The tab labels come from getPageTitle. setupViewPager must therefore run first so
            // the pager already has its adapter.
            setupWithViewPager(binding.viewpager)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Only menuMoreApps is consumed here. Every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menuMoreApps) {
            ActivityTransitions.startFadeInOutActivity(this, ShowFragmentActivity.createIntent(this, MoreAppsScreen.create()))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, not just on first creation, so returning to the app repeats
        // the check.
        checkPlayServices()
    }

    companion object {
        /** The consent flow of this app: no purchase, and the main screen afterwards. */
        @JvmField
        val gdprConsentConfig = GdprConsentActivity.Config(R.style.AppTheme_ConsentDialog, MainActivity::class.java)

        /**
         * MoreAppsFragment later drops any of these apps whose minApi is above the device's SDK
         * level.
         */
        val defaultApps = listOf(
            MoreAppsEnum.AMPERE, MoreAppsEnum.DISPLAY_TESTER, MoreAppsEnum.SQUARE_AVATAR, MoreAppsEnum.GLUE_PICS, MoreAppsEnum.INGRESS_PORTAL_CALC, MoreAppsEnum.BADGE_MAKER, MoreAppsEnum.CREATURES_OF_EARTH, MoreAppsEnum.RITAS_TALES
        )
    }
}
