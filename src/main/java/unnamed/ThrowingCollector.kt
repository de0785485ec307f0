package unnamed

/**
 * Throws the preset exception on any emit, so exception must be set first.
 */
class ThrowingCollector: ValueCollector<Any?> {

    lateinit var exception: Throwable

    override suspend fun emit(value: Any?) {
        throw exception
    }
}
