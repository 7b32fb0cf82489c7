package app.ui.model

/**
 * The same on/off event as app.network.ToggleState, under the name the sharing screens use.
 */
typealias ToggleState = app.network.ToggleState
