/*
 * Builds a log line saying the consent form request for tag started.
 */
package unnamed

class ConsentFormStartedMessage(private val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: requestConsentForm($tag) -> started"
}
