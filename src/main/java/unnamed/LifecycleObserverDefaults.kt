/*
 * Declares an empty extension function on DefaultLifecycleObserver for each of the six lifecycle
 * events; each one takes the LifecycleOwner and returns without doing anything.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// No-op default lifecycle callbacks.

public fun DefaultLifecycleObserver.onCreate(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onStart(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onResume(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onPause(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onStop(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onDestroy(owner: LifecycleOwner) {
}
