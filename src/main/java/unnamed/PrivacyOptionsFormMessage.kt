package unnamed

/**
 * A null error prints as "err=null:null"; ignores the Unit argument.
 */
class PrivacyOptionsFormMessage(private val consentError: ConsentError?) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: showPrivacyOptionsForm --> err=${consentError?.errorCode}:${consentError?.message}"
}
