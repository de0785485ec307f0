/*
 * Builds a log line saying ads cannot be requested for tag.
 */
package unnamed

class AdsRequestDeniedMessage(val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit): String = "$tag ==> can't request ads - do not initialize"
}
