/*
 * Binds a ButtonInfo from an adapter list to a button, so that a click opens the activity named in
 * it. inflate builds the row view from item_button, and startActivityByName turns the class name
 * into a class by reflection when the button is clicked.
 */
package com.norlebex.baseutils.apputils.showlicenses

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.norlebex.baseutils.R
import unnamed.AdapterData
import unnamed.BaseViewHolder
import unnamed.click

internal class ButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val button: Button = itemView.findViewById(R.id.button)

    override fun bind(position: Int, dataList: List<AdapterData>) {
        // If the position is out of range, the data is null or the data is not a ButtonInfo, the
        // button is left as it was.
        dataList.getOrNull(position)?.data?.let {
            (it as? ButtonInfo)?.let { buttonInfo ->
                button.setText(buttonInfo.buttonTextResId)
                button.click(action = { v ->
                    v.context.startActivityByName(buttonInfo.activityClassName)
                })
            }
        }
    }

    companion object {
        fun inflate(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_button, parent, false)
        }

        private fun Context.startActivityByName(activityClassName: String) {
            try {
                // Needs a fully qualified class name; a name with no matching class is caught
                // below, and no activity starts.
                val activityClass = Class.forName(activityClassName)
                val intent = Intent(this, activityClass)
                startActivity(intent)
            } catch (e: ClassNotFoundException) {
                // Unknown activity class: nothing to start
            }
        }
    }
}
