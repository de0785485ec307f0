/*
 * Shows a list of apps in a RecyclerView and opens each app's link on tap. The adapter binds one
 * MoreAppsEnum per row, and MoreAppsScreen builds the fragment data that lets ShowFragmentActivity
 * host the list.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melviria.nexus7tester.MainActivity
import com.norlebex.baseutils.classes.ShowFragmentActivity
import com.norlebex.baseutils.classes.StringResource
import com.norlebex.moreapps.MoreAppsEnum
import com.norlebex.moreapps.MoreAppsFragment

/**
 * An empty list gives an adapter with zero rows.
 */
object MoreAppsDefaults {
    /** Shown when no list is given: nothing. */
    val none = emptyList<MoreAppsEnum>()
}

/**
 * A row per app with its image, title and text; a tap opens the app's link.
 */
class MoreAppsAdapter(private val apps: List<MoreAppsEnum>) : RecyclerView.Adapter<MoreAppsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_more_app, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.itemView.apply {
            // Views are looked up on every bind because the holder keeps no references. The click
            // listener is replaced each time, so a recycled row opens the app bound to it now.
            findViewById<ImageView>(R.id.image).setImageResource(app.imageResId)
            findViewById<TextView>(R.id.title).setText(app.titleResId)
            findViewById<TextView>(R.id.text).setText(app.textResId)
            setOnClickListener {
                try {
                    // The link is a string resource parsed as a URI. With no app to handle it,
                    // startActivity throws ActivityNotFoundException, which is logged and dropped.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(app.linkResId))))
                } catch (e: ActivityNotFoundException) {
                    logError(e)
                }
            }
        }
    }
}

/**
 * The More apps screen that the main menu opens in ShowFragmentActivity.
 */
object MoreAppsScreen {
    /**
     * Builds the fragment data afresh on each call, with MainActivity.defaultApps as the listed
     * apps.
     */
    fun create() = ShowFragmentActivity.FragmentData.Builder(
        MoreAppsFragment::class.java,
        "TAG_MORE_APPS",
        arguments = MoreAppsFragment.createArguments(MainActivity.defaultApps),
    ).setTitle(StringResource.ById(R.string.more_apps)).build()
}
