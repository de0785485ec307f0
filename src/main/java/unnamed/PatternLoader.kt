/*
 * Builds a screen-sized background by tiling one of twenty drawable patterns and shows it in an
 * ImageView while a loading view is visible. launchPatternLoader runs on the main thread, finds
 * the content, loading and image views, then awaits createPatternBitmap, which decodes and tiles
 * on the Default dispatcher. Both sides check for cancellation, so a cancelled job does not set
 * the image. The finished bitmap also carries a 50 dp copy of the tile on gray in its top-left
 * corner.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PatternLoader {

    /**
     * The array is indexed directly by patternNr, so callers must pass 0 through 19; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    @DrawableRes
    val patternResIds = intArrayOf(R.drawable.bg_patternk_1, R.drawable.bg_patternk_2, R.drawable.bg_patternk_3, R.drawable.bg_patternk_4, R.drawable.bg_patternk_5, R.drawable.bg_patternk_6, R.drawable.bg_patternk_7, R.drawable.bg_patternk_8, R.drawable.bg_patternk_9, R.drawable.bg_patternk_10, R.drawable.bg_patternk_11, R.drawable.bg_patternk_12, R.drawable.bg_patternk_13, R.drawable.bg_patternk_14, R.drawable.bg_patternk_15, R.drawable.bg_patternk_16, R.drawable.bg_patternk_17, R.drawable.bg_patternk_18, R.drawable.bg_patternk_19, R.drawable.bg_patternk_20)
    
    // Create background
    private suspend fun createPatternBitmap(res: Resources, w: Int, h: Int, patternNr: Int): Bitmap? = withContext(Dispatchers.Default) {
        // Decode pattern
        val decodeBitmap = BitmapFactory.decodeResource(res, patternResIds[patternNr])
        val patternWidth = decodeBitmap.width
        val patternHeight = decodeBitmap.height

        // Create destination bitmap
        var i = 0
        val destBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The white fill shows through any transparent pixels in the tiles.
        destBitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(destBitmap)
        // Tiles step by the tile size from the origin. For example, a 1080 px width with a 256 px
        // tile draws columns at 0, 256, 512, 768 and 1024, and the canvas clips the last one.
        while (i < w) {
            var j = 0
            while (j < h) {
                // Cancellation is checked before every tile, and the function returns null instead
                // of a partly drawn bitmap.
                if (isActive) {
                    canvas.drawBitmap(decodeBitmap, i.toFloat(), j.toFloat(), null)
                    j += patternHeight
                } else {
                    return@withContext null
                }
            }
            i += patternWidth
        }

        // Draw a scaled copy of the tile on gray in the top-left corner
        val shadowBitmap = Bitmap.createBitmap(patternWidth, patternHeight, Bitmap.Config.ARGB_8888)
        shadowBitmap.eraseColor(0xFFCACACA.toInt())
        Canvas(shadowBitmap).drawBitmap(decodeBitmap, 0F, 0F, null)
        // Both sides are forced to 50 dp whatever the tile's aspect ratio, which is 131 px at
        // density 2.625.
        val scaledShadow = Bitmap.createScaledBitmap(shadowBitmap, DimenUtils.dpToPx(50F), DimenUtils.dpToPx(50F), false)
        canvas.drawBitmap(scaledShadow, 0F, 0F, null)
        // The intermediate bitmaps are recycled after being drawn; only destBitmap is returned.
        shadowBitmap.recycle()
        scaledShadow.recycle()
        decodeBitmap.recycle()
        destBitmap
    }

    fun launchPatternLoader(scope: LifecycleCoroutineScope, pos: Int, findViewByIdBlock: (id: Int) -> View?) = scope.launch(Dispatchers.Main) {
        // If any of the three views is missing, the job ends quietly before the loading view is
        // shown.
        val contentView = findViewByIdBlock(android.R.id.content) ?: return@launch
        val loadingView = findViewByIdBlock(R.id.loading_view) ?: return@launch
        val patternImage = findViewByIdBlock(R.id.image) as? ImageView ?: return@launch

        // Get screen size
        val screenWidth = contentView.width
        val screenHeight = contentView.height

        // Show loading screen
        loadingView.visibility = View.VISIBLE

        // Create and show background pattern
        val patternBitmap = createPatternBitmap(contentView.resources, screenWidth, screenHeight, pos)
        // This is checked again after resuming on the main thread, so a job cancelled during
        // tiling leaves the image untouched.
        if (!isActive)
            return@launch
        patternImage.setImageBitmap(patternBitmap)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            patternImage.drawable?.setDither(false)

        // Hide loading screen
        loadingView.visibility = View.GONE
    }
}
