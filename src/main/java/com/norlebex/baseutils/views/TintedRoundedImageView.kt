/*
 * Draws an AppCompat image view through a rounded-rectangle clip whose corner radius is set in
 * pixels at run time. Setting cornerRadius asks for a redraw. onDraw rebuilds the clip path from
 * the current size before the image is drawn, and a radius of zero or less draws unclipped.
 */
package com.norlebex.baseutils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view (tintable as AppCompat's) whose content is clipped to corners of cornerRadius px.
 */
class TintedRoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var cornerRadius = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Path and rectangle are kept as fields and reused, so drawing allocates nothing.
     */
    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        if (cornerRadius > 0f) {
            // Recomputed on every draw because the size may have changed since the last one. For a
            // 100x50 view with radius 8, the clip is a 100x50 rectangle with 8-pixel corners.
            bounds.set(0f, 0f, width.toFloat(), height.toFloat())
            clip.reset()
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(clip)
        }
        // Runs after clipPath, so the image is drawn inside the rounded clip.
        super.onDraw(canvas)
    }
}
