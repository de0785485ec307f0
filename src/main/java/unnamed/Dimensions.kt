package unnamed

import android.content.res.Resources

/**
 * Int divided by Float gives Float, e.g. 300 px at density 2.0 is 150.0 dp.
 */
fun Int.pxToDp() = this / Resources.getSystem().displayMetrics.density
