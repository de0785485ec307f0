/*
 * Shows a scrolling list of license entries, optionally followed by one button row, all read from
 * the fragment's arguments. newInstance stores the licenses and the optional ButtonInfo in a
 * Bundle, and onViewCreated reads them back from that same Bundle. It tags each license as an
 * AdapterData of view type 0 and the button as type 1, then passes the combined list to
 * LicenseAdapter. The adapter picks LicenseViewHolder or ButtonViewHolder from that type, and any
 * other type throws.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlebex.baseutils.R
import unnamed.AdapterData

class LicensesFragment : Fragment() {

    /**
     * These view-related fields are null until onViewCreated assigns them.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: LicenseAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    companion object {
        fun newInstance(licenseInfos: List<LicenseInfo>, buttonInfo: ButtonInfo?): LicensesFragment {
            val fragment = LicensesFragment()
            // Use this instead of the bare constructor, because onViewCreated builds its whole
            // list from arguments.
            fragment.arguments = createArguments(licenseInfos, buttonInfo)
            return fragment
        }

        fun createArguments(licenseInfos: List<LicenseInfo>, buttonInfo: ButtonInfo?): Bundle {
            return Bundle().apply {
                // The button data is written only when non-null, so ButtonInfo.fromBundle later
                // yields null and the list gets no button row.
                buttonInfo?.addToBundle(this)
                LicenseInfo.addListToBundle(this, licenseInfos)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_licenses, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view,
            savedInstanceState)

        // If the id is not found, no layout manager or animator is set, and the adapter below is
        // built but never attached.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@LicensesFragment.context).also {
                // The same LinearLayoutManager is kept both on the RecyclerView and in this
                // fragment's own field.
                this@LicensesFragment.layoutManager = it
            }

            itemAnimator = DefaultItemAnimator()
        }
        // For example, three licenses and a button give four items with types 0, 0, 0, 1, and the
        // button is always last.
        adapter = LicenseAdapter(
            LicenseInfo.listFromBundle(arguments).map { AdapterData(it, 0) } +
                    listOfNotNull(ButtonInfo.fromBundle(arguments)?.let { AdapterData(it, 1) })
        ).also {
            recyclerView?.adapter = it
        }
    }

    class LicenseAdapter(
        dataList: List<AdapterData>,
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = mutableListOf<AdapterData>()

        init {
            // The data is copied into the adapter's own mutable list, and getItemViewType and the
            // bind calls index into this list.
            items.addAll(dataList)
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (items[position].viewType) {
                // Each holder receives the full list plus the position and picks its own item from
                // it.
                0 -> (holder as LicenseViewHolder).bind(position, items)
                1 -> (holder as ButtonViewHolder).bind(position, items)
                else -> {
                    throw RuntimeException("Unknown viewType!")
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Only types 0 and 1 are produced in onViewCreated.
            return when (viewType) {
                0 -> LicenseViewHolder(LicenseViewHolder.inflate(parent))
                1 -> ButtonViewHolder(ButtonViewHolder.inflate(parent))
                else -> {
                    throw RuntimeException("Unknown viewType!")
                }
            }
        }
    }
}
