package app.ui.model

/**
 * Holds two immutable dimensions with no range checks.
 */
class Size(
    val width: Int,
    val height: Int
)
