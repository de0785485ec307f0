/*
 * Shows a vertical list of other apps. newInstance stores the list in the arguments as a
 * parcelable array. appsToDisplay reads it back and falls back to MoreAppsDefaults.none when the
 * arguments or the array are missing. createAdapter then keeps only apps whose minApi the device
 * meets. The binding exists only between onCreateView and onDestroyView.
 */
package com.norlebex.moreapps

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.MoreAppsAdapter
import unnamed.MoreAppsBinding
import unnamed.MoreAppsDefaults

class MoreAppsFragment : Fragment() {
    private var _binding: MoreAppsBinding? = null
    /**
     * Throws if read while no view exists.
     */
    private val binding get() = requireNotNull(_binding)

    private val appsToDisplay: List<MoreAppsEnum>
        get() = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                // The typed getter is used only above API 33. Level 33 and below take the cast
                // path.
                bundle.getParcelableArray(KEY_APPS_TO_DISPLAY, MoreAppsEnum::class.java)
            } else {
                // Elements that are not MoreAppsEnum are silently dropped.
                @Suppress("DEPRECATION") bundle.getParcelableArray(KEY_APPS_TO_DISPLAY)?.mapNotNull { item -> item as? MoreAppsEnum }?.toTypedArray()
            }
        }?.filterNotNull() ?: MoreAppsDefaults.none

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MoreAppsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment doesn't keep the destroyed view tree.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MoreAppsFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = createAdapter()
        }
    }

    // only apps that can run on this device's Android version
    private fun createAdapter() = MoreAppsAdapter(appsToDisplay.filter {
        Build.VERSION.SDK_INT >= it.minApi
    }
    )

    companion object {
        private const val KEY_APPS_TO_DISPLAY = "keyAppsToDisplay"

        @JvmStatic
        fun newInstance(appsToDisplay: List<MoreAppsEnum>) = MoreAppsFragment().apply { arguments = createArguments(appsToDisplay) }

        @JvmStatic
        fun createArguments(appsToDisplay: List<MoreAppsEnum>) = Bundle().apply { putParcelableArray(KEY_APPS_TO_DISPLAY, appsToDisplay.toTypedArray()) }
    }
}
