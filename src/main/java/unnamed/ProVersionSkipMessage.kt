/*
 * Builds a log line saying setup is skipped for the Pro version.
 */
package unnamed

class ProVersionSkipMessage(val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit): String = "$tag ==> is Pro version - do not initialize"
}
