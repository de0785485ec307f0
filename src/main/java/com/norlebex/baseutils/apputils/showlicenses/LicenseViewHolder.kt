/*
 * Shows one license as a title row whose text can be expanded and collapsed. bind fills the title
 * and text from a LicenseInfo, starts the row collapsed and connects the toggle view. updateIcon
 * shows the expand or collapse icon that matches the text's current visibility after every change.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norlebex.baseutils.R
import unnamed.AdapterData
import unnamed.BaseViewHolder
import unnamed.click

internal class LicenseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val titleView: AppCompatTextView = itemView.findViewById(R.id.licenseTitle)

    override fun bind(position: Int, dataList: List<AdapterData>) {
        dataList.getOrNull(position)?.data?.let {
            (it as? LicenseInfo)?.let { licenseInfo ->
                titleView.setText(licenseInfo.titleResId)
                descriptionView.setText(licenseInfo.textResId)
                // Each bind starts collapsed, whatever state this view had from earlier data.
                descriptionView.visibility = View.GONE
                updateIcon()
                // Each tap flips the text's visibility: GONE becomes VISIBLE and the icon switches
                // to ic_collapse, and the next tap reverses both.
                toggleView.click(timeoutInMs = 250L) {
                    descriptionView.visibility =
                        if (descriptionView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    updateIcon()
                }
            }
        }
    }

    /**
     * These fields are set while the holder is constructed, so they are ready before bind can be
     * called, even though they are declared below it.
     */
    val descriptionView: AppCompatTextView = itemView.findViewById(R.id.licenseText)
    val toggleView: View = itemView.findViewById(R.id.toggle)
    val iconView: AppCompatImageView = itemView.findViewById(R.id.expandIcon)

    private fun updateIcon(): Int {
        val iconResId = if (descriptionView.visibility == View.VISIBLE) R.drawable.ic_collapse else R.drawable.ic_expand
        iconView.setImageResource(iconResId)
        return iconResId
    }

    companion object {
        fun inflate(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.item_license, parent, false)
    }
}
