package com.norlebex.baseutils.utils

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.Window
import androidx.annotation.IntRange
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import kotlinx.parcelize.Parcelize
import unnamed.legacySize
import kotlin.math.min
import kotlin.math.roundToInt

object MyDialogUtils {

    /**
     * Maximum size of a window edge, given both in DPs and in percentage of the screen edge
     */
    @Parcelize
    data class MaxEdgeSize(val dp: Int, @IntRange(from = 0, to = 100) val percentage: Int) : Parcelable

    /**
     * Apply max width or height constraints to the window attributes
     *
     * @param maxWidth max width in DPs and in percentage of the screen width; the smaller one applies
     * @param maxHeight max height in DPs and in percentage of the screen height; the smaller one applies
     */
    @JvmOverloads
    @JvmStatic
    fun applyMaxSize(window: Window, maxWidth: MaxEdgeSize?, maxHeight: MaxEdgeSize?) {
        // With neither limit given, the window layout is left untouched.
        if (maxWidth == null && maxHeight == null) return

        // A window without a context cannot be measured, so no limit is applied.
        val context = window.context ?: return

        val resources = context.resources

        val size = context.legacySize
        var maxWidthPx: Int? = null
        if (maxWidth != null) {
            val maxWidthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidth.dp.toFloat(), resources.displayMetrics)
            // Out-of-range percentages are clamped to 0–100 rather than rejected.
            val maxWidthPercentage = size.x * (maxWidth.percentage.coerceIn(0, 100) / 100f)
            // The smallest of screen width, dp limit and percentage limit wins. For example, on a
            // 1080 px wide screen at density 2.75 with dp = 400 (1100 px) and percentage = 90 (972
            // px), 972 is passed to roundToInt.
            maxWidthPx = min(size.x.toFloat(), min(maxWidthDp, maxWidthPercentage)).roundToInt()
        }

        var maxHeightPx: Int? = null
        if (maxHeight != null) {
            val maxHeightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight.dp.toFloat(), resources.displayMetrics)
            val maxHeightPercentage = size.y * (maxHeight.percentage.coerceIn(0, 100) / 100f)
            maxHeightPx = min(size.y.toFloat(), min(maxHeightDp, maxHeightPercentage)).roundToInt()
        }

        // An edge with no limit keeps its current layout value, so width and height can be limited
        // independently.
        window.setLayout(maxWidthPx ?: window.attributes.width, maxHeightPx ?: window.attributes.height)
    }

    /**
     * Displays a simple alert dialog with an "OK" message
     */
    @JvmOverloads
    @JvmStatic
    fun showDialog(
        context: Context,
        message: CharSequence,
        title: CharSequence? = null,
        button: CharSequence? = null,
        @StyleRes themeResId: Int = 0,
        onClickedBlock: (() -> Unit)? = null,
        onDismissedBlock: (() -> Unit)? = null,
    ): AlertDialog {
        // A theme of 0 means no override, and the builder's default theme is used.
        val builder = if (themeResId == 0) {
            AlertDialog.Builder(context)
        } else {
            AlertDialog.Builder(context, themeResId)
        }

        builder.setTitle(title)
        builder.setMessage(message)

        // Without a button label, the platform "OK" string is used.
        builder.setPositiveButton(button ?: context.getText(android.R.string.ok)) { _, _ -> onClickedBlock?.invoke() }
        // This also fires when the positive button closes the dialog, so a click runs both blocks.
        builder.setOnDismissListener { onDismissedBlock?.invoke() }
        return builder.show()
    }

    /**
     * Displays a simple alert dialog with an "OK" message
     */
    @JvmStatic
    fun showMessageDialog(context: Context, message: CharSequence, onClosedBlock: (() -> Unit)? = null) = showDialog(context, message, onDismissedBlock = onClosedBlock)
}
