/*
 * A binding is built only through its companion's inflate, because the constructor is private. The
 * root is cast to the expected type and the children are looked up by id once, so later access is
 * a plain field read. Each layout must therefore have these ids with these view types.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

// View bindings of the app's layouts: each inflates its layout and holds the views that the code uses.

class ActivityMainBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val tabs: TabLayout,
    val viewpager: ViewPager,
    val adCradle: FrameLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // Inflated without a parent, so the root's own layout_ attributes are not applied
            // until the caller adds it to a parent. The cast throws ClassCastException if the
            // layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_main, null, false) as LinearLayout
            return ActivityMainBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.tabs),
                root.findViewById(R.id.viewpager), root.findViewById(R.id.adCradle))
        }
    }
}

class FragmentPatternGridBinding private constructor(val root: RecyclerView, val recyclerView: RecyclerView) {
    companion object {
        /**
         * parent supplies the layout params that the root's layout_ attributes are read against.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPatternGridBinding {
            val root = inflater.inflate(R.layout.fragment_pattern_grid, parent, attachToParent) as RecyclerView
            // The layout's root is the RecyclerView itself, so root and recyclerView are the same
            // object.
            return FragmentPatternGridBinding(root, root)
        }
    }
}

class MoreAppsBinding private constructor(val root: RecyclerView, val recyclerView: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MoreAppsBinding {
            val root = inflater.inflate(R.layout.more_apps, parent, attachToParent) as RecyclerView
            // Same shape as the pattern grid: the RecyclerView is both the root and the list.
            return MoreAppsBinding(root, root)
        }
    }
}

class ShowTextsBinding private constructor(val root: View, val progressBar: ProgressBar, val textView: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): ShowTextsBinding {
            // The root is kept as a plain View; only the progress bar and text view are looked up.
            val root = inflater.inflate(R.layout.show_texts, null, false)
            return ShowTextsBinding(root, root.findViewById(R.id.progressBar), root.findViewById(R.id.textView))
        }
    }
}

class ConsentBinding private constructor(
    val root: View,
    val contentText: TextView,
    val appIcon: ImageView,
    val messageText: TextView,
    val btnConsent: Button,
    val btnExit: Button,
    val btnBuyprokey: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ConsentBinding {
            val root = inflater.inflate(R.layout.consent, null, false)
            // Six lookups, one per consent-screen view; every id must exist in the consent layout.
            return ConsentBinding(root, root.findViewById(R.id.contentText), root.findViewById(R.id.appIcon),
                root.findViewById(R.id.messageText), root.findViewById(R.id.btnConsent), root.findViewById(R.id.btnExit),
                root.findViewById(R.id.btnBuyprokey))
        }
    }
}
