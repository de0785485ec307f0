/*
 * Turns plain text into a Spanned. Every form of line break is first replaced with a br tag, then
 * the result is parsed with FROM_HTML_MODE_LEGACY on API 24 and later, or with the older call
 * below that.
 */
package unnamed

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlConverter {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun fromHtml(html: String): Spanned {
        val newLine = "<br />"

        val finalHtml: String = html.replace(Regex("(\r\n|\n\r|\r|\n)"), newLine)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(finalHtml, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(finalHtml)
        }
    }
}
