package unnamed

import com.norlebex.bannerads2.BannerAdEnum
import com.norlebex.bannerads2.preference.pojo.BannerPref
import com.norlebex.bannerads2.preference.pojo.BannerPrefsData

/**
 * Utility object for sorting banner ad units based on their stored preferences.
 */
object BannerSorter {
    /**
     * Sorts banners without click history before those with one, then by ascending shown timestamp.
     *
     * @param list The list of banner ad unit enums.
     * @param bannerPrefsData The current preference data for all banners.
     * @return A new sorted list.
     */
    fun sortByPreference(
        list: List<BannerAdEnum>,
        bannerPrefsData: BannerPrefsData
    ): List<BannerAdEnum> {
        // Sorts a copy and leaves the caller's list unchanged. The sort is stable, so ties keep
        // their input order.
        return list.toMutableList().apply {
            sortWith { b1, b2 ->
                val prefs1 = bannerPrefsData.getOrCreatePref(b1)
                val prefs2 = bannerPrefsData.getOrCreatePref(b2)

                // A clickedTimestamp of 0 means the banner has never been clicked.
                fun hasHistory(prefs: BannerPref): Boolean = prefs.clickedTimestamp != 0L

                val hasClicked1 = hasHistory(prefs1)
                val hasClicked2 = hasHistory(prefs2)

                // Example: A (unclicked, shown 200), B (unclicked, shown 100) and C (clicked,
                // shown 50) sort to B, A, C.
                when {
                    hasClicked1 && !hasClicked2 -> 1  // b1 has history, b2 doesn't: b2 first
                    !hasClicked1 && hasClicked2 -> -1 // b1 doesn't have history, b2 does: b1 first
                    prefs1.shownTimestamp < prefs2.shownTimestamp -> -1 // earlier shown first
                    prefs1.shownTimestamp > prefs2.shownTimestamp -> 1
                    else -> 0
                }
            }
        }
    }
}
