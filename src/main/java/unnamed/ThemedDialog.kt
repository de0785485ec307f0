package unnamed

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog in the given theme.
 */
open class ThemedDialog(context: Context, @StyleRes themeResId: Int) : AppCompatDialog(context, themeResId)
