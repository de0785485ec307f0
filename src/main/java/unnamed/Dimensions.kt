/*
 * Converts between px and dp using the system display density. pxToDp returns a Float, and dpToPx
 * rounds, so 10 dp at density 2.625 gives 26.
 */
package unnamed

import android.content.res.Resources
import kotlin.math.roundToInt

fun Int.pxToDp() = this / Resources.getSystem().displayMetrics.density

fun dpToPxFloat(dp: Float) = dp * Resources.getSystem().displayMetrics.density

fun dpToPx(dp: Float) = dpToPxFloat(dp).roundToInt()

object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float) = unnamed.dpToPx(dp)
}
