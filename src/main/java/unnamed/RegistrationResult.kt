/*
 * Lists four registration outcomes, from successful through already selected.
 */
package unnamed

enum class RegistrationResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED,
}
