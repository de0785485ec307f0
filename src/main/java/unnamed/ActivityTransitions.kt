/*
 * Starts activities with the my_fade_in and my_fade_out animation pair. makeFadeInOutOptions
 * builds the options, and startFadeInOutActivity passes their bundle to
 * ContextCompat.startActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

object ActivityTransitions {

    @JvmStatic
    fun makeFadeInOutOptions(context: Context): ActivityOptionsCompat {
        return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.my_fade_in, R.anim.my_fade_out)
    }

    @JvmStatic
    fun startFadeInOutActivity(ctx: Context, intent: Intent) {
        ContextCompat.startActivity(ctx, intent, makeFadeInOutOptions(ctx).toBundle())
    }
}
