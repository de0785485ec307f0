/*
 * Turns the six callbacks of DefaultLifecycleObserver into six blocks given by the caller.
 * Building the object registers it with the owner, and each callback runs its block. The destroy
 * callback unregisters before running the last block, so one instance serves exactly one owner
 * lifetime.
 */
package com.norlebex.baseutils.kotlin.classes

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs one block for each of the owner's lifecycle events, from ON_CREATE to ON_DESTROY.
 */
class LifecycleEventDispatcher(
    owner: LifecycleOwner,
    private val onCreateBlock: () -> Unit,
    private val onStartBlock: () -> Unit,
    private val onResumeBlock: () -> Unit,
    private val onPauseBlock: () -> Unit,
    private val onStopBlock: () -> Unit,
    private val onDestroyBlock: () -> Unit,
) : DefaultLifecycleObserver {
    init {
        // Registering in init means building the object is enough to start dispatch.
        // LifecycleRegistry replays the events up to the owner's current state, so a late
        // registration still gets onCreate and the later events in order.
        owner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) = onCreateBlock()
    override fun onStart(owner: LifecycleOwner) = onStartBlock()
    override fun onResume(owner: LifecycleOwner) = onResumeBlock()
    override fun onPause(owner: LifecycleOwner) = onPauseBlock()
    override fun onStop(owner: LifecycleOwner) = onStopBlock()

    override fun onDestroy(owner: LifecycleOwner) {
        // Removed before the block runs, so the lifecycle no longer holds this observer even if
        // the block throws.
        owner.lifecycle.removeObserver(this)
        onDestroyBlock()
    }
}
