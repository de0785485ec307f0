/*
 * Builds a log line saying the consent info update succeeded for tag.
 */
package unnamed

class ConsentUpdateSuccessMessage(private val tag: String): (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: onConsentInfoUpdateSuccessListener($tag) -> called"
}
