/*
 * A time source whose readings come straight from System.nanoTime.
 */
package unnamed

public object NanoTimeSource : TimeSourceBase() {
    override fun nanoTime(): Long = System.nanoTime()
}
