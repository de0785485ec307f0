/*
 * Callback contract reporting whether loading an ad succeeded or failed.
 */
package unnamed

internal interface AdLoadListener {
    fun onAdLoaded()
    fun onAdError()
}
