/*
 * Robolectric checks of MainActivity's visible behaviour: the toolbar and tabs, the touch surface
 * fed with hand-built MotionEvents, the pattern grid and the PatternActivity it opens, the
 * more-apps tab and menu screen, and the Play services start-up check. Tabs are reached by setting
 * the ViewPager's currentItem and idling. Several RecyclerViews share the window, so each list is
 * told apart by its adapter's item count. Started activities are read back through nextStarted()
 * and, where the next screen matters, launched from that intent with start().
 */
package com.melviria.nexus7tester

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.tabs.TabLayout
import com.norlebex.baseutils.classes.ShowFragmentActivity
import com.norlebex.baseutils.utils.MyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.PatternActivity
import unnamed.PlayServices
import unnamed.PlayServices.PlayServicesStatus
import unnamed.TouchView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun mainScreenShowsToolbarMenuTabsAndMarksEveryTouch() {
        val activity = startMain().get()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertNotNull(activity.supportActionBar)
        assertEquals("More apps", toolbar.menu.findItem(R.id.menuMoreApps).title)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Touch test", "Patterns", "More apps"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val surface = activity.window.decorView.all<TouchView>().single()
        val time = SystemClock.uptimeMillis()
        // touch() gives each pointer an id equal to its index, so the second finger has id 1.
        surface.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 10f to 20f))
        // Index 1 shifted into the action makes pointer 1 the one going down.
        surface.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f to 20f, 100f to 200f))
        assertEquals(2, surface.marks.size)
        // Lifting index 1 must remove only id 1, leaving the first finger's point.
        surface.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f to 20f, 100f to 200f))
        assertEquals(listOf(10f to 20f), surface.marks.map { it.x to it.y })
        surface.dispatchTouchEvent(touch(time, MotionEvent.ACTION_UP, 10f to 20f))
        assertTrue(surface.marks.isEmpty())
    }

    /**
     * Builds one pointer per pair, with ids 0, 1 and so on and the finger tool type. Down time and
     * event time are equal. The trailing zeros leave meta state, buttons, device, edge flags,
     * source and flags unset, with both precisions at 1.
     */
    private fun touch(time: Long, action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        val properties = points.indices.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = points.map { (x, y) -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }
        return MotionEvent.obtain(time, time, action, points.size, properties.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun patternGrid(): Pair<MainActivity, RecyclerView> {
        val activity = startMain().get()
        // Page 1 is the patterns tab; idling lets the pager create and lay it out.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        // The grid is the RecyclerView with 21 items, a header plus 20 patterns; first fails the
        // test if none matches.
        val grid = activity.window.decorView.all<RecyclerView>().first { it.adapter?.itemCount == 21 }
        return activity to grid
    }

    @Test
    fun patternGridShowsHeaderAndTwentyPatternsAndOpensTheTappedOne() {
        val (activity, grid) = patternGrid()
        val layout = grid.layoutManager as GridLayoutManager
        assertEquals(2, layout.spanCount)
        // The header spans the whole row, while each pattern takes one column.
        assertEquals(2, layout.spanSizeLookup.getSpanSize(0))
        assertEquals(1, layout.spanSizeLookup.getSpanSize(1))
        // Scrolling and idling let position 5 be laid out so that it has a holder.
        grid.scrollToPosition(5)
        idle()
        val item = grid.findViewHolderForAdapterPosition(5)!!.itemView
        // With the header at position 0, position 5 shows the fifth pattern.
        assertEquals("Pattern 5", item.findViewById<TextView>(R.id.name).text)
        item.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(PatternActivity::class.java.name, intent.component!!.className)

        // The started intent is replayed to launch PatternActivity itself.
        val screen = start(PatternActivity::class.java, intent)
        val loading = screen.findViewById<View>(R.id.loading_view)
        // Loading is over when the loading view is hidden and the image has a drawable; the test
        // waits for both.
        waitUntil { loading.visibility == View.GONE && screen.findViewById<ImageView>(R.id.image).drawable != null }
        val bitmap = (screen.findViewById<ImageView>(R.id.image).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val tile = android.graphics.BitmapFactory.decodeResource(screen.resources, R.drawable.bg_patternk_5)
        val content = screen.findViewById<View>(android.R.id.content)
        // The full-screen bitmap is as wide as the content view.
        assertEquals(content.width, bitmap.width)
        // the middle of a tile far from the corner preview holds pattern 5's colour
        val x = tile.width * 4 + tile.width / 2
        val y = tile.height * 6 + tile.height / 2
        assertEquals(tile.getPixel(tile.width / 2, tile.height / 2), bitmap.getPixel(x, y))
    }

    @Test
    @Config(qualifiers = "land")
    fun patternGridHasThreeColumnsInLandscape() {
        // With the "land" qualifier the grid has 3 columns and the header spans all three.
        val layout = patternGrid().second.layoutManager as GridLayoutManager
        assertEquals(3, layout.spanCount)
        assertEquals(3, layout.spanSizeLookup.getSpanSize(0))
    }

    @Test
    fun moreAppsTabListsTheDefaultAppsAndOpensTheirStorePage() {
        val activity = startMain().get()
        // Page 2 is the more-apps tab, whose list has 8 items.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        idle()
        val list = activity.window.decorView.all<RecyclerView>().first { it.adapter?.itemCount == 8 }
        // Only titles of bound rows are read, and the first four are compared.
        val titles = list.all<TextView>().filter { it.id == R.id.title }.map { it.text.toString() }
        assertEquals(listOf("Ampere", "Display Tester", "Square Avatar", "Glue Pics"), titles.take(4))
        // Position 0 must open its app's store page as an ACTION_VIEW intent.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.melviria.ampere", intent.dataString)
    }

    @Test
    fun menuOpensTheMoreAppsScreenWhichUpCloses() {
        val activity = startMain().get()
        // clickMenuItem runs the activity's menu handling as a tap would.
        shadowOf(activity).clickMenuItem(R.id.menuMoreApps)
        val intent = activity.nextStarted()!!
        assertEquals(ShowFragmentActivity::class.java.name, intent.component!!.className)

        // The more-apps screen must show the same 8-item list under its own action bar title.
        val screen = start(ShowFragmentActivity::class.java, intent)
        assertEquals("More apps", screen.supportActionBar!!.title)
        assertEquals(8, screen.window.decorView.all<RecyclerView>().single().adapter!!.itemCount)
        // Up navigation must finish the screen.
        screen.onSupportNavigateUp()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun playServicesCheckRunsAtStartAndLeadsToItsDialog() {
        // Robolectric has no Play services: they can't be made available, so the error dialog shows.
        val activity = startMain().get()
        // The check runs after start, and a second of main-looper time lets it finish and show its
        // dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.window!!.decorView.all<TextView>().any { it.text == activity.getString(R.string.play_services_error) })

        // the OK button closes a message dialog once
        var closed = 0
        // Separately checks MyDialogUtils.showMessageDialog. The callback counts how often the
        // dialog reports closing, and idle() runs anything the click posted.
        MyDialogUtils.showMessageDialog(activity, "message") { closed++ }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, closed)
    }

    @Test
    fun playServicesResultCodesMapToStatuses() {
        val availability = GoogleApiAvailability.getInstance()
        // SUCCESS maps to AVAILABLE, the missing and outdated cases to USER_RESOLVABLE_ERROR, and
        // DEVELOPER_ERROR to NOT_USER_RESOLVABLE_ERROR.
        assertEquals(PlayServicesStatus.AVAILABLE, PlayServices.toStatus(ConnectionResult.SUCCESS, availability))
        assertEquals(PlayServicesStatus.USER_RESOLVABLE_ERROR, PlayServices.toStatus(ConnectionResult.SERVICE_MISSING, availability))
        assertEquals(PlayServicesStatus.USER_RESOLVABLE_ERROR, PlayServices.toStatus(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, availability))
        assertEquals(PlayServicesStatus.NOT_USER_RESOLVABLE_ERROR, PlayServices.toStatus(ConnectionResult.DEVELOPER_ERROR, availability))
        // INTERNAL_ERROR only has to not count as available, whichever error kind
        // GoogleApiAvailability gives it.
        assertFalse(PlayServices.toStatus(ConnectionResult.INTERNAL_ERROR, availability) == PlayServicesStatus.AVAILABLE)
    }
}
