/*
 * Abstract subclass of JobDisposable that adds no members of its own.
 */
package unnamed

public abstract class DefaultBase : JobDisposable(){
}
