/*
 * Turns GoogleApiAvailability's result codes into three statuses. checkStatus reads the current
 * code and toStatus sorts it. resolve starts the platform's resolution flow, waits for its Task
 * through a private coroutine bridge, and then checks again. A failed resolution is only logged,
 * so callers always get a fresh status and can decide from it, for example by calling
 * showErrorDialog.
 */
package unnamed

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.norlebex.baseutils.utils.MyDialogUtils
import com.norlebex.playservicesutils.TaskFailedException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Checks Google Play services through GoogleApiAvailability.
 */
object PlayServices {
    enum class PlayServicesStatus {
        AVAILABLE,
        USER_RESOLVABLE_ERROR,
        NOT_USER_RESOLVABLE_ERROR,
    }

    fun checkStatus(activity: Activity): PlayServicesStatus {
        val availability = GoogleApiAvailability.getInstance()
        return toStatus(availability.isGooglePlayServicesAvailable(activity), availability)
    }

    /**
     * Internal so the mapping can be checked with chosen codes. SUCCESS is tested first and never
     * reaches isUserResolvableError. For example, SERVICE_MISSING gives USER_RESOLVABLE_ERROR and
     * DEVELOPER_ERROR gives NOT_USER_RESOLVABLE_ERROR.
     */
    internal fun toStatus(resultCode: Int, availability: GoogleApiAvailability) = when {
        resultCode == ConnectionResult.SUCCESS -> PlayServicesStatus.AVAILABLE
        availability.isUserResolvableError(resultCode) -> PlayServicesStatus.USER_RESOLVABLE_ERROR
        else -> PlayServicesStatus.NOT_USER_RESOLVABLE_ERROR
    }

    /**
     * Asks the user to resolve the problem and answers the status afterwards.
     */
    suspend fun resolve(activity: Activity): PlayServicesStatus {
        try {
            // Suspends until the resolution Task completes; its result is discarded.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity).await()
        } catch (e: TaskFailedException) {
            logException(e) { "Play services were not made available" }
        }
        // The status is read again whether the Task succeeded or failed, so the answer reflects
        // the device after the attempt.
        return checkStatus(activity)
    }

    fun showErrorDialog(activity: Activity, message: String) {
        MyDialogUtils.showMessageDialog(activity, message)
    }

    /**
     * Resumes once, from the Task's completion listener. A successful Task<Void> resumes with
     * null. A failed Task becomes a TaskFailedException carrying its exception's message, or "Task
     * failed" when there is none.
     */
    private suspend fun <T> Task<T>.await(): T? = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                continuation.resumeWithException(TaskFailedException(task.exception?.message ?: "Task failed"))
            }
        }
    }
}
