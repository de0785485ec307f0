/*
 * Shows a grid of patterns: one header followed by one numbered entry for each resource id in
 * PatternLoader.patternResIds, bound through PatternAdapter. Portrait uses two columns and other
 * orientations use three, with the header spanning a whole row. The binding exists only between
 * onCreateView and onDestroyView.
 */
package unnamed

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

class PatternGridFragment : Fragment() {
    private var binding: FragmentPatternGridBinding? = null
    /**
     * The list is built once per fragment instance, on first access from onViewCreated. For
     * example, with three ids it holds the header, then the item name plus "1", "2" and "3", so
     * position 0 is the header.
     */
    private val items: List<Pattern> by lazy {
        val patternItems = mutableListOf<Pattern>()

        patternItems.add(Pattern("", 0, PatternItemType.HEADER))

        val itemsName = getString(R.string.pattern_item_name)
        PatternLoader.patternResIds.forEachIndexed { idx, patternResId ->
            patternItems.add(Pattern(itemsName + (idx + 1), patternResId, PatternItemType.PATTERN))
        }

        patternItems
    }

    class PortraitSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // The header at position 0 fills both columns, and each other item fills one.
            return if (position == 0) 2 else 1
        }
    }

    class LandscapeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 3 else 1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPatternGridBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        binding?.apply {
            recyclerView.setHasFixedSize(true)
            // Any orientation that is not portrait, including undefined, gets the three-column
            // layout.
            recyclerView.layoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                GridLayoutManager(context, 2).apply { spanSizeLookup = PortraitSpanSizeLookup() }
            } else {
                GridLayoutManager(context, 3).apply { spanSizeLookup = LandscapeSpanSizeLookup() }
            }
            recyclerView.addItemDecoration(SpacingItemDecoration(DimenUtils.dpToPx(4f)))
            recyclerView.adapter = PatternAdapter(items)
        }
    }
}
