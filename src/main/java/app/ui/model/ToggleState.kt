package app.ui.model

/**
 * Holds one immutable flag.
 */
class ToggleState(
    val enabled: Boolean
)
