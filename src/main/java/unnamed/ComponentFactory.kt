package unnamed

import java.lang.reflect.InvocationTargetException

/**
 * Component factory interface
 */
interface ComponentFactory {
    /** Factory priority */
    val priority: Int

    /** Factory name **/
    val name: String?

    /** Component creating method
     *
     * @param allFactories all available factories
     * @return the created component
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Receives the full factory list, so an implementation may consult other factories; reflection
     * failures surface as the declared exceptions.
     */
    fun createComponent(allFactories: List<ComponentFactory>): ComponentResult
}
