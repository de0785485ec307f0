package unnamed

/**
 * A null error prints as "err=null:null" instead of throwing.
 */
class ConsentDismissedMessage(private val tag: String, private val consentError: ConsentError?) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: onConsentFormDismissedListener($tag) --> err=${consentError?.errorCode}:${consentError?.message}"
}
