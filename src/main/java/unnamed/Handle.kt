/*
 * A marker type that declares nothing beyond BaseHandle.
 */
package unnamed

public interface Handle : BaseHandle
