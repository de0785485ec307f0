/*
 * Builds a log line saying AdMob is already initialized for tag.
 */
package unnamed

class AdMobAlreadyInitMessage(val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit): String = "$tag ==> AdMob already initialized"
}
