/*
 * Builds a log line saying the consent form request is already running.
 */
package unnamed

class ConsentFormAlreadyRunningMessage(private val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: requestConsentForm($tag) -> already running ==> return immediately"
}
