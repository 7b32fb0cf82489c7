package app.network

class ToggleState(val enabled: Boolean)
