package unnamed

/**
 * A collector receiving emitted values, which could be suspended in the process.
 */
public interface ValueCollector<in T> {
    /**
     * Receives the subsequent value, potentially suspending the caller in the process.
     *
     * @param value the emitted value
     */
    public suspend fun emit(value: T)
}
