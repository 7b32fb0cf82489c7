package app.bean.wrapper

/** Posted when the server refused the user's token; the device list then refreshes it. */
class TokenRefreshEvent
