/*
 * Immutable holder for a single enabled-or-disabled flag.
 */
package app.network

class ToggleState(val isEnabled: Boolean)
