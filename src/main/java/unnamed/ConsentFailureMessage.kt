/*
 * Formats a consent failure log line from the tag and the form error's code and message.
 */
package unnamed

import com.google.android.ump.FormError

class ConsentFailureMessage(private val tag: String, private val consentError: FormError) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: failureListener($tag) -> err=${consentError.errorCode}:${consentError.message}"
}
