package app.ui.event

/** Posted when the count of unread messages in UserSession changed; the screens redraw their dot. */
class MessageEvent
