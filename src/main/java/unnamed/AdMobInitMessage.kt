/*
 * Builds a log line announcing AdMob initialization for the given tag.
 */
package unnamed

class AdMobInitMessage(val tag: String) : (Unit) -> String {
    override fun invoke(unit: Unit): String = "$tag ==> initialize AdMob"
}
