/*
 * Formats a dismissal log line; with no error, both the code and the message print as null.
 */
package unnamed

import com.google.android.ump.FormError

class ConsentDismissedMessage(private val tag: String, private val consentError: FormError?) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: onConsentFormDismissedListener($tag) --> err=${consentError?.errorCode}:${consentError?.message}"
}
