/*
 * Renders the strings of a ShowTextsData as one formatted block of text. newInstance stores the
 * data in the arguments under "KEY_SHOW_TEXTS_DATA", and a lazy property reads it back, throwing
 * when it is missing. onViewCreated starts a main-thread coroutine that shows the progress bar,
 * picks a title color, joins and formats the texts, shows them, then hides the progress bar. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.norlebex.baseutils.apputils.showtexts

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import unnamed.LogUtils
import unnamed.ShowTextsBinding
import unnamed.TextFormatter
import unnamed.getParcelableCompat
import unnamed.resolveTextColor

class ShowTextsFragment : Fragment() {

    @Parcelize
    data class ShowTextsData(
        @StringRes val titleResId: Int = 0,
        @ColorInt val textTitleColor: Int? = null,
        @StyleRes val themeId: Int = 0,
        val texts: List<String> = listOf()
    ) : Parcelable

    /**
     * This is cleared in onDestroyView, so code that can outlive the view reads it with ?. instead
     * of the !! used right after inflation.
     */
    private var binding: ShowTextsBinding? = null

    private val showTextsData: ShowTextsData by lazy {
        runCatching {
            arguments?.getParcelableCompat(
                "KEY_SHOW_TEXTS_DATA",
                ShowTextsData::class.java
            )
        }
            .onFailure { LogUtils.log(this@ShowTextsFragment, it) }
            .getOrNull()
            ?: throw RuntimeException("ShowTextsData data needs to be set!")
    }

    companion object {
        @JvmStatic
        fun newInstance(data: ShowTextsData): ShowTextsFragment {
            return ShowTextsFragment().apply {
                arguments = createArguments(data)
            }
        }

        fun createArguments(data: ShowTextsData) = bundleOf("KEY_SHOW_TEXTS_DATA" to data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ShowTextsBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // lifecycleScope follows the fragment's lifecycle, which can outlast its view, so every
        // binding access here tolerates null.
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.progressBar?.visibility = View.VISIBLE

            // The color is chosen in order: the explicit textTitleColor, then the color resolved
            // from the theme, then black.
            val titleColor = showTextsData.textTitleColor
                ?: view.context.theme.resolveTextColor()
                ?: Color.BLACK

            // For example, ["a", "b"] becomes "a\nb", and an empty list becomes an empty string.
            val texts = showTextsData
                .texts.joinToString("\n")

            val formattedSpan = TextFormatter
                .toFormattedText(
                    texts,
                    itemColor = titleColor,
                )

            // If the view was destroyed meanwhile, the formatted text is dropped and nothing is
            // updated.
            binding?.let {
                it.textView.text = formattedSpan
                it.progressBar.visibility = View.GONE
            }
        }
    }
}
