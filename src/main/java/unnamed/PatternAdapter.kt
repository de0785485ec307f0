/*
 * Builds the pattern grid and the screen it opens. PatternAdapter picks one of two layouts per row
 * from the item's PatternItemType, and SpacingItemDecoration pads every cell. A tap sends the
 * pattern's index to PatternActivity as an Intent extra. PatternActivity reads the index back
 * under the same key and waits for its content view's first layout before calling PatternLoader.
 * The index is a position in PatternLoader.patternResIds, so the adapter and the loader both
 * depend on that list's order.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

/**
 * Each constant's ordinal is the RecyclerView view type, so getItemViewType and onCreateViewHolder
 * both follow the order of these constants.
 */
internal enum class PatternItemType { HEADER, PATTERN }

/**
 * The header row, then one row per pattern showing its tile and name. A tap on a pattern opens it
 * on the whole screen.
 */
internal class PatternAdapter(private val items: List<Pattern>) : RecyclerView.Adapter<PatternAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewTypeEnum.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Any view type other than HEADER's ordinal gets the pattern layout.
        val layout = if (viewType == PatternItemType.HEADER.ordinal) R.layout.item_pattern_header else R.layout.item_pattern
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pattern = items[position]
        // Header rows have no name or image to fill, so binding stops here.
        if (pattern.viewTypeEnum != PatternItemType.PATTERN) return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.name).text = pattern.name
        view.findViewById<ImageView>(R.id.image).background =
            (ContextCompat.getDrawable(view.context, pattern.resId)?.mutate() as? BitmapDrawable)?.apply {
                setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            }
        // Each bind replaces the recycled holder's listener, so a tap opens the pattern last bound
        // to that row.
        view.setOnClickListener {
            // The index is looked up by resource in PatternLoader.patternResIds, not taken from
            // the adapter position, which the header row shifts.
            val index = PatternLoader.patternResIds.indexOf(pattern.resId)
            it.context.startActivity(PatternActivity.createIntent(it.context, index))
        }
    }
}

/**
 * Leaves the given space around every item.
 */
class SpacingItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving on every side puts a full spacePx between neighbours and half of it at
        // the list's outer edges. For example, 16 gives 8 per side and 16 between two cells, while
        // 9 gives 4 per side and 8 between cells.
        val half = spacePx / 2
        outRect.set(half, half, half, half)
    }
}

/**
 * Shows one pattern tiled over the whole screen.
 */
class PatternActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pattern)
        // Without the extra, index 0 is shown.
        val index = intent.getIntExtra(EXTRA_PATTERN_INDEX, 0)
        // The loader sizes its bitmap from the content view, so it starts once that is laid out.
        findViewById<View>(android.R.id.content).doOnLayout {
            // lifecycleScope is cancelled when the activity is destroyed. The loader finds its
            // views through this activity's findViewById.
            PatternLoader.launchPatternLoader(lifecycleScope, index, ::findViewById)
        }
    }

    companion object {
        /**
         * createIntent writes the index under this key and onCreate reads it back under the same
         * key.
         */
        private const val EXTRA_PATTERN_INDEX = "EXTRA_PATTERN_INDEX"

        fun createIntent(context: Context, index: Int) =
            Intent(context, PatternActivity::class.java).putExtra(EXTRA_PATTERN_INDEX, index)
    }
}
