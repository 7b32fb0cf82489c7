package app.config.util

/** Posted when the user logs in or out; the screens then read UserSession. */
class LoginStateEvent
