/*
 * TestFragment's whole view is a fresh TouchView. TouchView keeps one point per active pointer id
 * and updates it from each MotionEvent. It invalidates after every event and redraws a white
 * surface with a red circle per point. marks exposes the live points so they can be checked.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The touch test: a surface filling the tab that marks every point being touched.
 */
class TestFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TouchView(inflater.context)
}

/**
 * Draws a mark under each pointer that is down; a mark goes when its pointer goes up.
 */
class TouchView(context: Context) : View(context) {
    /**
     * Keyed by pointer id, which stays the same for a finger through a gesture while its index in
     * events can change. Insertion order fixes the drawing order.
     */
    private val touches = LinkedHashMap<Int, PointF>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val radius = dpToPxFloat(24f)

    /** The points marked now. */
    val marks: Collection<PointF> get() = touches.values

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The last pointer leaving, or a cancelled gesture, clears every mark.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touches.clear()
            // The lifted pointer is still in this event, so it is removed by the id at actionIndex
            // rather than updated.
            MotionEvent.ACTION_POINTER_UP -> touches.remove(event.getPointerId(event.actionIndex))
            else -> for (i in 0 until event.pointerCount) {
                touches[event.getPointerId(i)] = PointF(event.getX(i), event.getY(i))
            }
        }
        invalidate()
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        touches.values.forEach { canvas.drawCircle(it.x, it.y, radius, paint) }
    }
}
