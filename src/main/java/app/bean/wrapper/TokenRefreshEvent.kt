package app.bean.wrapper

/**
 * The broker refused the user's token: it is to be refreshed and the connection made again.
 */
class TokenRefreshEvent
