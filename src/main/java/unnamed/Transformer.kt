/*
 * Abstract nullable-value mapper whose text form is its class name and hex address.
 */
package unnamed

abstract class Transformer {
    public abstract fun transform(affected: Any?): Any?
    override fun toString(): String = "${classSimpleName(this)}@${hexAddress(this)}"
}
