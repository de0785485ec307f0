/*
 * toFormattedText walks the lines once on the given dispatcher. It appends each line, and the
 * newline before it, to a SpannableStringBuilder, so the result holds exactly the input's
 * characters with spans added.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Formats texts whose lines are joined with newlines: the first line of each paragraph (the first
 * line, and every line after a blank one) is a title, shown bold in the item colour.
 */
object TextFormatter {
    /**
     * The default is Dispatchers.Default, so a caller on the main thread suspends rather than
     * blocks; tests can pass their own dispatcher.
     */
    suspend fun toFormattedText(
        text: String,
        @ColorInt itemColor: Int,
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
    ): Spanned = withContext(dispatcher) {
        val builder = SpannableStringBuilder()
        // True when the previous line was blank; it starts true so that the first line can be a
        // title.
        var titleNext = true
        // Empty text splits into one empty line, so the result is empty and has no spans.
        text.split("\n").forEachIndexed { index, line ->
            if (index > 0) builder.append("\n")
            val start = builder.length
            builder.append(line)
            // A blank line is never styled but keeps titleNext true. For example, "A\nb\n\n\nC"
            // styles only A and C.
            if (titleNext && line.isNotBlank()) {
                // EXCLUSIVE_EXCLUSIVE spans cover exactly the line, not the newline appended after
                // it.
                builder.setSpan(ForegroundColorSpan(itemColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            titleNext = line.isBlank()
        }
        builder
    }
}
