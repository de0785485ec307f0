/*
 * Pairs a payload of any type with an integer view type, using data-class equality.
 */
package unnamed

data class AdapterData(val data: Any, val viewType: Int)
