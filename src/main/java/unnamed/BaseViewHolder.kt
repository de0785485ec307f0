/*
 * A RecyclerView holder base that exposes its root and binds from a position and data list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(
    root: View
) : RecyclerView.ViewHolder(root) {
    val rootView = root

    abstract fun bind(position: Int, dataList: List<AdapterData>)
}
