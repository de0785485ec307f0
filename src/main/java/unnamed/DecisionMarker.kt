package unnamed

/**
 * Marker value signalling that no decision has been made.
 */
internal object DecisionMarker {
    /**
     * A single shared instance, so callers can compare against it with ===.
     */
    @JvmField
    val noDecision = Symbol("NO_DECISION")
}
