/*
 * A DefaultLifecycleObserver that takes a MyFragmentLifecycleObserver but does not keep it; on
 * destroy it removes itself from the owner's lifecycle.
 */
package com.norlebex.baseutils.classes.fragment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.MyFragmentLifecycleObserver

class FrViewLifecycleObserver(
    @Suppress("UNUSED_PARAMETER") parent: MyFragmentLifecycleObserver,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        throw NullPointerException()
    }
}
